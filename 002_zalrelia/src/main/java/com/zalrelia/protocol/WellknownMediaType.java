/*
 * Collects media-type strings as constants and offers static helpers over them. The helpers
 * classify a type, choose a text charset, reduce a type to a canonical constant, and map between
 * file names and types. Most checks use case-sensitive startsWith, so trailing parameters such as
 * "; charset=..." or "; boundary=..." still match, while the mixed and related multipart checks
 * need an exact match that ignores case. A null input gives false or null from each helper, except
 * getTextCharset, which falls back to Environment.FILE_ENCODING.
 */
package com.zalrelia.protocol;

import com.zalrelia.Environment;

public class WellknownMediaType {

	public static final String ANY                                 = "*/*";
	// text
	public static final String TEXT                                = "text/*";
	public static final String TEXT_XML                            = "text/xml";
	public static final String TEXT_HTML                           = "text/html";
	public static final String TEXT_PLAIN                          = "text/plain";
	public static final String TEXT_X_HDML                         = "text/x-hdml";
	public static final String TEXT_X_TTML                         = "text/x-ttml";
	public static final String TEXT_X_VCALENDAR                    = "text/x-vCalendar";
	/**
	 * Mixed case here and in TEXT_X_VCALENDAR matters, because normalize compares prefixes
	 * case-sensitively, so "text/x-vcard" does not reduce to this constant.
	 */
	public static final String TEXT_X_VCAD                         = "text/x-vCard";
	public static final String TEXT_VND_WAP_WML                    = "text/vnd.wap.wml";
	public static final String TEXT_VND_WAP_WMLSCRIPT              = "text/vnd.wap.wmlscript";
	public static final String TEXT_VND_WAP_CHANNEL                = "text/vnd.wap.channel";
	public static final String TEXT_IMELODY                        = "text/i-melody";
	public static final String TEXT_EMELODY                        = "text/e-melody";
	// multipart
	public static final String MULTIPART                           = "multipart/*";
	public static final String MULTIPART_MIXED                     = "multipart/mixed";
	public static final String MULTIPART_RELATED                   = "multipart/related";
	public static final String MULTIPART_FORM_DATA                 = "multipart/form-data";
	public static final String MULTIPART_BYTERANGES                = "multipart/byteranges";
	public static final String MULTIPART_ALTERNATIVE               = "multipart/alternative";
	public static final String APPLICATION                         = "application/*";
	// application
	public static final String APPLICATION_ZIP                     = "application/zip";
	/**
	 * Along with APPLICATION_XML, this is the only non-text/ type that isText accepts and that
	 * getTextCharset maps to "utf8".
	 */
	public static final String APPLICATION_SMIL                    = "application/smil";
	public static final String APPLICATION_SMAF                    = "application/x-smaf";
	public static final String APPLICAITON_JAVA_VM                 = "application/java-vm";
	// binary                                                      
	public static final String APPLICATION_OCTET_STREAM            = "application/octet-stream";
	public static final String APPLICAITON_X_WWW_FORM_URLENCODED   = "application/x-www-form-urlencoded";

	// x-hdml
	public static final String APPLICATION_X_HDMLC                 = "application/x-hdmlc";
	// wml
	public static final String APPLICAITON_VND_WAP_WMLC            = "application/vnd.wap.wmlc";
	public static final String APPLICAITON_VND_WAP_WMLSCRIPTC      = "application/vnd.wap.wmlscriptc";
	public static final String APPLICATION_VND_WAP_CHANNELC        = "application/vnd.wap.channelc";
	public static final String APPLICATION_VND_WAP_UAPROF          = "application/vnd.wap.uaprof";
	// application.wap
	public static final String APPLICATION_VND_WAP_WTLS_CA_CERTIFICATE   = "application/vnd.wap.wtls-ca-certificate";
	public static final String APPLICATION_VND_WAP_WTLS_USER_CERTIFICATE = "application/vnd.wap.wtls-user-certificate";
	public static final String APPLICATION_X_X509_CA_CERT                = "application/x-x509-ca-cert";
	public static final String APPLICATION_X_X509_USER_CERT              = "application/x-x509-user-cert";


