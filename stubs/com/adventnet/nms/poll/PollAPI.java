// Stand-in for the monitoring server's API.
package com.adventnet.nms.poll;

import java.util.Properties;
import java.util.Vector;

public class PollAPI {
	private final Vector<PolledData> polledData = new Vector<>();

	public void addPolledData(PolledData pd) {
		polledData.add(pd);
	}

	public Vector getObjects(String type, Properties match) {
		Vector<PolledData> found = new Vector<>(polledData);
		found.removeIf(pd -> !pd.name.equals(match.getProperty("name")) || !pd.agent.equals(match.getProperty("agent")));
		return found;
	}
}
