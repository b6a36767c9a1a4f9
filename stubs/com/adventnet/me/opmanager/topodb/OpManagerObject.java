// Stand-in for the monitoring server's API.
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.TopoObject;

public class OpManagerObject extends TopoObject {
	private String category;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