	public static final String IMAGE                               = "image/*";
	// image
	public static final String IMAGE_GIF                           = "image/gif";
	public static final String IMAGE_JPEG                          = "image/jpeg";
	public static final String IMAGE_TIFF                          = "image/tiff";
	public static final String IMAGE_PNG                           = "image/png";
	public static final String IMAGE_VND_WAP_WBMP                  = "image/vnd.wap.wbmp";
	// audio
	public static final String AUDIO_AMR                           = "audio/amr";
	public static final String AUDIO_MIDI                          = "audio/midi";
	public static final String AUDIO_WAV                           = "audio/wav";
	public static final String AUDIO_MPEG                          = "audio/mpeg";

	// video
	public static final String VIDEO_3GPP                          = "video/3gpp";
	public static final String VIDEO_MP4                           = "video/mp4";
	public static final String VIDEO_MPEG                          = "video/mpeg";

	// multipart.vnd
	public static final String APPLICATION_VND_WAP_MULTIPART                             = "application/vnd.wap.multipart.*";
	/**
	 * The concrete vendor multipart types are listed separately because the wildcard entry above
	 * them ends in a literal ".*" and never matches them by prefix.
	 */
	public static final String APPLICATION_VND_WAP_MULTIPART_MIXED                       = "application/vnd.wap.multipart.mixed";
	public static final String APPLICATION_VND_WAP_MULTIPART_FORM_DATA                   = "application/vnd.wap.multipart.form-data";
	public static final String APPLICATION_VND_WAP_MULTIPART_BYTERANGES                  = "application/vnd.wap.multipart.byteranges";
	public static final String APPLICATION_VND_WAP_MULTIPART_ALTERNATIVE                 = "application/vnd.wap.multipart.alternative";
	
	public static final String APPLICATION_VND_WAP_MULTIPART_RELATED                     = "application/vnd.wap.multipart.related";

	
	/**
	 * isText counts it as text and getTextCharset gives it "utf8", even though it lies outside the
	 * text/ prefix.
	 */
	public static final String APPLICATION_XML                                           = "application/xml";

	
	public static final String APPLICATION_VND_WAP_WBXML         = "application/vnd.wap.wbxml";
	
	// ss
	public static final String APPLICATION_X_X968_CROSS_CERT = "application/x-x968-cross-cert";
	public static final String APPLICATION_X_X968_CA_CERT    = "application/x-x968-ca-cert";
	public static final String APPLICATION_X_X968_USER_CERT  = "application/x-x968-user-cert";
	// si
	public static final String TEXT_VND_WAP_SI            = "text/vnd.wap.si";
	public static final String APPLICATION_VND_WAP_SIC    = "application/vnd.wap.sic";
	// sl
	public static final String TEXT_VND_WAP_SL            = "text/vnd.wap.sl";
	public static final String APPLICATION_VND_WAP_SLC    = "application/vnd.wap.slc";
	// co cache-operation
	public static final String TEXT_VND_WAP_CO            = "text/vnd.wap.co";
	public static final String APPLICATION_VND_WAP_COC    = "application/vnd.wap.coc";

	public static final String APPLICATION_VND_WAP_SIA             = "application/vnd.wap.sia";

	/**
	 * Begins with the same text as TEXT_VND_WAP_CO, which is why normalize excludes it explicitly
	 * from the CO check.
	 */
	public static final String TEXT_VND_WAP_CONNECTIVITY_XML = "text/vnd.wap.connectivity-xml";
	public static final String APPLICATION_VND_WAP_CONNECTIVITY_WBXML = "application/vnd.wap.connectivity-wbxml";
	// mms
	public static final String APPLICATION_VND_WAP_MMS_MESSAGE = "application/vnd.wap.mms-message";

	/**
	 * A type is text when it starts with "text" (case-sensitive, no slash needed) or equals
	 * application/xml or application/smil ignoring case; for example "text/html; charset=utf8" is
	 * text but "Text/html" is not.
	 */
	public static boolean isText(String type) {
		if (type == null || type.length() <= 0) {
			return false;
		}
		if (type.startsWith("text")) {
			return true;
		}
		if (type.equalsIgnoreCase(WellknownMediaType.APPLICATION_XML)) {
			return true;
		}
		if (type.equalsIgnoreCase(WellknownMediaType.APPLICATION_SMIL)) {
			return true;
		}
		return false;
	}

