// Stand-in for the monitoring server's API.
package com.adventnet.nms.eventdb;

import java.util.Properties;

public class InputEvent {
	private Properties properties;

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
