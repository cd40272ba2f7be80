/*
 * Wraps Bouncy Castle OpenPGP operations around files: making a passphrase-protected 4096-bit RSA
 * key pair as two armored files, re-encrypting a secret key ring under a new passphrase,
 * encrypting a file or string to the first encryption-capable key in a public key file, and
 * decrypting a file with a private key the caller has already extracted. The constructor runs
 * init, which registers the Bouncy Castle provider that the "BC" lookups in decryptFile and
 * findSecretKey need and sets the working directory. Encryption runs kryptfile → readPublicKey →
 * the stream form of encryptFile; krypttext wraps that through two temporary files. Decryption
 * expects findSecretKey to supply the key before dekryptfile calls decryptFile.
 */
package ch.x911.lib.security;

import ch.x911.lib.IOS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredInputStream;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.PGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.io.Streams;

public class PGP {
	
	  /**
	   * The user's home directory plus a "torhamer" subdirectory, built in init.
	   */
	  private String DIR                = "";
	  /**
	   * Full path of the running JVM's java launcher, java.home + bin + java, set in init.
	   */
	  private String JAVA              = "";
	  /**
	   * First three characters of os.name, upper-cased: "Windows 10" gives "WIN" and "Linux" gives
	   * "LIN".
	   */
	  private String OS                 = "";
	  private String DS                 = "";
	  private final String LL           = "\r\n";
	  private String CONFIG             = "";

	  /**
	   * Directory that receives krypttext's temporary files; init sets it equal to DIR.
	   */
	  private String FILES          = "";
	  private final char QT             = '"';
	  
	  
	  
	  /**
	   * All fields and the provider registration come from init, so every instance is ready for
	   * use once constructed.
	   */
	  public PGP() {
			init();
		}
	  
