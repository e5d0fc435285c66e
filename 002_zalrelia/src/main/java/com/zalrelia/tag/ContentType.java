/*
 * A Content-Type header that classifies its media type by top-level prefix or exact value, and
 * maps file extensions to media types. When the value came through setFullDescription, its
 * parameters were already split off at ';', so the exact-match tests see only the bare type. All
 * comparisons are case-sensitive, so "Text/Plain" matches none of them, and a null value makes
 * every predicate false.
 */
package com.zalrelia.tag;

public class ContentType extends ParameterHeader {
	public ContentType() {
		super("Content-Type");
	}

	/**
	 * This is a prefix test, so every text subtype such as text/xml or text/html counts.
	 */
	public boolean isText() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("text") : false;
	}

	public boolean isPlainText() {
		String sValue = getString();
		return (sValue != null) ? sValue.equals("text/plain") : false;
	}

	public boolean isHtmlText() {
		String sValue = getString();
		return (sValue != null) ? sValue.equals("text/html") : false;
	}

	public boolean isImage() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("image") : false;
	}

	public boolean isAudio() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("audio") : false;
	}

	public boolean isVideo() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("video") : false;
	}

	public boolean isApplication() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("application") : false;
	}

	public boolean isMultipart() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("multipart") : false;
	}

	public boolean isAlternative() {
		String sValue = getString();
		return (sValue != null) ? sValue.startsWith("alternative") : false;
	}

	/**
	 * This is an exact match, so a value that still has parameters attached, such as
	 * "multipart/mixed; boundary=x", fails.
	 */
	public boolean isMultipartMixed() {
		String sValue = getString();
		return (sValue != null) ? sValue.equals("multipart/mixed") : false;
	}
	
	public boolean isMultipartAlternative() {
		String sValue = getString();
		return (sValue != null) ? sValue.equals("multipart/alternative") : false;		
	}

    /**
     * Looks up an extension without its dot, ignoring case, so "JPG" gives image/jpeg. Anything
     * unlisted falls back to application/octet-stream. extension must be non-null because each
     * test calls a method on it.
     */
    public static String getContentType(String extension) {
    	if (extension.equalsIgnoreCase("txt")) {
    		return "text/plain";
    	}
        
    	if (extension.equalsIgnoreCase("html") || 
    		extension.equalsIgnoreCase("htm")) {
    		return "text/html";
    	}
        
    	if (extension.equalsIgnoreCase("gif")) {
    		return "image/gif";
    	}
        
    	if (extension.equalsIgnoreCase("jpg") || 
    		extension.equalsIgnoreCase("jpeg")) {
    		return "image/jpeg";
    	}

    	if (extension.equalsIgnoreCase("au")) {
    		return "audio/basic";
    	}
        
    	if (extension.equalsIgnoreCase("ra") || 
    		extension.equalsIgnoreCase("ram")) {
    		return "audio/x-pn-realaudio";
    	}
        
    	if (extension.equalsIgnoreCase("wav")) {
    		return "audio/wav";
    	}
        
    	if (extension.equalsIgnoreCase("mpg") || 
    		extension.equalsIgnoreCase("mpeg")) {
    		return "video/mpeg";
    	}

    	if (extension.equalsIgnoreCase("qt") || 
    		extension.equalsIgnoreCase("mov")) {
    		return "video/quicktime";
    	}

    	if (extension.equalsIgnoreCase("class")) {
    		return "application/octet-stream";
    	}
        
    	if (extension.equalsIgnoreCase("ps")) {
    		return "application/postscript";
    	}

    	if (extension.equalsIgnoreCase("wrl")) {
    		return "x-world/x-vrml";
    	}
        
    	if (extension.equalsIgnoreCase("pac")) {
    		return "application/x-ns-proxy-autoconfig";
    	}
        
    	return "application/octet-stream";
    }
}
