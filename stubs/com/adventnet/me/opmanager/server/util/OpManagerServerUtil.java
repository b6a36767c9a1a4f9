// Stand-in for the monitoring server's API.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

public class OpManagerServerUtil {
	public static void generateEvent(String source, int severity, String entity, String category, String text, String eventType, String displayName, String alarmCode) {
		String[] keys = "source severity entity category text eventType displayName alarmCode".split(" ");
		String[] values = {source, "" + severity, entity, category, text, eventType, displayName, alarmCode};
		Properties props = new Properties();
		for (int i = 0; i < keys.length; i++) {
			if (values[i] != null) {
				props.setProperty(keys[i], values[i]);
			}
		}
		InputEvent event = new InputEvent();
		event.setProperties(props);
		((EventAPI) NmsUtil.getAPI("EventAPI")).addEvent(event);
	}
}
