// Stand-in for the monitoring server's API.
package com.adventnet.nms.eventdb;

import java.util.List;
import java.util.Vector;

public class EventAPI {
	private final List<InputEvent> events = new Vector<>();

	public void addEvent(InputEvent event) {
		events.add(event);
	}

	public List<InputEvent> getEvents() {
		return events;
	}
}
