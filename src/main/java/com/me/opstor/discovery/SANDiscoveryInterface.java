/*
 * A discoverer takes device properties, returns whether discovery succeeded, and exposes its
 * message through getErrorMsg.
 */
package com.me.opstor.discovery;

import java.util.Properties;

public interface SANDiscoveryInterface {
	boolean discover(Properties moProps);

	String getErrorMsg();
}