	  private void init()
	  {
	  
	    System.getProperties();
	    // substring(0,3) throws StringIndexOutOfBoundsException if os.name has fewer than three
	    // characters.
	    OS                    = System.getProperty("os.name").substring(0,3).toUpperCase();
	    DS                    = System.getProperty("file.separator");       // File Delimiter: WIN="\" LX="/"
	    
	    DIR        = System.getProperty("user.home");
	    DIR        =  DIR + DS + "torhamer";
	    FILES      = DIR;
	    // Security.addProvider returns -1 and changes nothing when a provider of the same name is
	    // already installed, so constructing many instances does not register copies.
	    Security.addProvider(new BouncyCastleProvider());


	    JAVA        = System.getProperty("java.home");  

	    JAVA      = JAVA + DS + "bin" + DS + "java";    

	  }
	  /**
	   * Returns true only after the armored output is written and closed; any exception, such as
	   * an unreadable file or a wrong old passphrase, returns false. The input is read fully into
	   * memory before fileout is opened, so filein and fileout may name the same file.
	   */
	  public boolean keypasswordchange(String filein, String fileout, String oldPassPhrase, String passphrase)
	    {
	    	   IOS ios = new IOS();
	    	    byte[] secKeyRing = null;
	    	    
	    	     ByteArrayOutputStream bOut = null;
	    		    char[] oldPassPhr = oldPassPhrase.toCharArray();
		    	    char[] newPassPhr = passphrase.toCharArray();
		    	    
	    	    try 
	    	    {
	                   // Strings.toByteArray maps each character to one byte, which is enough
	                   // because the armored text is ASCII.
	                   secKeyRing = Strings.toByteArray(ios.readfile(filein));
	    	            
	    	            ByteArrayInputStream bIn = new ByteArrayInputStream(secKeyRing);
	            // With hasHeaders true the stream consumes the BEGIN line and armor headers and
	            // yields the decoded binary, which the loop copies byte by byte until read returns
	            // -1.
	            InputStream            in = new ArmoredInputStream(bIn,true);

	            bOut = new ByteArrayOutputStream();
	            
	            // strip the ASCII armor
	            int ch;
	            while ((ch = in.read()) >= 0)
	            {
	                bOut.write(ch);
	            }

	            secKeyRing =  bOut.toByteArray();
 	        } 
	    	    catch (Exception e) 
	            {
	            	return false;
	            }

	            try
	            {
	            	bOut.close();
	            	
	            }
	            catch (Exception e)
	            {
	            }
	            
	    	    try 
	    	    {
	    	    	// The de-armored bytes are parsed as a single secret key ring.
	    	    	PGPSecretKeyRing keyRing = new PGPSecretKeyRing(
	    	    			secKeyRing, new BcKeyFingerprintCalculator());
	        
	            // The master key's symmetric algorithm is reused below, so the re-encrypted keys
	            // keep their cipher; a wrong old passphrase makes copyWithNewPassword throw, which
	            // the catch turns into false.
	            PGPSecretKey secKey = keyRing.getSecretKey();
	            keyRing.getPublicKey();

	            PGPDigestCalculatorProvider calcProv = new BcPGPDigestCalculatorProvider();

	            // change the password of every secret key in the ring
	            keyRing = PGPSecretKeyRing.copyWithNewPassword(keyRing, 
	            		new BcPBESecretKeyDecryptorBuilder(calcProv).build(oldPassPhr),
	            		new BcPBESecretKeyEncryptorBuilder(secKey.getKeyEncryptionAlgorithm()).build(newPassPhr));

	            byte[] keyRingBytes = keyRing.getEncoded();
	            
	            
	            FileOutputStream keyOut = new FileOutputStream (fileout);
	            OutputStream  aoutKey =    new ArmoredOutputStream(keyOut);
	            BufferedOutputStream keyBufferedOut = new BufferedOutputStream(aoutKey);
	            
	             // Closing the buffered stream flushes the bytes into the armored stream, which
	             // writes its trailer on close; the file stream is closed last.
	             keyBufferedOut.write(keyRingBytes);
	             keyBufferedOut.close();
	             aoutKey.close();
	             keyOut.close();
	             return true;
	    	    }
	    	
	    	    catch (Exception e) 
	            {
	            	return false;
	            }

	    }
	    
	 
		   // takestring encryppt  it with pubkey
		  
		    
 public String krypttext(String data,String pubkey, boolean armor) {

	      
	        // Encrypts a string by writing it to a temporary file, encrypting that with kryptfile,
	        // and reading the result back as text.
	        String krypted = "";
	 
	        // Both paths are fixed under FILES, so every call reuses and then deletes the same two
	        // files.
	        String filein = FILES + DS + "temp.txt";
	        String fileout = FILES + DS + "temp.asc";

	        IOS ios = new IOS();
	        new File(FILES).mkdirs();
	        // kryptfile opens fileout with a truncating FileOutputStream, so what is written here
	        // is replaced by the ciphertext.
	        ios.writefile(fileout, data);
	          
	        ios.writefile(filein, data);
	     // write filein
	        
	        kryptfile(filein,fileout, pubkey, armor);
	// read fileout
	        krypted = ios.readfile(fileout);
	        
	        // Both temporary files are deleted after the result is read.
	        File fs = new File(filein);
			fs.delete();
			
			fs = new File(fileout);
			fs.delete();
	        
          return krypted;
		  
	  }

