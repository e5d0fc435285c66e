package com.zalrelia.gateway.filter;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Forbidden words of a gateway: the word children of its filter element.
 */
public class WordFilter {
	private Vector words = new Vector() ;

	public WordFilter(SimpleTag config) {
		Enumeration enumeration ;
		String word ;
		enumeration = config.getChildren("word") ;
		while(enumeration.hasMoreElements()) {
			word = ((SimpleTag)(enumeration.nextElement())).getValue() ;
			if((word != null) && (word.length() > 0)) {
				words.addElement(word) ;
			}
		}
	}

	/**
	 * The first forbidden word the text holds, or null.
	 */
	public String filter(String text) {
		String word ;
		for(int i = 0 ; i < words.size() ; i ++) {
			word = (String)(words.elementAt(i)) ;
			if(text.indexOf(word) >= 0) {
				return(word) ;
			}
		}
		return(null) ;
	}
}
