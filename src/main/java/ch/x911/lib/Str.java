package ch.x911.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/*
 * Public methods:
 * 
 * 	public boolean isValidEmailAddress(String emailaddress)
 *  public String testpassword(String password)
 *  public String byte2hex(byte[] bytes)
 *  public static String wraptext(String s, int nbrChar)
 *  public String getfiletype(String sFile)
 *  public String cleancontrol(String input)
 *  public String SQL2EXT(String sSQL)
 *  public String EXT2SQL(String sEXT)
 *  public String newPWdigits(int x)
 *  public String newPW(int x)
 *  public static void streamcopy(InputStream input, OutputStream output) throws IOException
 *  public String sec2min(Long lSecs)
 *  public String urlcode(String input)
 *  public String datems2sql(String s)
 *  public String xmlparse(String sXML, String sTag)
 *  public String fnull(String sText)
 *  public String flong(Long lTmp)
 *  public String fdbl0(Double dbl)
 *  public String fdbl00(Double dbl)
 *  public String fdbl0000(Double dbl)
 *  public String fdate(String sTmp)
 *  public String fdatet(String sTmp)
 *  public String fdatets(String sTmp)
 *  public String csv8(String S01, String S02, String S03, String S04, String S05, String S06, String S07, String S08)
 *  public boolean isnumeric(String sTmp)
 *  public double round2(double input)
 *  public double round4(double input)
 * 	public String sha1(String inp)
 * 
 * 
 * 	public String cleanDigits(String input)
 * 	public String cleanDouble(String input)
 * 	public String cleanAlphaNumeric(String input)
 * 	public String cleanPrintable(String input)
 * 	public String cleanIRCNickname(String inputNick)
 * 	public String cleanAlphaNumSpaces(String input)
 * 	public String cleanFileName(String input)
 * 	public String cleanAlpha(String sTmp)
 * 	public String cleanInput(String sTmp)
 * 	public String input2HTML(String sTmp)
 * 	public String txt2HTML(String sTmp)
 * 
 * 	public String cleanInputTextarea(String sTmp)
 * 	public String cleanInputSMS(String sTmp)
 * 
 * 
 * 
 */




