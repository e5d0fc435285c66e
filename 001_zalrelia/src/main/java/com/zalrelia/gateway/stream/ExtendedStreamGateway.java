/*
 * Adds no behaviour to StreamGateway; it only forwards mode and name.
 */
package com.zalrelia.gateway.stream;

public class ExtendedStreamGateway extends StreamGateway
{
	protected ExtendedStreamGateway(int mode,
			String name)
	{
		super(mode,
				name);
	}
}