	/**
	 * Only an exact, case-insensitive application/xml or application/smil gets "utf8"; text types,
	 * empty input and all other types get Environment.FILE_ENCODING, so the text branch and the
	 * final else give the same answer.
	 */
	public static String getTextCharset(String contentType) {
		if (contentType == null || contentType.length() <= 0) {
			return Environment.FILE_ENCODING;
		}
		if (contentType.startsWith("text")) {
			return Environment.FILE_ENCODING;
		} else if (contentType.equalsIgnoreCase(WellknownMediaType.APPLICATION_XML)) {
			return "utf8";
		} else if (contentType.equalsIgnoreCase(WellknownMediaType.APPLICATION_SMIL)) {
			return "utf8";
		} else {
			return Environment.FILE_ENCODING;
		}
	}

	/**
	 * This and the next two checks are bare case-sensitive prefix tests with no slash, so
	 * "imagery" also passes and "IMAGE/png" does not.
	 */
	public static boolean isImage(String type) {
		return (type != null) ? type.startsWith("image") : false;
	}

	public static boolean isVideo(String type) {
		return (type != null) ? type.startsWith("video") : false;
	}

	public static boolean isAudio(String type) {
		return (type != null) ? type.startsWith("audio") : false;
	}

	/**
	 * Accepts only text/xml and its parameterized forms, unlike isText, which also accepts
	 * application/xml.
	 */
	public static boolean isXMLText(String type) {
		return (type != null) ? type.startsWith("text/xml") : false;
	}

	public static boolean isPlainText(String type) {
		return (type != null) ? type.startsWith("text/plain") : false;
	}

