// Stand-in for the monitoring server's API.
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CredentialsUtil {
	private static final CredentialsUtil INSTANCE = new CredentialsUtil();
	private final Map<Long, Properties> snmpCredentials = new HashMap<>();

	public static CredentialsUtil getInstance() {
		return INSTANCE;
	}

	public void setOpStorSNMPDeviceCredentials(Long deviceId, Properties props) {
		snmpCredentials.put(deviceId, props);
	}

	public Properties getOpStorSNMPDeviceCredentials(Long deviceId) {
		return (Properties) snmpCredentials.getOrDefault(deviceId, new Properties()).clone();
	}
}
