/*
 * Time value for MM7 fields that formats as the date, a T, the time and a fixed +08:00 suffix.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.SimpleTime;

public class MM7Timestamp extends SimpleTime {
	public MM7Timestamp() {
	}

	public void setStandardTime(String time) {
		// Only strings longer than 19 characters are accepted, and only their first 19 are parsed,
		// dropping any trailing characters.
		if (time.length() > 19) super.setStandardTime(time.substring(0, 19));
		else System.out.println("MM7Timestamp.setStandardTime : invalid time(" + time + ") !");
	}

	public String standardFormat() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(formatDate("-")).append("T").append(formatTime(":")).append("+08:00");

		return buffer.toString();
	}
}
