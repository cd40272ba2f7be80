/*
 * Exercises the PGP helper against real files in one temporary folder shared by the class. A key
 * pair made once with the passphrase old pass serves the file, failure and passphrase-change
 * tests, while other tests make their own keys. Secret keys are mostly unlocked through the key
 * helper, so a wrong passphrase shows up as PGPException. dekryptfile reports success as an empty
 * string and failures as message text.
 */
package ch.x911.lib.security;

import static org.junit.jupiter.api.Assertions.*;

import ch.x911.lib.IOS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PGPTest
{
	/**
	 * Static so the folder outlives single tests and holds the keys made in keys() for every test.
	 */
	@TempDir
	static Path dir;
	static String sec, pub;

	@BeforeAll
	static void keys()
	{
		// krypttext keeps its temp files in the torhamer folder under the user's home.
		System.setProperty("user.home", dir.toString());
		sec = dir.resolve("sec.asc").toString();
		pub = dir.resolve("pub.asc").toString();
		assertTrue(new PGP().genkeys("me@example.com", sec, pub, "old pass"));
	}

	/**
	 * Decodes armored or binary secret keys, finds the one whose ID matches the public key in
	 * pubfile and unlocks it with pass; a wrong pass throws PGPException.
	 */
	static PGPPrivateKey key(PGP pgp, String secfile, String pubfile, String pass) throws Exception
	{
		try (InputStream in = PGPUtil.getDecoderStream(new FileInputStream(secfile)))
		{
			PGPSecretKeyRingCollection ring = new PGPSecretKeyRingCollection(in, new BcKeyFingerprintCalculator());
			return(pgp.findSecretKey(ring, pgp.readPublicKey(pubfile).getKeyID(), pass.toCharArray()));
		}
	}

	@Test
	void fileEncryptedDecryptsInAProgramThatOnlyDecrypts() throws Exception
	{
		String plain = dir.resolve("plain.txt").toString(), krypted = dir.resolve("plain.pgp").toString();
		Files.writeString(Path.of(plain), "secret data");
		new PGP().kryptfile(plain, krypted, pub, false);
		// ISO-8859-1 maps every byte to a char, so binary output reads without decoding errors.
		assertFalse(Files.readString(Path.of(krypted), StandardCharsets.ISO_8859_1).contains("secret data"));

		// Removes the Bouncy Castle JCA provider before the decrypting instance is made, so
		// decryption is checked without any registration left by the encrypting run.
		Security.removeProvider("BC");
		PGP pgp = new PGP();
		String out = dir.resolve("plain.out").toString();
		// An empty string is the success result.
		assertEquals("", pgp.dekryptfile(krypted, out, key(pgp, sec, pub, "old pass")));
		assertEquals("secret data", Files.readString(Path.of(out)));

		assertThrows(PGPException.class, () -> key(pgp, sec, pub, "wrong pass"));
		// A null key is reported as text, not thrown.
		assertEquals("secret key for message not found.", pgp.dekryptfile(krypted, out, null));

		// A changed byte fails the integrity check, and the caller is told so.
		byte[] bytes = Files.readAllBytes(Path.of(krypted));
		// Flips the lowest bit of the last byte of the binary message.
		bytes[bytes.length - 1] ^= 1;
		Files.write(Path.of(krypted), bytes);
		assertEquals("message failed integrity check", pgp.dekryptfile(krypted, out, key(pgp, sec, pub, "old pass")));
		// The output file written by the earlier successful decryption must be gone after the
		// failure.
		assertFalse(new File(out).exists());

		// A missing input file gives no encrypted file.
		pgp.kryptfile(dir.resolve("missing.txt").toString(), krypted, pub, false);
		// File.length is 0 both for an empty file and for no file at all, so either outcome
		// passes.
		assertEquals(0, new File(krypted).length());
	}

	@Test
	void textEncryptedArmoredWithKeyWithoutPassphrase() throws Exception
	{
		PGP pgp = new PGP();
		String sec2 = dir.resolve("sec2.asc").toString(), pub2 = dir.resolve("pub2.asc").toString();
		// The three-argument form makes a key with no passphrase, unlocked below with an empty
		// one.
		assertTrue(pgp.genkeys("you@example.com", sec2, pub2));
		// The self-signature on the new public key uses SHA-256.
		assertEquals(PGPUtil.SHA256, pgp.readPublicKey(pub2).getSignatures().next().getHashAlgorithm());

		String krypted = pgp.krypttext("Grüezi", pub2, true);
		assertTrue(krypted.startsWith("-----BEGIN PGP MESSAGE-----"));
		// The folder sits under the user.home set in keys().
		assertTrue(new File(dir.toFile(), "torhamer").isDirectory());

		IOS ios = new IOS();
		String in = dir.resolve("text.asc").toString(), out = dir.resolve("text.out").toString();
		ios.writefile(in, krypted);
		assertEquals("", pgp.dekryptfile(in, out, key(pgp, sec2, pub2, "")));
		assertEquals("Grüezi", ios.readfile(out));

		// With no public key nothing is encrypted, and the plain text is not handed back.
		assertEquals("", pgp.krypttext("Grüezi", dir.resolve("missing.asc").toString(), true));
	}

	@Test
	void passphraseChange() throws Exception
	{
		PGP pgp = new PGP();
		String changed = dir.resolve("changed.asc").toString();
		// The re-protected keys go to a separate file, and afterwards only the new passphrase
		// unlocks them.
		assertTrue(pgp.keypasswordchange(sec, changed, "old pass", "new pass"));
		assertNotNull(key(pgp, changed, pub, "new pass"));
		assertThrows(PGPException.class, () -> key(pgp, changed, pub, "old pass"));

		String notchanged = dir.resolve("notchanged.asc").toString();
		// A wrong old passphrase returns false and writes no output file.
		assertFalse(pgp.keypasswordchange(sec, notchanged, "wrong pass", "new pass"));
		assertFalse(new File(notchanged).exists());

		// A key ring with an encryption subkey keeps the subkey, under the new passphrase.
		RSAKeyPairGenerator kpg = new RSAKeyPairGenerator();
		// 2048-bit RSA with public exponent 65537 and prime certainty 25.
		kpg.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 2048, 25));
		// SHA-1 serves as the checksum calculator the ring generator applies to the protected
		// secret keys.
		PGPDigestCalculator sha1 = new BcPGPDigestCalculatorProvider().get(PGPUtil.SHA1);
		PGPKeyRingGenerator gen = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
			new BcPGPKeyPair(PGPPublicKey.RSA_SIGN, kpg.generateKeyPair(), new Date()), "sub@example.com", sha1, null, null,
			new BcPGPContentSignerBuilder(PGPPublicKey.RSA_SIGN, PGPUtil.SHA256),
			new BcPBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, sha1).build("old pass".toCharArray()));
		// Adds an encrypt-only RSA subkey, protected by the generator's encryptor under the same
		// passphrase as the master key.
		gen.addSubKey(new BcPGPKeyPair(PGPPublicKey.RSA_ENCRYPT, kpg.generateKeyPair(), new Date()));
		String ring = dir.resolve("ring.asc").toString(), ringchanged = dir.resolve("ringchanged.asc").toString();
		try (OutputStream out = new ArmoredOutputStream(new FileOutputStream(ring)))
		{
			gen.generateSecretKeyRing().encode(out);
		}
		assertTrue(pgp.keypasswordchange(ring, ringchanged, "old pass", "new pass"));
		try (InputStream in = PGPUtil.getDecoderStream(new FileInputStream(ringchanged)))
		{
			PGPSecretKeyRing keys = new PGPSecretKeyRing(in, new BcKeyFingerprintCalculator());
			Iterator<PGPSecretKey> it = keys.getSecretKeys();
			// Skips the master key, which the ring lists first.
			it.next();
			PGPSecretKey sub = it.next();
			// Unlocking the subkey directly shows it was re-protected as well, not only the master
			// key.
			assertNotNull(sub.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build("new pass".toCharArray())));
		}
	}

	@Test
	void compressFile() throws Exception
	{
		Path plain = dir.resolve("pack.txt");
		Files.writeString(plain, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		byte[] packed = new PGP().compressFile(plain.toString(), PGPCompressedDataGenerator.ZIP);
		// Forty repeated bytes packing below 40 bytes, packet headers included, shows the data was
		// compressed.
		assertTrue(packed.length < 40);

		// The result is a bare compressed packet holding a literal data packet, with no encryption
		// layer.
		PGPCompressedData data = (PGPCompressedData)new JcaPGPObjectFactory(packed).nextObject();
		PGPLiteralData literal = (PGPLiteralData)new JcaPGPObjectFactory(data.getDataStream()).nextObject();
		assertEquals("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", new String(literal.getInputStream().readAllBytes()));
	}
}
