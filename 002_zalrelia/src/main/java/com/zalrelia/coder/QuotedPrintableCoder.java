/*
 * Turns text into quoted-printable form and back. encode walks the string one char at a time,
 * copies visible ASCII other than '=', writes other characters as '=' plus two uppercase hex
 * digits, and adds "=\r\n" soft breaks from a running column count; decode reverses the escapes
 * and drops the soft breaks.
 */
package com.zalrelia.coder;

public class QuotedPrintableCoder {
	//-------------------------------------------------------------------------
	private final static int maxChars = 76;
	//-------------------------------------------------------------------------
	private final static String alphabetTable =
	"0123456789ABCDEF";
	public final static String TYPE = "Q";
	//-------------------------------------------------------------------------
	private static int decode(char c) {
		for (int i = 0; i < 16; i++) {
			char char_i = alphabetTable.charAt(i);
			if (char_i == c) {
				return i;
			}
		}
		return -1;
	}
	//-------------------------------------------------------------------------
	private static String encode(char c) {
		// Example: '=' (0x3D) splits into nibbles 3 and 13, giving "=3D".
		String ret = "=";
		ret += alphabetTable.charAt((int) (c >> 4) & 0xF);
		ret += alphabetTable.charAt((int) (c     ) & 0xF);
		return ret;
	}
	//-------------------------------------------------------------------------
	public static boolean isSafable(int c) {
		// True for 33..126 except 61, which is visible ASCII without '='; space, tab and control
		// characters return false.
		return c >= 33 && c <= 126 && c != 61;
	}
	//-------------------------------------------------------------------------
	public static boolean isSafable(String str) {
		for(int i=0; i<str.length(); i++) {
			if(isSafable(str.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}
	//-------------------------------------------------------------------------
	public static String encode(String str) {
		String ret = "";
		int charsWritten = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (isSafable(c)) {
				// A soft break comes once 75 characters are on the line, so the line and its
				// trailing '=' stay within 76.
				if (charsWritten+1 >= maxChars) {
					ret += "=\r\n";
					charsWritten = 0;
				}
				ret += c;
				charsWritten++;
			} else {
				switch (c) {
				case '\r':
				case '\n':
					charsWritten = 0;
					ret += c;
					break;
				case '\t':
				case ' ':
					if (charsWritten+4 >= maxChars) {
						ret += "=\r\n";
						charsWritten = 0;
					}
					ret += c;
					charsWritten++;
					break;
				default:
					// An escape takes three columns and is never split across a break. Example:
					// with 73 columns written, 73 + 3 reaches 76, so "=\r\n" is written first.
					if (charsWritten+3 >= maxChars) {
						ret += "=\r\n";
						charsWritten = 0;
					}
					ret += encode(c);
					charsWritten += 3;
					break;
				}
			}
		}
		return ret;
	}
	//-------------------------------------------------------------------------
	public static String decode(String str) {
		String ret = "";
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '=') {
				// A missing follower reads as char 0, which decode(char) rejects, so a trailing
				// '=' is copied as-is.
				char c1 = (i+1 < str.length()) ? str.charAt(i+1) : 0;
				char c2 = (i+2 < str.length()) ? str.charAt(i+2) : 0;
				// A soft line break is skipped, either "=\r\n" or a bare "=\n".
				if (c1 == '\r' && c2 == '\n') {
					i += 2;
					continue;
				}
				if (c1 == '\n') {
					i += 1;
					continue;
				}
				int hiByte = decode(c1);
				int loByte = decode(c2);
				// Example: "=41" yields 0x41 and skips both digits, while "=4g" copies only '='
				// and leaves '4' and 'g' to later passes.
				if (hiByte < 0 || loByte < 0) {
					ret += c;
					continue;
				} else {
					c = (char) ((hiByte << 4) | loByte);
					ret += c;
					i += 2;
				}
				continue;
			}
			ret += c;
		}
		return ret;
	}
	//-------------------------------------------------------------------------
}
