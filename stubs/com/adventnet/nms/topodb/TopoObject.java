// Stand-in for the monitoring server's API.
package com.adventnet.nms.topodb;

public class TopoObject extends ManagedObject {
	private String ipAddress;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
