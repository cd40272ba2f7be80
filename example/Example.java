/*
 * Shows the library end to end: makes a passphrase-protected key pair, encrypts a UTF-8 note to
 * the public key, unlocks the matching secret key, decrypts and prints the note, then converts
 * Zurich noon to UTC.
 */
import ch.x911.lib.JCal;
import ch.x911.lib.security.PGP;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		PGP pgp = new PGP();
		pgp.genkeys("me@example.com", "target/sec.asc", "target/pub.asc", "my passphrase");
		Files.writeString(Path.of("target/note.txt"), "Grüezi");
		pgp.kryptfile("target/note.txt", "target/note.asc", "target/pub.asc", true);

		PGPSecretKeyRingCollection keys = new PGPSecretKeyRingCollection(
			PGPUtil.getDecoderStream(new FileInputStream("target/sec.asc")), new BcKeyFingerprintCalculator());
		// Picks the secret key by the public key's ID; a wrong passphrase makes this throw rather
		// than return a key.
		PGPPrivateKey key = pgp.findSecretKey(keys, pgp.readPublicKey("target/pub.asc").getKeyID(), "my passphrase".toCharArray());
		pgp.dekryptfile("target/note.asc", "target/note.out", key);
		System.out.println("decrypted: " + Files.readString(Path.of("target/note.out")));

		// Zurich is two hours ahead of UTC in July, so this prints 2026-07-01 10:00:00.
		System.out.println("12:00 in Zurich is " + new JCal().setTimeInUTC("Europe/Zurich", "2026-07-01 12:00:00") + " UTC");
	}
}
