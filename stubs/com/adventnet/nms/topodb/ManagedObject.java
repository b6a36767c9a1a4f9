// Stand-in for the monitoring server's API.
package com.adventnet.nms.topodb;

public class ManagedObject {
	private String name;
	private String displayName;
	private Long moID;
	private int status = -1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getMoID() {
		return moID;
	}

	public void setMoID(Long moID) {
		this.moID = moID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