public class Str {
	/**
	 * One generator shared by the password helpers; SecureRandom can be used from several threads.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	public boolean isValidEmailAddress(String emailaddress) {
		if (emailaddress == null) {
			return false;
		}

		boolean result = true;
		try {  
			// The constructor throws AddressException on syntax it cannot parse; the object is not
			// used further.
			new InternetAddress(emailaddress); 
			int nTmp = emailaddress.indexOf("@");
			if (nTmp < 0) { result = false; }
			int nDot = emailaddress.lastIndexOf(".");
			// The last dot must come after the "@", so a dot only in the local part fails.
			if (nDot < nTmp) { result = false; }
			if (nDot > (emailaddress.length() -3)) { result = false; }
		} catch (AddressException ex) {
			result = false;
		}     
		return result; 
	}

	/**
	 * Returns empty on success, or the message of the first failing rule. Rules are checked in
	 * this order: edge spaces, length, characters, adjacency and repeats, then character classes.
	 */
	public String testpassword(String password) {	
		// Check for length,format and characters
		// length: At least 8 characters.
		// format: at least one Upper case, one lower case and one number
		// characters: only letters, number and spaces, no other.
		//
		// Return: blank: no error
		//         if error then explanation text why password is bad

		int nbrUpper = 0;
		int nbrLower = 0;
		int nbrNumber = 0;

		String sTmp = "";

		String digits = "0123456789";
		String lowercase = "abcdefghijklmnopqrstuvwxyz";
		String uppercase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		String chr = "";
		// Starts at char 0 so the first character is never rejected as a neighbour of a letter or
		// digit.
		char prevchar = (char)0;
		char curchar = (char) 0;

		int y = 0;
		int z = 0;

		String usedchars = "";

		//*******************************************
		// Check for leading or trailing spaces
		//*******************************************
		if (password.trim().length() != password.length())  { 
			return "PASSWORD MAY NOT BEGIN OR END WITH A SPACE.";
		}


		//*******************************************
		// Check for length
		//*******************************************
		if (password.length() < 8)  { 
			return "PASSWORD IS TOO SHORT AND MUST BE AT LEAST 8 CHARACTERS AND ONLY LETTERS, NUMBERS AND SPACES.";
		}


		//*******************************************
		// Check for characters used
		//*******************************************
		sTmp = cleanAlphaNumSpaces(password);
		if (sTmp.equals(password) == false)  { 
			return "PASSWORD CANNOT CONTAIN PUNCTUATION MARKS AND MAY ONLY CONTAIN LETTERS, NUMBERS AND SPACES.";
		}


		//*******************************************
		// Check for no ascending or descending alpha numeric combinations than 1
		//*******************************************
		for (int nTmp = 0; nTmp < password.length(); nTmp++) {
			curchar = password.charAt(nTmp);
			chr = Character.toString(curchar);

			if (prevchar == curchar)  { 
				return "PASSWORD CANNOT CONTAIN THE SAME LETTER OR NUMBER NEXT TO EACH OTHER.";
			}

			// Adjacency is by char code, so "ab", "AB" and "12" are rejected, but "aB" is not.
			if (prevchar + 1 == curchar)  { 
				return "PASSWORD CANNOT CONTAIN LETTERS OR NUMBERS IN ASCENDING ORDER. PASSWORDS ABJOHNIE OR 12JOHNIE ARE FORBIDDEN";
			}

			if (prevchar - 1 == curchar)  { 
				return "PASSWORD CANNOT CONTAIN LETTERS OR NUMBERS IN DESCENDING ORDER. PASSWORDS BAJOHNIE OR 21JOHNIE ARE FORBIDDEN";
			}


			y = lowercase.indexOf(chr);
			if (y >= 0)  { 
				nbrLower++;
			}

			y = uppercase.indexOf(chr);
			if (y >= 0)  { 
				nbrUpper++;
			}

			y = digits.indexOf(chr);
			if (y >= 0)  { 
				nbrNumber++;
			}

			// Any repeated character anywhere in the password is rejected, case-sensitively. With
			// 62 letters and digits plus one space, a password that passes has at most 63
			// characters.
			z = usedchars.indexOf(chr);
			if (z >= 0)  { 
				if (chr.equals(" ") == true) {
					return "PASSWORD CAN ONLY CONTAIN ONE SPACE PER PASSWORD.";	
				}
				return "PASSWORD CANNOT CONTAIN THE SAME LETTER OR NUMBER TWICE. UPPER AND LOWER CASE OF THE SAME LETTER IS COUNTED AS TWO DIFFERENT LETTERS.";
			}

			prevchar = curchar;
			usedchars = usedchars + chr;
		}


		if (nbrLower == 0 || nbrUpper == 0 || nbrNumber == 0) {
			return "PASSWORD MUST CONTAIN AT LEAST ONE NUMBER, ONE LETTER IN UPPER CASE AND ONE LETTER IN LOWER CASE.";	
		}


		return "";	
	}

	/**
	 * Every byte is followed by a space, so 20 bytes give 60 characters ending in a space.
	 */
	public String byte2hex(byte[] bytes) {
		StringBuilder sbuf = new StringBuilder();
		for(int idx=0; idx < bytes.length; idx++) {
			// Masking turns the signed byte into 0 to 255, so -1 gives "FF" and 5 gives "05" after
			// padding.
			int intVal = bytes[idx] & 0xff;
			if (intVal < 0x10) sbuf.append("0");
			sbuf.append(Integer.toHexString(intVal).toUpperCase() + " ");
		}
		return sbuf.toString();
	}

	public static String wraptext(String s, int nbrChar) {
		String tmps = "";
		String result = "";
		int wrappos = 0;

		// Splits at each LF, wraps each piece separately and keeps the LF characters, including
		// empty lines and a trailing LF.
		wrappos = s.indexOf((char)10);
		tmps = s;

		if (wrappos >= 0) {

			while (wrappos >= 0) {

				if (wrappos == 0) {
					result = result + (char)10;
					if (s.length() == 1) { return result; }
					s = s.substring(1);
				} else {
					tmps = s.substring(0, wrappos);
					tmps = wraptextpart(tmps, nbrChar);
					result = result + tmps + (char)10;
					if (s.length() == wrappos +1) { return result; }
					s = s.substring(wrappos +1);
				}				

				if (s.length() == 0) { return result; }

				wrappos = s.indexOf((char)10);	    	  	
			}

			if (s.length() > 0)  { result = result + wraptextpart(s, nbrChar); }

		} else {
			result = wraptextpart(s, nbrChar);
		}

		return result;		
	}