	/**
	 * Any type starting with "multipart" or with the vendor multipart prefix counts, boundary
	 * parameters included; for example "multipart/related; boundary=x" returns true.
	 */
	public static boolean isMultipart(String type) {
		if (type == null || type.length() <= 0) {
			return false;
		}
		if (type.startsWith("multipart")) {
			return true;
		}
		if (type.startsWith("application/vnd.wap.multipart")) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike isMultipart, the whole string must equal one of the two mixed types ignoring case, so
	 * a value that still carries its boundary parameter returns false.
	 */
	public static boolean isMixedMultipart(String type) {
		if (type == null || type.length() <= 0) {
			return false;
		}
		if (type.equalsIgnoreCase(MULTIPART_MIXED)) {
			return true;
		}
		if (type.equalsIgnoreCase(APPLICATION_VND_WAP_MULTIPART_MIXED)) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same exact-match rule as isMixedMultipart, applied to the two related types.
	 */
	public static boolean isRelatedMultipart(String type) {
		if (type == null || type.length() <= 0) {
			return false;
		}
		if (type.equalsIgnoreCase(MULTIPART_RELATED)) {
			return true;
		}
		if (type.equalsIgnoreCase(APPLICATION_VND_WAP_MULTIPART_RELATED)) {
			return true;
		}
		return false;
	}

	/**
	 * A prefix match, so a message type followed by parameters still qualifies.
	 */
	public static boolean isMM1Message(String type) {
		return (type != null) ? type.startsWith(WellknownMediaType.APPLICATION_VND_WAP_MMS_MESSAGE) : false;
	}

	/**
	 * Both form checks match by prefix, so a trailing boundary or charset parameter does not
	 * prevent a match.
	 */
	public static boolean isMultipartForm(String type) {
		return (type != null) ? type.startsWith(MULTIPART_FORM_DATA) : false;
	}

	public static boolean isApplicationForm(String type) {
		return (type != null) ? type.startsWith(WellknownMediaType.APPLICAITON_X_WWW_FORM_URLENCODED) : false;
	}

	/**
	 * A plain startsWith: an empty mediaType matches any non-null type, and mediaType must not be
	 * null when type is non-null, since String.startsWith rejects null.
	 */
	public static boolean isTypeOf(String type, String mediaType) {
		return (type != null) ? type.startsWith(mediaType) : false;
	}

	public static String normalize(String mediaType) {
		if (mediaType == null || mediaType.length() <= 0) {
			return null;
		}
		if (mediaType.startsWith(ANY)) {
			return ANY;
		}
		if (mediaType.startsWith(TEXT)) {
			return TEXT;
		}
		if (mediaType.startsWith(TEXT_HTML)) {
			return TEXT_HTML;
		}
		if (mediaType.startsWith(TEXT_PLAIN)) {
			return TEXT_PLAIN;
		}
		if (mediaType.startsWith(TEXT_X_HDML)) {
			return TEXT_X_HDML;
		}
		if (mediaType.startsWith(TEXT_X_TTML)) {
			return TEXT_X_TTML;
		}
		if (mediaType.startsWith(TEXT_X_VCALENDAR)) {
			return TEXT_X_VCALENDAR;
		}
		if (mediaType.startsWith(TEXT_X_VCAD)) {
			return TEXT_X_VCAD;
		}
		// the longer wmlscript type must be matched before its wml prefix
		if (mediaType.startsWith(TEXT_VND_WAP_WMLSCRIPT)) {
			return TEXT_VND_WAP_WMLSCRIPT;
		}
		if (mediaType.startsWith(TEXT_VND_WAP_WML)) {
			return TEXT_VND_WAP_WML;
		}
		if (mediaType.startsWith(TEXT_VND_WAP_CHANNEL)) {
			return TEXT_VND_WAP_CHANNEL;
		}
		// multipart/related, the audio and video types, application/smil and application/x-smaf
		// have no entry, so such inputs fall through and return unchanged, parameters included.
		if (mediaType.startsWith(MULTIPART)) {
			return MULTIPART;
		}
		if (mediaType.startsWith(MULTIPART_MIXED)) {
			return MULTIPART_MIXED;
		}
		if (mediaType.startsWith(MULTIPART_FORM_DATA)) {
			return MULTIPART_FORM_DATA;
		}
		if (mediaType.startsWith(MULTIPART_BYTERANGES)) {
			return MULTIPART_BYTERANGES;
		}
		if (mediaType.startsWith(MULTIPART_ALTERNATIVE)) {
			return MULTIPART_ALTERNATIVE;
		}
		if (mediaType.startsWith(APPLICATION)) {
			return APPLICATION;
		}
		if (mediaType.startsWith(APPLICATION_ZIP)) {
			return APPLICATION_ZIP;
		}
		if (mediaType.startsWith(APPLICAITON_JAVA_VM)) {
			return APPLICAITON_JAVA_VM;
		}
		if (mediaType.startsWith(APPLICATION_OCTET_STREAM)) {
			return APPLICATION_OCTET_STREAM;
		}
		if (mediaType.startsWith(APPLICAITON_X_WWW_FORM_URLENCODED)) {
			return APPLICAITON_X_WWW_FORM_URLENCODED;
		}
		if (mediaType.startsWith(APPLICATION_X_HDMLC)) {
			return APPLICATION_X_HDMLC;
		}
		// wmlc is not a prefix of wmlscriptc, so these two may be tested in either order, unlike
		// the text wml pair above.
		if (mediaType.startsWith(APPLICAITON_VND_WAP_WMLC)) {
			return APPLICAITON_VND_WAP_WMLC;
		}
		if (mediaType.startsWith(APPLICAITON_VND_WAP_WMLSCRIPTC)) {
			return APPLICAITON_VND_WAP_WMLSCRIPTC;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_CHANNELC)) {
			return APPLICATION_VND_WAP_CHANNELC;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_UAPROF)) {
			return APPLICATION_VND_WAP_UAPROF;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_WTLS_CA_CERTIFICATE)) {
			return APPLICATION_VND_WAP_WTLS_CA_CERTIFICATE;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_WTLS_USER_CERTIFICATE)) {
			return APPLICATION_VND_WAP_WTLS_USER_CERTIFICATE;
		}
		if (mediaType.startsWith(APPLICATION_X_X509_CA_CERT)) {
			return APPLICATION_X_X509_CA_CERT;
		}
		if (mediaType.startsWith(APPLICATION_X_X509_USER_CERT)) {
			return APPLICATION_X_X509_USER_CERT;
		}
		if (mediaType.startsWith(IMAGE)) {
			return IMAGE;
		}
		if (mediaType.startsWith(IMAGE_GIF)) {
			return IMAGE_GIF;
		}
		if (mediaType.startsWith(IMAGE_JPEG)) {
			return IMAGE_JPEG;
		}
		if (mediaType.startsWith(IMAGE_TIFF)) {
			return IMAGE_TIFF;
		}
		if (mediaType.startsWith(IMAGE_PNG)) {
			return IMAGE_PNG;
		}
		if (mediaType.startsWith(IMAGE_VND_WAP_WBMP)) {
			return IMAGE_VND_WAP_WBMP;
		}
		// The ".*" ending is literal, so "application/vnd.wap.multipart.mixed" skips this check
		// and is caught by the following one.
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART)) {
			return APPLICATION_VND_WAP_MULTIPART;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART_MIXED)) {
			return APPLICATION_VND_WAP_MULTIPART_MIXED;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART_FORM_DATA)) {
			return APPLICATION_VND_WAP_MULTIPART_FORM_DATA;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART_BYTERANGES)) {
			return APPLICATION_VND_WAP_MULTIPART_BYTERANGES;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART_ALTERNATIVE)) {
			return APPLICATION_VND_WAP_MULTIPART_ALTERNATIVE;
		}
		if (mediaType.startsWith(APPLICATION_XML)) {
			return APPLICATION_XML;
		}
		if (mediaType.startsWith(TEXT_XML)) {
			return TEXT_XML;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_WBXML)) {
			return APPLICATION_VND_WAP_WBXML;
		}
		if (mediaType.startsWith(APPLICATION_X_X968_CROSS_CERT)) {
			return APPLICATION_X_X968_CROSS_CERT;
		}
		if (mediaType.startsWith(APPLICATION_X_X968_CA_CERT)) {
			return APPLICATION_X_X968_CA_CERT;
		}
		if (mediaType.startsWith(APPLICATION_X_X968_USER_CERT)) {
			return APPLICATION_X_X968_USER_CERT;
		}
		if (mediaType.startsWith(TEXT_VND_WAP_SI)) {
			return TEXT_VND_WAP_SI;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_SIC)) {
			return APPLICATION_VND_WAP_SIC;
		}
		if (mediaType.startsWith(TEXT_VND_WAP_SL)) {
			return TEXT_VND_WAP_SL;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_SLC)) {
			return APPLICATION_VND_WAP_SLC;
		}
		// text/vnd.wap.co is a prefix of text/vnd.wap.connectivity-xml, so for example
		// "text/vnd.wap.connectivity-xml; charset=x" is excluded here and reaches its own check
		// further down.
		if (mediaType.startsWith(TEXT_VND_WAP_CO) && !mediaType.startsWith(TEXT_VND_WAP_CONNECTIVITY_XML)) {
			return TEXT_VND_WAP_CO;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_COC)) {
			return APPLICATION_VND_WAP_COC;
		}
		// The vendor related multipart type is reduced here, while its plain multipart/related
		// counterpart has no entry.
		if (mediaType.startsWith(APPLICATION_VND_WAP_MULTIPART_RELATED)) {
			return APPLICATION_VND_WAP_MULTIPART_RELATED;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_SIA)) {
			return APPLICATION_VND_WAP_SIA;
		}
		if (mediaType.startsWith(TEXT_VND_WAP_CONNECTIVITY_XML)) {
			return TEXT_VND_WAP_CONNECTIVITY_XML;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_CONNECTIVITY_WBXML)) {
			return APPLICATION_VND_WAP_CONNECTIVITY_WBXML;
		}
		if (mediaType.startsWith(APPLICATION_VND_WAP_MMS_MESSAGE)) {
			return APPLICATION_VND_WAP_MMS_MESSAGE;
		}
		// Unmatched types come back as given, not as null, so a caller cannot tell from the result
		// alone whether any constant matched.
		return mediaType;
	}

	/**
	 * Maps a file name to a type by its ending alone, with no dot required, so "notes.txt" and
	 * "mytxt" both give text/plain; the first matching suffix wins and unknown endings give null.
	 */
	public static String getContentType(String name) {
		if (name == null || name.length() <= 0) {
			return null;
		}
		// Upper-casing makes the suffix test ignore case, so "Photo.JpG" gives image/jpeg.
		String value = name.toUpperCase();
		if (value.endsWith("TXT")) {
			return TEXT_PLAIN;
		}
		if (value.endsWith("XML")) {
			return TEXT_XML;
		}
		if (value.endsWith("HTM") || value.endsWith("HTML")) {
			return TEXT_HTML;
		}
		if (value.endsWith("WML")) {
			return TEXT_VND_WAP_WML;
		}
		if (value.endsWith("WMLS")) {
			return TEXT_VND_WAP_WMLSCRIPT;
		}
		if (value.endsWith("GIF")) {
			return IMAGE_GIF;
		}
		if (value.endsWith("JPG") || value.endsWith("JPEG")) {
			return IMAGE_JPEG;
		}
		if (value.endsWith("PNG")) {
			return IMAGE_PNG;
		}
		if (value.endsWith("TIFF")) {
			return IMAGE_TIFF;
		}
		if (value.endsWith("WBMP")) {
			return IMAGE_VND_WAP_WBMP;
		}
		if (value.endsWith("AMR")) {
			return AUDIO_AMR;
		}
		if (value.endsWith("MID") || value.endsWith("MIDI")) {
			return AUDIO_MIDI;
		}
		if (value.endsWith("WAV")) {
			return AUDIO_WAV;
		}
		if (value.endsWith("MP3")) {
			return AUDIO_MPEG;
		}
		if (value.endsWith("3GPP")) {
			return VIDEO_3GPP;
		}
		if (value.endsWith("MP4")) {
			return VIDEO_MP4;
		}
		// A name ending in MPEG maps to the video type, while audio/mpeg is reached only through
		// an MP3 ending.
		if (value.endsWith("MPEG")) {
			return VIDEO_MPEG;
		}
		if (value.endsWith("SMIL")) {
			return APPLICATION_SMIL;
		}
		if (value.endsWith("ZIP")) {
			return APPLICATION_ZIP;
		}
		return null;
	}

	/**
	 * Works roughly as the reverse of getContentType, using case-sensitive prefixes so parameters
	 * are ignored; for example "image/jpeg; name=a" gives ".jpg", which getContentType maps back
	 * to image/jpeg. The returned suffix includes the dot, and null, empty or unlisted types give
	 * null.
	 */
	public static String getNameSuffix(String contentType) {
		if (contentType != null && contentType.length() > 0) {
			if (contentType.startsWith(TEXT_PLAIN)) {
				return ".txt";
			}
			if (contentType.startsWith(TEXT_XML)) {
				return ".xml";
			}
			if (contentType.startsWith(TEXT_HTML)) {
				return ".html";
			}
			// the longer wmlscript type must be matched before its wml prefix
			if (contentType.startsWith(TEXT_VND_WAP_WMLSCRIPT)) {
				return ".wmls";
			}
			if (contentType.startsWith(TEXT_VND_WAP_WML)) {
				return ".wml";
			}
			if (contentType.startsWith(IMAGE_GIF)) {
				return ".gif";
			}
			if (contentType.startsWith(IMAGE_JPEG)) {
				return ".jpg";
			}
			if (contentType.startsWith(IMAGE_PNG)) {
				return ".png";
			}
			if (contentType.startsWith(IMAGE_TIFF)) {
				return ".tiff";
			}
			if (contentType.startsWith(IMAGE_VND_WAP_WBMP)) {
				return ".wbmp";
			}
			if (contentType.startsWith(AUDIO_AMR)) {
				return ".amr";
			}
			if (contentType.startsWith(AUDIO_MIDI)) {
				// The suffix ".midi" ends in MIDI, so getContentType maps it back to audio/midi.
				return ".midi";
			}
			if (contentType.startsWith(AUDIO_WAV)) {
				return ".wav";
			}
			if (contentType.startsWith(AUDIO_MPEG)) {
				return ".mp3";
			}
			// ".3gpp" and ".mpeg" likewise map back to their video types in getContentType, while
			// audio/mpeg uses ".mp3" so that it does not collide with video/mpeg.
			if (contentType.startsWith(VIDEO_3GPP)) {
				return ".3gpp";
			}
			if (contentType.startsWith(VIDEO_MP4)) {
				return ".mp4";
			}
			if (contentType.startsWith(VIDEO_MPEG)) {
				return ".mpeg";
			}
			if (contentType.startsWith(APPLICATION_SMIL)) {
				return ".smil";
			}
			if (contentType.startsWith(APPLICATION_ZIP)) {
				return ".zip";
			}
		}
		return null;
	}
}
