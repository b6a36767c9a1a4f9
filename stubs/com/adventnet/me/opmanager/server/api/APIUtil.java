// Stand-in for the monitoring server's API.
package com.adventnet.me.opmanager.server.api;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

public class APIUtil {
	private static final APIUtil INSTANCE = new APIUtil();

	public static APIUtil getInstance() {
		return INSTANCE;
	}

	public OpManagerObject getMO(String name) {
		return (OpManagerObject) ((TopoAPI) NmsUtil.getAPI("TopoAPI")).getByName(name);
	}
}
