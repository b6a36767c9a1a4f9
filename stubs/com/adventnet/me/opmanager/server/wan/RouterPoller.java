// Stand-in for the monitoring server's API.
package com.adventnet.me.opmanager.server.wan;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.Ping;

import java.util.Properties;

public class RouterPoller {
	public void poll(OpManagerObject mo, PolledData pd, Object unused1, Object unused2) {
		Properties props = new Properties();
		props.setProperty("hostName", mo.getIpAddress());
		props.setProperty("pingTimeout", "1");
		props.setProperty("pingRetries", "1");
		mo.setStatus(Ping.ping(props) ? 5 : 1);
	}
}
