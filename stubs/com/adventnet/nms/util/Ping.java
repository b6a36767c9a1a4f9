// Stand-in for the monitoring server's API.
package com.adventnet.nms.util;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

public class Ping {
	public static boolean ping(Properties props) {
		int timeout = Integer.parseInt(props.getProperty("pingTimeout")) * 1000;
		int retries = Integer.parseInt(props.getProperty("pingRetries"));
		try {
			for (int i = 0; i <= retries; i++) {
				if (InetAddress.getByName(props.getProperty("hostName")).isReachable(timeout)) {
					return true;
				}
			}
		} catch (IOException e) {
			// not reachable
		}
		return false;
	}
}
