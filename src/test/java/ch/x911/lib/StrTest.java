/*
 * Pins Str's validators, generators, cleaners and formatters to exact outputs; each failing
 * password case changes one detail of the accepted password Xk3 pQ7m so that a single rule trips.
 */
package ch.x911.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StrTest
{
	private final Str str = new Str();

	@Test
	void emailAddresses()
	{
		assertTrue(str.isValidEmailAddress("someone@example.com"));
		assertTrue(str.isValidEmailAddress("a@b.ch"));
		// A one-letter top-level domain is rejected while two letters pass, and null yields false
		// instead of throwing.
		assertFalse(str.isValidEmailAddress("a@b.c"));
		assertFalse(str.isValidEmailAddress("bad@"));
		assertFalse(str.isValidEmailAddress("first.last@localhost"));
		assertFalse(str.isValidEmailAddress(null));
	}

	@Test
	void passwordRules()
	{
		assertEquals("", str.testpassword("Xk3 pQ7m"));
		assertTrue(str.testpassword(" Xk3pQ7m").contains("BEGIN OR END WITH A SPACE"));
		assertTrue(str.testpassword("Xk3pQ7").contains("TOO SHORT"));
		assertTrue(str.testpassword("Xk3-pQ7m").contains("PUNCTUATION"));
		assertTrue(str.testpassword("Xk3pQ77m").contains("NEXT TO EACH OTHER"));
		assertTrue(str.testpassword("Xk3pQ7mn").contains("ASCENDING"));
		assertTrue(str.testpassword("Xk3pQ7ml").contains("DESCENDING"));
		assertTrue(str.testpassword("Xk3pQ7mX").contains("TWICE"));
		assertTrue(str.testpassword("Xk3 pQ 7m").contains("ONE SPACE"));
		assertTrue(str.testpassword("xk3pr7mz").contains("AT LEAST ONE NUMBER"));
	}

	@Test
	void passwordGeneration()
	{
		assertTrue(str.newPW(12).matches("[0-9a-zA-Z]{12}"));
		// Every one of the 62 characters is drawn equally often: about 1000 times in 62000.
		int[] count = new int[128];
		for (int i = 0; i < 62; i++)
			for (char c : str.newPW(1000).toCharArray())
				count[c]++;
		for (char c : "0aAzZ9".toCharArray())
			assertTrue(count[c] > 800 && count[c] < 1200, c + ": " + count[c]);
		assertTrue(str.newPWdigits(6).matches("[0-9]{6}"));
		for (int i = 0; i < 200; i++)
			assertTrue(str.newPWdigits(1).matches("[0-9]"));
	}

	@Test
	void hashing()
	{
		// Uppercase hex pairs, each followed by a space, the last one included.
		assertEquals("A9 99 3E 36 47 06 81 6A BA 3E 25 71 78 50 C2 6C 9C D0 D8 9D ", str.sha1("abc"));
	}

	@Test
	void wrapping()
	{
		assertEquals("aaa \nbbb \nccc\n\nddd \neee", Str.wraptext("aaa bbb ccc\n\nddd eee", 5));
		// A word longer than the width is left whole, and no break is added after it.
		assertEquals("abcdefgh ij", Str.wraptext("abcdefgh ij", 5));
	}

	@Test
	void mimeTypes()
	{
		assertEquals("application/pdf", str.getfiletype("/tmp/Report.PDF"));
		assertEquals("application/octet-stream", str.getfiletype(".txt"));
		assertEquals("application/octet-stream", str.getfiletype("a.b/file"));
	}

	@Test
	void inputCleaning()
	{
		// After trimming, quotes become backticks, a backslash becomes a space, and é a numeric
		// entity.
		assertEquals("it`s `x` a b &#233;", str.cleanInput(" it's \"x\" a\\b é "));
		assertEquals("", str.cleanInput("a /* b"));
		// The SMS variant keeps the text and turns each of / and * into a space.
		assertEquals("a    b", str.cleanInputSMS("a /* b"));
		assertEquals("Ab 1", str.cleanAlphaNumSpaces("A-b 1!"));
		assertEquals("a-b-c", str.cleanIRCNickname("a.b_c@host"));
	}

	@Test
	void htmlEscaping()
	{
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;", str.HTMLfilter("<a href=\"x\">&"));
		assertEquals("`&#252;\n<br>\n", str.input2HTML("'ü\r\n"));
	}

	@Test
	void dateAndNumberFormatting()
	{
		assertEquals("2026-07-01T12:00:00", str.SQL2EXT("2026-07-01 12:00:00.5"));
		assertEquals("2026-07-01 12:00:00", str.EXT2SQL("2026-07-01T12:00:00"));
		assertEquals("2000-01-31", str.datems2sql("31/jan/2000"));
		// 3725 seconds is 62 minutes and 5 seconds; minutes are not carried into hours.
		assertEquals("62:05", str.sec2min(3725L));
		assertEquals("1234567", str.flong(1234567L));
		assertEquals(0.13, str.round2(0.125));
		// The tag name matches regardless of case.
		assertEquals("7", str.xmlparse("<r><Id>7</Id></r>", "id"));
	}
}
