// Stand-in for the monitoring server's API.
package com.adventnet.nms.util;

import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.TopoAPI;

import java.util.Map;
import java.util.ResourceBundle;

public class NmsUtil {
	private static final Map<String, Object> APIS = Map.of("TopoAPI", new TopoAPI(), "PollAPI", new PollAPI(), "EventAPI", new EventAPI());
	private static final ResourceBundle STRINGS = ResourceBundle.getBundle("OpStorResources");

	public static Object getAPI(String name) {
		return APIS.get(name);
	}

	public static int getServerRole() {
		return Integer.getInteger("serverRole", 1);
	}

	public static long getBatch_StartID() {
		return Long.getLong("batchStartID", 0);
	}

	public static String GetString(String key) {
		return STRINGS.containsKey(key) ? STRINGS.getString(key) : key;
	}
}
