/*
 * Percent-encodes and decodes strings in the GB2312 charset through the standard URLEncoder and
 * URLDecoder.
 */
package com.zalrelia.coder;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLCoder {
	//-------------------------------------------------------------------------
	public static String encode(String s) {
		try {
			s = URLEncoder.encode(s, "gb2312");
		} catch(Exception e) {
			System.out.println("URLCoder.encode : " + e.getMessage());
			System.out.println("URLCoder.encode : unexpected exit !");
		}
		return s;
	}
	//-------------------------------------------------------------------------
	public static String decode(String s) {
		try {
			s = URLDecoder.decode(s, "gb2312");
		} catch(Exception e) {
			System.out.println("URLCoder.decode : " + e.getMessage());
			System.out.println("URLCoder.decode : unexpected exit !");
		}
		return s;
	}
	//-------------------------------------------------------------------------
}