	/**
	 * Returns an empty string on success, or the message of any exception on failure; that message
	 * can be null.
	 */
	public String dekryptfile(String filein, String fileout, PGPPrivateKey pgpPrivKey) {
 
		  try {
	  		    
	  		    InputStream             encryptedIn = new BufferedInputStream(new FileInputStream(filein));
	  		    
	  		    decryptFile(encryptedIn, pgpPrivKey, fileout);
	  		    encryptedIn.close();
	          
	  		    return "";
	  			
	  		}
	  		catch(Exception e) 
	  		{
	  			return e.getMessage();
	  		}
	  		
		  }
		  /**
		   * decrypt the passed in message stream
		   */
			    private void decryptFile(
			            InputStream                 encryptionIn, //  encrypted message
			            PGPPrivateKey               keyIn,
			            String                      fileout)
			            throws IOException, NoSuchProviderException
			        {
			            // getDecoderStream detects armor and strips it if present, so binary and
			            // armored input both work.
			            encryptionIn = PGPUtil.getDecoderStream(encryptionIn);

			            try 
			            {
			            	JcaPGPObjectFactory  pgpF = new JcaPGPObjectFactory(encryptionIn);
			                
			            	PGPEncryptedDataList    enc;

			                Object                  o = pgpF.nextObject();

			                //
			                // the first object might be a PGP marker packet.
			                //
			                if (o instanceof PGPEncryptedDataList) 
			                
			                
			                {
			                    enc = (PGPEncryptedDataList)o;
			                } 
			                
			                else
			                {
			                    // When the first object is a marker packet, the encrypted data
			                    // list is the next object.
			                    enc = (PGPEncryptedDataList)pgpF.nextObject();
			                }

			                //
			                // use the last encrypted data packet; the private key is passed in
			                //
			                Iterator                    it = enc.getEncryptedDataObjects();
			                // The loop leaves pbe holding the last entry, so with several
			                // recipients only the last one's session key is tried with keyIn.
			                PGPPublicKeyEncryptedData   pbe = null;

			                while (it.hasNext())
			                {
			                    pbe = (PGPPublicKeyEncryptedData)it.next();
			                }

			                // Null is rejected here because findSecretKey returns null when no key
			                // matches the requested ID.
			                if (keyIn == null) 
			                
			                
			                {
			                    throw new IllegalArgumentException("secret key for message not found.");
			                }

			                // The private key decrypts the session key and yields the plaintext
			                // packet stream; the "BC" provider must already be registered, which
			                // the constructor does.
			                InputStream         clear = pbe.getDataStream(new JcePublicKeyDataDecryptorFactoryBuilder().setProvider("BC").build(keyIn));

			                JcaPGPObjectFactory    plainFact = new JcaPGPObjectFactory(clear);

			                Object              message = plainFact.nextObject();

			                // At most one layer of compression is unwrapped before the literal
			                // data is expected.
			                if (message instanceof PGPCompressedData) 
			                {
			                    PGPCompressedData cData = (PGPCompressedData)message;
			                    JcaPGPObjectFactory    pgpFact = new JcaPGPObjectFactory(cData.getDataStream());

			                    message = pgpFact.nextObject();
			                }

			                // The literal packet's content is copied to fileout; its stored file
			                // name and date are ignored.
			                if (message instanceof PGPLiteralData) 
			                {
			                    PGPLiteralData ld = (PGPLiteralData)message;

			                    InputStream unc = ld.getInputStream();
			                    OutputStream fOut = new BufferedOutputStream(new FileOutputStream(fileout));

			                    Streams.pipeAll(unc, fOut);

			                    fOut.close();
			                } 
			                else if (message instanceof PGPOnePassSignatureList) 
			                {
			                    // Signed content is rejected rather than written, since the
			                    // one-pass signature would need to be verified.
			                    throw new PGPException("encrypted message contains a signed message - not literal data.");
			                } 
			                else 
			                {
			                    throw new PGPException("message is not a simple encrypted file - type unknown.");
			                }

			                // verify can only check the integrity packet once the data stream has
			                // been read to the end, so this runs after the copy.
			                if (pbe.isIntegrityProtected()) 
			                {
			                    if (!pbe.verify()) 
			                    {
			                        // The written output is removed before the exception, so no
			                        // file that failed the check is left behind.
			                        new File(fileout).delete();
			                        throw new PGPException("message failed integrity check");
			                    } 
			                    else 
			                    {
			                        System.err.println("message integrity check passed");
			                    }
			                } 
			                else 
			                {
			                    System.err.println("no message integrity check");
			                }
			            } 
			            catch (PGPException e) 
			            {
			                System.err.println(e);
			                if (e.getUnderlyingException() != null) 
			                {
			                    e.getUnderlyingException().printStackTrace();
			                }
			                // PGPException is rethrown as IOException to fit the declared
			                // exceptions; other runtime exceptions, such as the
			                // IllegalArgumentException above, pass through unchanged.
			                throw new IOException(e.getMessage(), e);
			            }
			        }

			  /**
			   * Returns null when keyID is not in the collection; otherwise decrypts that secret
			   * key with pass, and a wrong passphrase makes extractPrivateKey throw PGPException.
			   */
			  public PGPPrivateKey findSecretKey(PGPSecretKeyRingCollection pgpSec, long keyID, char[] pass)
		        throws PGPException, NoSuchProviderException
		    {
		        PGPSecretKey pgpSecKey = pgpSec.getSecretKey(keyID);

		        if (pgpSecKey == null) {
		            return null;
		        }

		        return pgpSecKey.extractPrivateKey(new JcePBESecretKeyDecryptorBuilder().setProvider("BC").build(pass));
		    }
		
