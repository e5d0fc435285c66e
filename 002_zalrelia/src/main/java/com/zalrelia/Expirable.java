package com.zalrelia;

/**
 * Used for removing timeout object.<p>
 *
 * Implementation example :<p>
 *
 * SendInfo sendInfo = new SendInfo(3000); // Timeout 3 seconds.<br>
 * ...<br>
 * // Wait for reply !<p>
 *
 * while (sendInfo.isExpired() != true)<br>
 * {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; // No any reply message !<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;...<br>
 * <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; // Has reply message !<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; sendInfo.setExpiration(0);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; ...<br>
 * }<p>
 *
 * if (sendInfo.isExpired() == true)<br>
 * {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; // Timeout !<br>
 * }<br>
 * else<br>
 * {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; // No timeout !<br>
 * &nbsp;&nbsp;&nbsp;&nbsp; ...<br>
 * }<br>
 */

public interface Expirable
{
	/**
	 * Milliseconds of current time.
	 *
	 * @return Milliseconds of current time.
	 */

	public long getMilliseconds();

	/**
	 * The timestamp of timeout.
	 * <p>
	 * <code>
	 * If (arriveTime >= getExpiration()) then this object should be released !
	 * </code>
	 *
	 * @return The timestamp of timeout.
	 */

	public long getExpiration();

	/**
	 * The timestamp of timeout.
	 * <p>
	 * <code>
	 * If (arriveTime >= getExpiration()) then this object should be released !
	 * </code>
	 *
	 * @param arriveTime Timestamp of timeout.
	 */

	public void setExpiration(long arriveTime);

	/**
	 * Timeout or not ?
	 *
	 * @param now Timestamp of now.
	 * @return False for no timeout, else true.
	 */

	public boolean isExpired(long now);

	/**
	 * Timeout or not ?
	 *
	 * @return False for no timeout, else true.
	 */

	public boolean isExpired();
}