	/**
	 * Wraps one line that contains no LF; the result has no trailing newline.
	 */
	public static String wraptextpart(String s, int nbrChar) {
		String tmps = "";
		String result = "";
		int wrappos = 0;

		result = "";
		tmps = "";
		wrappos = 0;

		while (s.length() != 0) {

			if (s.length() <= nbrChar) { result = result + s; break; } // Everythings fits in

			if (s.trim().equals("")) { result = result + s; break; } // Check if only spaces remain

			// Breaks at the last space within the first nbrChar characters, and that space is
			// followed by "\n". With nbrChar 5, "aaa bbb ccc" becomes "aaa \nbbb \nccc".
			wrappos = s.substring(0,nbrChar).lastIndexOf(" "); // Start at beginning and look for last space before line end
			// A word longer than nbrChar with no space before the limit ends wrapping; the rest is
			// appended unbroken.
			if (wrappos < 0) { result = result + s; break; } // don't find usefull spaces

			tmps = s.substring(0, wrappos);   	  	
			result = result + tmps + " \n";

			if (s.length() == wrappos + 1) { break; }
			s = s.substring(wrappos + 1);
		}

		return result;
	}

	public String getfiletype(String sFile) {  
		String ext = "";
		int nTmp = sFile.lastIndexOf(".");
		// Requires a dot after the first character, so ".txt" alone maps to
		// application/octet-stream. The search covers the whole path, so a dot in a directory name
		// with none in the file name also ends in the default.
		if (nTmp > 0) { ext = sFile.substring(nTmp); }

		if (ext.equalsIgnoreCase(".txt")) { 
			return "text/plain"; 
		} 

		if (ext.equalsIgnoreCase(".htm")) { 
			return "text/html"; 
		} 
		if (ext.equalsIgnoreCase(".html")) { 
			return "text/html"; 
		} 
		if (ext.equalsIgnoreCase(".xhtml")) { 
			return "application/xhtml+xml"; 
		} 
		if (ext.equalsIgnoreCase(".xml")) { 
			return "application/xml"; 
		} 
		if (ext.equalsIgnoreCase(".pdf")) { 
			return "application/pdf"; 
		} 

		if (ext.equalsIgnoreCase(".3g2")) { 
			return "video/3gpp2"; 
		} 
		if (ext.equalsIgnoreCase(".3gp")) { 
			return "video/3gpp"; 
		} 

		// special types
		if (ext.equalsIgnoreCase(".torrent")) { 
			return "application/x-bittorrent"; 
		} 

		// image types
		if (ext.equalsIgnoreCase(".bmp")) { 
			return "image/bmp"; 
		} 
		if (ext.equalsIgnoreCase(".gif")) { 
			return "image/gif"; 
		} 
		if (ext.equalsIgnoreCase(".jpg")) { 
			return "image/jpeg"; 
		} 
		if (ext.equalsIgnoreCase(".jpeg")) { 
			return "image/jpeg"; 
		} 
		if (ext.equalsIgnoreCase(".png")) { 
			return "image/png"; 
		} 
		if (ext.equalsIgnoreCase(".tiff")) { 
			return "image/tiff"; 
		} 
		if (ext.equalsIgnoreCase(".tif")) { 
			return "image/tiff"; 
		} 
		if (ext.equalsIgnoreCase(".ico")) { 
			return "image/x-icon"; 
		} 

		// video/audio types
		if (ext.equalsIgnoreCase(".h261")) { 
			return "video/h261"; 
		} 
		if (ext.equalsIgnoreCase(".h263")) { 
			return "video/h263"; 
		} 
		if (ext.equalsIgnoreCase(".h264")) { 
			return "video/h264"; 
		} 
		if (ext.equalsIgnoreCase(".ics")) { 
			return "text/calendar"; 
		} 
		if (ext.equalsIgnoreCase(".jpgv")) { 
			return "video/jpg"; 
		} 
		if (ext.equalsIgnoreCase(".jpm")) { 
			return "video/jpm"; 
		} 
		if (ext.equalsIgnoreCase(".ma")) { 
			return "application/mathematica"; 
		} 
		if (ext.equalsIgnoreCase(".vcf")) { 
			return "text/x-vcard"; 
		} 

		if (ext.equalsIgnoreCase(".zip")) { 
			return "application/zip"; 
		} 

		if (ext.equalsIgnoreCase(".doc")) { 
			return "application/vnd.ms-word"; 
		} 
		if (ext.equalsIgnoreCase(".docx")) { 
			return "application/vnd.ms-word"; 
		} 
		if (ext.equalsIgnoreCase(".xls")) { 
			return "application/vnd.ms-excel"; 
		} 

		if (ext.equalsIgnoreCase(".ppt")) { 
			return "application/vnd.ms-powerpoint"; 
		} 


		if (ext.equalsIgnoreCase(".mpeg")) { 
			return "video/mpeg"; 
		} 

		if (ext.equalsIgnoreCase(".mp4")) { 
			return "application/mp4"; 
		} 

		if (ext.equalsIgnoreCase(".mp4a")) { 
			return "audio/mp4"; 
		} 

		if (ext.equalsIgnoreCase(".ogv")) { 
			return "video/ogg"; 
		} 
		if (ext.equalsIgnoreCase(".webm")) { 
			return "video/webm"; 
		} 
		if (ext.equalsIgnoreCase(".qt")) { 
			return "video/quicktime"; 
		} 

		if (ext.equalsIgnoreCase(".viv")) { 
			return "video/vnd.vivo"; 
		} 
		if (ext.equalsIgnoreCase(".avi")) { 
			return "video/x-msvideo"; 
		} 
		if (ext.equalsIgnoreCase(".f4v")) { 
			return "video/x-f4v"; 
		} 
		if (ext.equalsIgnoreCase(".flv")) { 
			return "video/x-flv"; 
		} 

		if (ext.equalsIgnoreCase(".m4v")) { 
			return "video/x-m4v"; 
		} 
		if (ext.equalsIgnoreCase(".asf")) { 
			return "video/x-ms-asf"; 
		} 
		if (ext.equalsIgnoreCase(".wm")) { 
			return "video/x-ms-wm"; 
		} 
		if (ext.equalsIgnoreCase(".wma")) { 
			return "audio/x-ms-wma"; 
		} 
		if (ext.equalsIgnoreCase(".wmv")) { 
			return "video/x-ms-wmv"; 
		} 
		if (ext.equalsIgnoreCase(".wvx")) { 
			return "video/x-ms-wvx"; 
		} 
		if (ext.equalsIgnoreCase(".wpl")) { 
			return "application/vnd.ms-wpl"; 
		} 

		return "application/octet-stream"; 
	} 

