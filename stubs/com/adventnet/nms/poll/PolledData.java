// Stand-in for the monitoring server's API.
package com.adventnet.nms.poll;

public class PolledData {
	final String name;
	final String agent;

	public PolledData(String name, String agent) {
		this.name = name;
		this.agent = agent;
	}
}