		/**
		 * Encrypts file to the path out with the first encryption key in keyfile, integrity as
		 * requested, using the input file's name as the literal name.
		 */
		private void encryptFile(String out, String file, String keyfile, boolean armor,boolean withIntegrityCheck)
		        throws IOException, NoSuchProviderException, PGPException {
		    BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(out));
		    PGPPublicKey encKey = readPublicKey(keyfile);
		    encryptFile(outStream, file, encKey, withIntegrityCheck, new File(file).getName());
		    outStream.close();
		}
		  
		  /**
		   * Encrypts filein to fileout for the first encryption key in the pubkey file, always
		   * with an integrity packet, armored when armor is true. Any exception is printed and not
		   * rethrown, so the method returns normally either way.
		   */
		  public void kryptfile(String filein, String fileout, String pubkey,boolean armor ) 
		  {
		   	
		  	 System.out.println("******** KRYPTO - filein="+ filein);
		  	 System.out.println("******** KRYPTO - fileout="+ fileout);
		  	 System.out.println("******** KRYPTO - filekey="+ pubkey);

		   	try
		  	{
		  	   
		  	   FileOutputStream fOut = new FileOutputStream(fileout);
		  	   // The armor wrapper sits between the buffer and the file, so closing out writes the
		  	   // armor trailer before the file is closed.
		  	   BufferedOutputStream	out = new BufferedOutputStream(armor ? new ArmoredOutputStream(fOut) : fOut);
		  		
		  		// The literal packet is named after fileout, not filein.
		  		encryptFile(out, filein, readPublicKey(pubkey), true, new File(fileout).getName());
		  	  if (null != out) {
		  	      out.close();
		  	      fOut.close();
		  	    System.out.println("******** KRYPTO - closed file="+ fileout);

		  	    } 
		  		
		  	}
		  	catch (Exception e) 
		  	{
		           e.printStackTrace();
		    }
		  }
		  

		/**
		 * Streams fileName through a literal data packet inside an AES-256 encrypted packet for
		 * encKey, writing to out. Exceptions in setup, copying and closing are printed rather than
		 * thrown.
		 */
		public void encryptFile(
		        BufferedOutputStream    out,
		        String          fileName,
		        PGPPublicKey    encKey,
		        boolean         withIntegrityCheck,
		        String          literalFileName)
		        throws IOException, NoSuchProviderException, PGPException {

		    // 1048576 bytes is 1 MiB, used both for buffering and as the packet buffers passed to
		    // open.
		    int buffersize = 1048576;
		    BufferedInputStream bis=null;
		    
		  PGPEncryptedDataGenerator pgpEnc=null;
		  OutputStream bOut=null;
		  OutputStream cOut=null;
		  OutputStream pOut=null;
		    
		    File literalFile = new java.io.File(literalFileName);
		    // insertProviderAt returns -1 and leaves the order unchanged when BC is already
		    // installed, which init has done.
		    Security.insertProviderAt(new BouncyCastleProvider(), 1);
		    File fileIn = new File(fileName);

		       bis = new BufferedInputStream (new FileInputStream(fileIn));

		    try
		    {
		    	
		     // A fresh SecureRandom generates the session key; setWithIntegrityPacket adds the
		     // check that decryptFile verifies.
		     pgpEnc = new PGPEncryptedDataGenerator(
		           new BcPGPDataEncryptorBuilder(PGPEncryptedData.AES_256).setWithIntegrityPacket(withIntegrityCheck).setSecureRandom(new SecureRandom()));
		        
		        // The session key is encrypted to encKey, so only the matching private key can
		        // decrypt the message.
		        pgpEnc.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(encKey));

		       bOut = new BufferedOutputStream(out,buffersize);
		        // Opening with a buffer writes the encrypted packet in partial-length chunks, so
		        // the total length need not be known in advance.
		        cOut = pgpEnc.open(bOut, new byte[buffersize]);
		    
		    }

		    catch (Exception e)
		    
		    {
		        System.out.println(e.getMessage());
		    }

		    // true selects the old packet format for the literal data.
		    PGPLiteralDataGenerator pgpLitOut = new PGPLiteralDataGenerator(true);
		    try
		    {
		        // getName keeps only the last path component of literalFileName, and the packet is
		        // stamped with the current time.
		        pOut = pgpLitOut.open(cOut,
				PGPLiteralData.BINARY,
				literalFile.getName(),
		        new Date(),
		        new byte[buffersize]);
		    
		    }

		    catch (Exception e) {}

		    byte[] buf = new byte[buffersize];
		    int len;
		    
		    try 
		    {
		        // Each chunk is flushed into the encryption stream as soon as it is written.
		        while ((len = bis.read(buf)) >= 0)
		        {
		            pOut.write(buf,0,len);
		            pOut.flush();
		        }
		    
		    }
		    
		    catch (Exception e)
		    {
		        System.out.println(e.getMessage());
		        
		    }

		    try
		    {
		    // Inner streams close before outer ones: the literal packet ends inside the
		    // ciphertext, then the encryption stream adds its integrity packet; closing bOut also
		    // closes the caller's out.
		    pOut.close();
		    bis.close();
		    pgpLitOut.close();
		        cOut.close();
		       bOut.close();
		        pgpEnc.close();

		       
		    }

		    catch (Exception e)
		    {
		        System.out.println(e.getMessage());
		        
		    }
		}

		/**
		 * Opens the file, reads the first signing key with the stream form, and closes the file.
		 */
		static PGPSecretKey readSecretKey(String filename)
		        throws IOException, PGPException
		{
		    InputStream keyIn = new BufferedInputStream(new FileInputStream(filename));
		    PGPSecretKey secKey = readSecretKey(keyIn);
		    keyIn.close();
		    return secKey;
		}

		static PGPSecretKey readSecretKey(InputStream in)
		        throws IOException, PGPException 
		
		{

		    // getDecoderStream accepts both armored and binary key files.
		    PGPSecretKeyRingCollection pgpSec = new PGPSecretKeyRingCollection(
		            PGPUtil.getDecoderStream(in),
		            new JcaKeyFingerprintCalculator());

		    Iterator rIt = pgpSec.getKeyRings();

		    while (rIt.hasNext()) 
		    {
		        PGPSecretKeyRing kRing = (PGPSecretKeyRing) rIt.next();
		        Iterator kIt = kRing.getSecretKeys();
		        while (kIt.hasNext())
		        {
		            PGPSecretKey k = (PGPSecretKey) kIt.next();
		            // Rings and keys are scanned in order and the first signing-capable secret key
		            // is returned, so the master key usually wins.
		            if (k.isSigningKey())
		            {
		                return k;
		            }
		        }
		    }

		    // Reached when no key in any ring can sign, including an empty collection.
		    throw new IllegalArgumentException("Can't find signing key in key ring.");
		}
		
		 /**
		  * Opens the file, reads the first encryption key with the stream form, and closes the
		  * file.
		  */
		 public PGPPublicKey readPublicKey(String filename) throws IOException,
         PGPException {
     InputStream keyIn = new BufferedInputStream(new FileInputStream(filename));
     PGPPublicKey pubKey = readPublicKey(keyIn);
     keyIn.close();
     return pubKey;
}
	
	  static PGPPublicKey readPublicKey(InputStream in)
		        throws IOException, PGPException {

		    PGPPublicKeyRingCollection pgpPub = new PGPPublicKeyRingCollection(
		            PGPUtil.getDecoderStream(in), new JcaKeyFingerprintCalculator());

		    //
		    // we just loop through the collection till we find a key suitable for
		    // encryption, in the real
		    // world you would probably want to be a bit smarter about this.
		    //
		    Iterator keyRingIter = pgpPub.getKeyRings();
		    while (keyRingIter.hasNext()) 
		    {
		        PGPPublicKeyRing keyRing = (PGPPublicKeyRing) keyRingIter.next();
		        Iterator keyIter = keyRing.getPublicKeys();
		        while (keyIter.hasNext()) 
		        {
		            PGPPublicKey key = (PGPPublicKey) keyIter.next();
		            // The first encryption-capable key in ring and key order is returned; for a
		            // key from genRSAkeys that is the single RSA_GENERAL master key.
		            if (key.isEncryptionKey())
		            {
		                return key;
		            }
		        }
		    }
		    // Reached when no key in any ring can encrypt, including an empty collection.
		    throw new IllegalArgumentException("Can't find encryption key in key ring.");
		}


		/**
		 * Delegates to genRSAkeys.
		 */
		public boolean genkeys(String userID, String secretKey, String publicKey, String passPhrase)
		{
			
			return genRSAkeys(userID, secretKey, publicKey, passPhrase);
			
		}
		


		/**
		 * Writes an armored secret key to the path secretKey and the matching armored public key
		 * to the path publicKey. Returns false on any exception during packaging or writing; a
		 * secret key file already written stays on disk if the public key write then fails.
		 */
		public boolean genRSAkeys(String userID, String secretKey, String publicKey, String passPhrase)
		{
			    FileOutputStream  publicKeyFileOut=null;
			    FileOutputStream  secretKeyFileOut=null;
			    char[] pass = passPhrase.toCharArray();
			    boolean okreply = true;
			    
			    // Certainty 25 sets how many primality rounds the generator runs on each prime
			    // candidate.
			    RSAKeyPairGenerator    kpg = new RSAKeyPairGenerator();

			    // 4096 bit RSA, public exponent 17
			    kpg.init(new RSAKeyGenerationParameters(
			            BigInteger.valueOf(0x11), new SecureRandom(), 4096, 25));

			    AsymmetricCipherKeyPair keyPairBC = kpg.generateKeyPair();

			    	   try 
			            {
			        	// RSA_GENERAL marks the key for both signing and encryption, so
			        	// readPublicKey and readSecretKey both select it; the creation time is
			        	// now.
			        	BcPGPKeyPair      pgpKeyPair = new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, keyPairBC, new Date());

			                // The user ID gets a default-certification self-signature made with
			                // SHA-256, with no extra subpackets, and the secret part is encrypted
			                // with AES-256 under pass.
			                PGPSecretKey secretPGPKey = new PGPSecretKey(
			                		PGPSignature.DEFAULT_CERTIFICATION,
			                		pgpKeyPair,
			                		userID,
			                		null,
			                		null, 
			                		new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, PGPUtil.SHA256),
			                		new BcPBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256)
			                		  .build(pass));
			                
			                PGPPublicKey publicPGPKey = secretPGPKey.getPublicKey();

			                // The encoding carries the secret key together with its user ID and
			                // self-signature, the form keypasswordchange parses back as a ring.
			                byte[] privateKeyBytes = secretPGPKey.getEncoded();
			                
			                
			                    secretKeyFileOut = new FileOutputStream (secretKey);

			                    OutputStream  aoutSecretKey =    new ArmoredOutputStream(secretKeyFileOut);
			                    BufferedOutputStream secretkeyBufferedOut = new BufferedOutputStream(aoutSecretKey);
			           
			                    secretkeyBufferedOut.write(privateKeyBytes);
			                    // Closing in this order flushes the bytes, writes the armor
			                    // trailer, then closes the file.
			                    secretkeyBufferedOut.close();
			                    aoutSecretKey.close();
			                    secretKeyFileOut.close();
			                    

			                byte[] publicKeyBytes = publicPGPKey.getEncoded();
			               
			                publicKeyFileOut = new FileOutputStream (publicKey);
			                
				           OutputStream  aoutPublicKey =    new ArmoredOutputStream(publicKeyFileOut);
				           BufferedOutputStream publickeyBufferedOut = new BufferedOutputStream(aoutPublicKey);
			               publickeyBufferedOut.write(publicKeyBytes);
			                    
			               publickeyBufferedOut.close();
			            	aoutPublicKey.close();
			            	publicKeyFileOut.close();
			            } 

			            catch (Exception e)
			            {
			                 okreply = false;
			            }
			            
			            return okreply;
        
		}
	  
		
		/**
		 * Uses an empty passphrase, so keypasswordchange needs an empty string as the old
		 * passphrase for these keys.
		 */
		public boolean genkeys(String userID, String secretKey, String publicKey)
		{
			
			return genkeys(userID, secretKey, publicKey,"");
		}
	  
		/**
		 * Returns, in memory, the file wrapped in a binary literal packet inside a compressed
		 * packet that uses algorithm.
		 */
		public byte[] compressFile(String pacFile, int algorithm) throws IOException
		{
			 ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		        PGPCompressedDataGenerator comData = new PGPCompressedDataGenerator(algorithm);
		        // writeFileToLiteralData uses the file's name, length and modification time for
		        // the literal packet header.
		        PGPUtil.writeFileToLiteralData(comData.open(bOut), PGPLiteralData.BINARY, new File(pacFile));
		        // Closing the generator finishes the compressed stream, so bOut holds the complete
		        // packet before it is read.
		        comData.close();
		        return  bOut.toByteArray();
		}		

}