	public String cleancontrol(String input) {
		// Keep only chars from space (32) up to 127,
		// all control chars including tab, LF and CR are removed

		String output = "";
		char chTmp;		

		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 32 && chTmp <= 127) {
				output = output + chTmp;
			}
		}

		return output;
	}



	public String SQL2EXT(String sSQL) {
		// Convert from date+time in a SQL format to extended seperated date+time format
		String sResult = "";

		if (sSQL != null && sSQL.trim().equals("") == false) {
			// Needs at least 19 characters after trimming or substring throws. "yyyy-MM-dd
			// HH:mm:ss.S" becomes "yyyy-MM-ddTHH:mm:ss", and any fraction is dropped.
			sResult = sSQL.trim().substring(0,19).replace(" ","T");
		}

		return sResult;
	}


	public String EXT2SQL(String sEXT) {
		// Convert from extended date+time in a SQL format to SQL date+time format
		String sResult = "";

		if (sEXT != null && sEXT.trim().equals("") == false) {
			// Replaces every "T" in the string, not only the separator, and makes no length check.
			sResult = sEXT.trim().replace("T"," ");
		}

		return sResult;
	}


	public String newPWdigits(int x) {
		String sTmp = "";
		long nPw = 0L;
		Double dTmp = 0D;
		int y = 0;

		dTmp = RANDOM.nextDouble();
		for (y = 0; y < x; y++) {
			dTmp = dTmp * 10;
		}

		nPw = (long)Math.floor(dTmp);
		sTmp = Long.toString(nPw);

		// Pad with trailing zeros up to the requested number of digits
		while (sTmp.length() < x) {
			sTmp = sTmp + "0";
		}

		return sTmp;
	}


	public String newPW(int x) {
		String newpw = "";
		
		try {
			char tmp;
			String securechars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			double dTmp = 0D;
			long nTmp = 0L;
	
			for (int i = 0; i < x; i++) {
				dTmp = RANDOM.nextDouble() * securechars.length();			
				nTmp = (long)dTmp;
				if (nTmp > (securechars.length() -1)) {
					nTmp = 100 - nTmp;
					if (nTmp < 1) { nTmp = 1; }
				}
				tmp = securechars.charAt((int)nTmp);
				newpw = newpw + tmp;			
			}
		} catch (Exception e) { }
		
		return newpw;
	}

	public static void streamcopy(InputStream input, OutputStream output) throws IOException {

		// Both streams are locked, input first, and other code that locks the same pair must take
		// them in that order. Neither stream is closed here.
		synchronized (input) {
			synchronized (output) {

				int bytesRead = 0;
				int blockSize = 256;
				byte[] buffer = new byte[blockSize];

				while (true) {
					bytesRead = input.read(buffer);

					if (bytesRead == -1) break;

					output.write(buffer, 0, bytesRead);  			  			
				}
			}
		}
	}

	public String sec2min(Long lSecs) {
		String sTime = "";
		Long lSec = lSecs;
		Long lMin = 0L;

		lMin = 0L;
		lSec = lSecs;

		// Minutes are not wrapped into hours: 3725 seconds gives "62:05".
		while (lSec >= 60) {
			lMin++;
			lSec = lSec - 60;
		}

		String sMin = Long.toString(lMin);
		String sSec = Long.toString(lSec);

		while (sMin.length() < 2) {
			sMin = "0" + sMin;
		}
		while (sSec.length() < 2) {
			sSec = "0" + sSec;
		}

		sTime = sMin + ":" + sSec;

		return sTime;
	}

	public String urlcode(String input) {

		// URL-encode as UTF-8, spaces become %20

		String encoded = "";

		try {	  
			encoded = URLEncoder.encode(input, "UTF-8");
			// URLEncoder encodes spaces as "+" and a literal plus as "%2B", so this replace
			// touches only former spaces.
			encoded = encoded.replace("+", "%20");
		} catch (Exception e) { }	

		return encoded;  		

	}  	  	

	public String datems2sql(String s) {

		String result = "";
		String sTmp = "";

		// expected format: 31/jan/2000
		result = s.substring(7) + "-";		
		sTmp = s.substring(3,6);

		String[] mm = new String[12];  	  	
		String[] ms = new String[12];

		int i = 0;
		mm[i++] = "jan";
		mm[i++] = "feb";
		mm[i++] = "mar";
		mm[i++] = "apr";
		mm[i++] = "may";
		mm[i++] = "jun";
		mm[i++] = "jul";
		mm[i++] = "aug";
		mm[i++] = "sep";
		mm[i++] = "oct";
		mm[i++] = "nov";
		mm[i++] = "dec";

		i = 0;
		ms[i++] = "01";
		ms[i++] = "02";
		ms[i++] = "03";
		ms[i++] = "04";
		ms[i++] = "05";
		ms[i++] = "06";
		ms[i++] = "07";
		ms[i++] = "08";
		ms[i++] = "09";
		ms[i++] = "10";
		ms[i++] = "11";
		ms[i++] = "12";

		for (i = 0; i < ms.length; i++) {
			if (sTmp.equalsIgnoreCase(mm[i])) {
				result = result + ms[i] + "-";
			}
		}

		result = result + s.substring(0, 2);

		return result;
	}

	/**
	 * Returns the text between the first opening tag and the next matching closing tag, or empty
	 * when either is absent. Tags with attributes or whitespace inside the brackets do not match.
	 */
	public String xmlparse(String sXML, String sTag) {
		String sResult = "";
		int x = 0;

		sTag = sTag.trim().toLowerCase();
		x = sTag.length();

		int posST = sXML.toLowerCase().indexOf("<" + sTag + ">");

		if (posST >= 0) {
			// Skips the opening tag, which is two characters longer than the tag name: for tag
			// "id", "<id>" is 4 characters. The tag is lowercased only for matching; the returned
			// content keeps the case of sXML.
			sResult = sXML.substring(posST + 2 + x);

			int posET = sResult.toLowerCase().indexOf("</" + sTag + ">");
			if (posET >= 0) {
				sResult = sResult.substring(0, posET);
			} else {
				sResult = "";
			}

		}



		return sResult;
	}


	public String fnull(String sText) {
		if (sText == null) {
			sText = "";
		}
		return sText;
	}


	public String flong(Long lTmp) {
		String sTmp = "";
		// No grouping separator is used; a null value makes format throw.
		sTmp = (new DecimalFormat("###############")).format(lTmp);
		return sTmp;
	}


	public String fdbl0(Double dbl) {
		String sTmp = "";
		// DecimalFormat uses the default locale's decimal separator and rounds half-even. The "#"
		// digits are optional, so 0.5 prints as ".5" here and ".50" in fdbl00.
		sTmp = (new DecimalFormat("###############.0")).format(dbl);
		return sTmp;

	}

	public String fdbl00(Double dbl) {
		String sTmp = "";
		sTmp = (new DecimalFormat("###############.00")).format(dbl);
		return sTmp;

	}

	public String fdbl0000(Double dbl) {
		String sTmp = "";
		sTmp = (new DecimalFormat("###############.0000")).format(dbl);
		return sTmp;

	}

	public String fdate(String sTmp) {
		// Truncates to the "yyyy-MM-dd" part. Shorter strings are returned as is, and null throws.
		if (sTmp.length() > 10) {
			sTmp = sTmp.substring(0,10);
		}
		return sTmp;
	}

	public String fdatet(String sTmp) {
		// Keeps "yyyy-MM-dd HH:mm", 16 characters.
		if (sTmp.length() > 16) {
			sTmp = sTmp.substring(0,16);
		}
		return sTmp;
	}

	public String fdatets(String sTmp) {
		// Keeps "yyyy-MM-dd HH:mm:ss", 19 characters.
		if (sTmp.length() > 19) {
			sTmp = sTmp.substring(0,19);
		}
		return sTmp;
	}

	public String csv8(String S01, String S02, String S03, String S04, String S05, String S06, String S07, String S08) { // 8 values
		String CSV = "";
		String doublequote = (char)34 + ""; // Char 34= double quote
		// Values are wrapped in double quotes as given; a null argument appears as the text null.
		CSV = doublequote  +  S01  +  doublequote  +  ","  +  doublequote  +  S02  +  doublequote  +  ","  +  doublequote  +  S03  +  doublequote 
				+  ","  +  doublequote  +  S04  +  doublequote  +  ","  +  doublequote  +  S05  +  doublequote  +  "," 
				+  doublequote  +  S06  +  doublequote 
				+  ","  +  doublequote  +  S07  +  doublequote  +  ","  +  doublequote  +  S08  +  doublequote;
		return CSV;
	}


	public boolean isnumeric(String sTmp) {

		boolean rc = false;

		String[] chk = new String[10];
		chk[0] = "0";
		chk[1] = "1";
		chk[2] = "2";
		chk[3] = "3";
		chk[4] = "4";
		chk[5] = "5";
		chk[6] = "6";
		chk[7] = "7";
		chk[8] = "8";
		chk[9] = "9";

		int nTmp = 0;
		int z = 0;
		String sLetter = "";

		// An empty string counts as numeric. Only ASCII digits pass, so signs and decimal points
		// return false.
		if (sTmp.length() > 0) {

			for (nTmp = 0; nTmp < sTmp.length(); nTmp++) {

				sLetter = sTmp.substring(nTmp);
				if (sLetter.length() > 1) {
					sLetter = sLetter.substring(0, 1);
				}

				rc = false;
				for (z = 0; z < 10; z++) {
					if (sLetter.contains(chk[z]) == true) { rc = true; }
				}

				if (rc == false) {
					return false;
				}

			}
		}

		return true;
	}


	public double round2(double input) {
		double result = 0D;
		long nTmp = 0L;

		// Ties round toward positive infinity: 0.125 gives 0.13 and -0.125 gives -0.12.
		nTmp = StrictMath.round(input*100);
		result = (double)nTmp/100;

		return result;
	}

	public double round4(double input) {
		double result = 0D;
		long nTmp = 0L;

		nTmp = StrictMath.round(input*10000);
		result = (double)nTmp/10000;

		return result;
	}

	public String sha1(String inp) {
		byte[] output = new byte[40];

		try {
			MessageDigest digestSHA1 = MessageDigest.getInstance("SHA-1");
			byte[] data = inp.getBytes("UTF-8");
			digestSHA1.update(data, 0, data.length);
			output = digestSHA1.digest();
		} catch (Exception e) { }

		// The digest comes back in byte2hex form, uppercase with a space after each byte. Stored
		// hashes compared against this must use the same form.
		return (byte2hex(output));
	}

	public String cleanDigits(String input) {
		String newstring = "";
		char chTmp;				
		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 48 && chTmp <= 57) {
				newstring = newstring + chTmp;
			}
		}
		return newstring;
	}

	public String cleanDouble(String input) {
		String newstring = "";
		char chTmp;
		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 48 && chTmp <= 57) {
				newstring = newstring + chTmp;
			} else {
				if (chTmp == 46) {
					newstring = newstring + chTmp;
				}
			}
		}
		return newstring;
	}

	public String cleanAlphaNumeric(String input) {
		// Remove all not alpha or digit chars
		String output = "";
		char chTmp;			

		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 48 && chTmp <= 57) {
				output = output + chTmp;
			}
			if (chTmp >= 65 && chTmp <= 90) {
				output = output + chTmp;
			}
			if (chTmp >= 97 && chTmp <= 122) {
				output = output + chTmp;
			}		
		}

		return output;
	}

	public String cleanPrintable(String input) {
		// Keep only chars from space (32) up to 127,
		// all control chars including tab, LF and CR are removed

		String output = "";
		char chTmp;				
		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 32 && chTmp <= 127) {
				output = output + chTmp;
			}
		}

		return output;
	}

	public String cleanIRCNickname(String inputNick) {

		// first cut original nickname to "@"

		// dash - is a valid character, but I normalize all nicknames the same way
		// avoid using - in identifying nicknames
		// because dashes are generated for replacement, spaces, points and underscores

		String nickclean = "";
		String nickname = "";
		inputNick = inputNick.trim();
		int pos = inputNick.indexOf("@");
		// The nickname must contain "@"; without it indexOf returns -1 and substring throws.
		nickname = inputNick.substring(0, pos);
		char nickchr;

		for (int i = 0; i < nickname.length(); i++) {
			nickchr = nickname.charAt(i);

			if (nickchr >= 48 && nickchr <= 57) { // * Numbers   0-9
				nickclean = nickclean + nickchr;
			} 
			else if (nickchr >= 65 && nickchr <= 90) { //  * Upper case  A-Z
				nickclean = nickclean + nickchr;
			} 
			else if (nickchr >= 97 && nickchr <= 122) { // * Lower case  a-z
				nickclean = nickclean + nickchr;
			} 
			else if (nickchr == 32) { // space
				// Space, dot and underscore all become "-", so "a.b" and "a_b" give the same
				// nickname.
				nickclean = nickclean + "-";
			}
			else if (nickchr == 46) { // point
				nickclean = nickclean + "-";
			}
			else if (nickchr == 95) { // underscore
				nickclean = nickclean + "-";
			}

			// else throw char away
		}

		return nickclean;	
	}


	public String cleanAlphaNumSpaces(String input) {
		// Same as CleanAlphaNumeric but allows spaces

		String output = "";
		char chTmp;			

		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 48 && chTmp <= 57) {
				output = output + chTmp;
			} else
				if (chTmp >= 65 && chTmp <= 90) {
					output = output + chTmp;
				}  else
					if (chTmp >= 97 && chTmp <= 122) {
						output = output + chTmp;
					}		else
						if (chTmp == 32) {
							output = output + chTmp;
						}
		}

		return output;
	}

	public String cleanFileName(String input) {
		// Allows: digits, letters plus "-",".", and "_"
		// Used for filenames

		String output = "";
		char chTmp;			

		for(int i = 0; i < input.length(); i++) {
			chTmp = input.charAt(i);
			if (chTmp >= 48 && chTmp <= 57) {
				output = output + chTmp;
			}
			if (chTmp >= 65 && chTmp <= 90) {
				output = output + chTmp;
			}
			if (chTmp >= 97 && chTmp <= 122) {
				output = output + chTmp;
			}		
			if (chTmp == 45) {
				output = output + chTmp;
			}
			if (chTmp == 46) {
				output = output + chTmp;
			}
			if (chTmp == 95) {
				output = output + chTmp;
			}
		}

		return output;
	}


	public String cleanAlpha(String sTmp) {
		String sReturn  = "";
		char c;

		for (int i = 0; i < sTmp.length(); i++) {
			c = sTmp.charAt(i);
			if (c >= 65 && c <= 90) {
				sReturn = sReturn + c;
			}
			if (c >= 97 && c <= 122) {
				sReturn = sReturn + c;
			}
		}

		return sReturn;
	}


	/**
	 * Trims first, then rejects any text containing a comment marker. Quotes become backticks and
	 * backslash becomes a space.
	 */
	public String cleanInput(String sTmp) {

		String result = "";
		int i = 0;
		char c;
		int ascii = 0;
		sTmp = sTmp.trim();

		if (sTmp.indexOf("/*") >= 0) { return ""; }
		if (sTmp.indexOf("*/") >= 0) { return ""; }		

		for (i = 0; i < sTmp.length(); i++) {
			c = sTmp.charAt(i);
			ascii = c;

			if (ascii >= 32 && ascii < 127) {


				if (c == 39) { // char 39 = '  single quote ->  `
					result = result + (char)96;	
				}
				else
					if (c == 34) { // char 34 = "  double quote ->  `
						result = result + (char)96;
					}
					else 
						if (c == 92) {  // char 92 = \  backslash ->  space
							result = result + (char)32;
						} else {
							result = result + c;
						}

			} else { 

				if (ascii >= 127) {
					// Non-ASCII characters become decimal character references, e.g. 233 becomes
					// "&#233;". Control characters below 32 are dropped.
					result = result + "&#" + ascii + ";";
				}
			}
		}

		if (result.indexOf("/*") >= 0) { return ""; }
		if (result.indexOf("*/") >= 0) { return ""; }		

		return result;
	}


	/**
	 * Escapes <, >, & and double quote. Null returns null.
	 */
	public String HTMLfilter(String sTmp) {
		if (sTmp == null) {
			return null;
		}
		char[] content = new char[sTmp.length()];
		sTmp.getChars(0,sTmp.length(), content, 0);
		StringBuffer buffer = new StringBuffer(content.length + 50);
		for (int i = 0; i < content.length; i++) {
			switch (content[i]) {
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '&':
				buffer.append("&amp;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			default:
				buffer.append(content[i]);
			}
		}
		return buffer.toString();
	}

	public String input2HTML(String sTmp) {
		int nTmp = 0;
		String sResult = "";
		for (int i = 0; i < sTmp.length(); i++) {
			char c = (sTmp.charAt(i));
			nTmp = c;
			if (nTmp > 127) {
				sResult = sResult + "&#" + (Integer.toString(c, 10)) + ";";
			} else {
				// LF becomes a visible break; CR is dropped, so CRLF gives one break.
				if (nTmp == 10) {
					sResult = sResult + "\n<br>\n";
				} else {
					if (nTmp >= 32) {
						// Apostrophes become backticks because HTMLfilter leaves single quotes
						// unchanged.
						if (nTmp == 39) {
							sResult = sResult + "`";
						} else {
							String stmp = String.valueOf(c);
							sResult = sResult + HTMLfilter(stmp);
						}
					}
				}
			}
		}
		return sResult;
	}

	public String txt2HTML(String sTmp) {
		int nTmp = 0;
		String sResult = "";
		for (int i = 0; i < sTmp.length(); i++) {
			char c = (sTmp.charAt(i));
			nTmp = c;
			if (nTmp > 127) {
				sResult = sResult + "&#" + (Integer.toString(c, 10)) + ";";
			} else {
				if (nTmp == 10) {
					sResult = sResult + "\n<br>\n";
				} else {
					if (nTmp >= 32) {
						if (nTmp == 39) {
							sResult = sResult + "`";
						} else {
							String stmp = String.valueOf(c);
							sResult = sResult + HTMLfilter(stmp);
						}
					}
				}
			}
		}
		return sResult;
	}


	public String cleanInputTextarea(String sTmp) {
		// in a text area I allow all printables
		// plus LF  line feed = 10,  and  CR  carriage return = 13
		// allow double-quotes and change them to correct form

		String result = "";
		int i = 0;
		char c;
		int ascii = 0;

		if (sTmp.indexOf("/*") >= 0) { return ""; }	

		for (i = 0; i < sTmp.length(); i++) {
			c = sTmp.charAt(i);
			ascii = c;

			// 171 and 187 are the guillemets, turned into plain double quotes. Other characters
			// above 127 are dropped, while DEL (127) is kept.
			if (ascii == 171) {
				ascii = 34;
			}
			if (ascii == 187) {
				ascii = 34;
			}

			if (ascii >= 32 && ascii <= 127) {

				if (ascii == 39) { // char 39 = '  single quote ->  `
					result = result + (char)96;	
				} else {
					result = result + (char)ascii;
				}

			} 

			if (ascii == 10 || ascii == 13) {
				result = result + c;
			}


		}

		return result;
	}

	public String cleanInputSMS(String sTmp) {
		// in a sms I allow all ascii printables,  without the single quote
		// plus LF  line feed = 10,  and  CR  carriage return = 13
		// allow double-quotes and change them to correct form

		String result = "";
		int i = 0;
		char c;
		int ascii = 0;

		// Comment markers are blanked with two spaces instead of rejecting the text, so the length
		// is kept.
		sTmp = sTmp.replace("/*", "  ").replace("*/", "  ");

		for (i = 0; i < sTmp.length(); i++) {
			c = sTmp.charAt(i);
			ascii = c;

			if (ascii == 171) {
				ascii = 34;
			}
			if (ascii == 187) {
				ascii = 34;
			}

			if (ascii >= 32 && ascii <= 127) {

				if (ascii == 39) { // char 39 = '  single quote ->  `
					result = result + (char)96;	
				} else {
					result = result + (char)ascii;
				}

			} 

			if (ascii == 10 || ascii == 13) {
				result = result + c;
			}
		}

		return result;
	}


	public String byte2string(byte[] bytes) {
		// Convert a byte array to a string


		char[] my_chars = new char[bytes.length];

		for (int i=0;i<bytes.length;i++) {
			// The cast sign-extends, so byte 0xE9 becomes char U+FFE9; only bytes below 128 keep
			// their value.
			my_chars[i] = (char)bytes[i];
		}
		return new String(my_chars);
	}

	public byte[] string2byte(String input) {
		// Convert a string to a byte array


		byte[] my_bytes = new byte[input.length()];

		char chars[] = input.toCharArray();


		for (int i=0;i<input.length();i++) {
			// Keeps the low 8 bits of each char, so a round trip through byte2string holds only
			// for chars below 128.
			my_bytes[i] = (byte)chars[i];
		}

		return my_bytes;
	}





}
