// Stand-in for the monitoring server's API.
package com.adventnet.nms.topodb;

import java.util.HashMap;
import java.util.Map;

public class TopoAPI {
	private final Map<String, ManagedObject> objects = new HashMap<>();

	public void addObject(ManagedObject mo) {
		objects.put(mo.getName(), mo);
	}

	public ManagedObject getByName(String name) {
		return objects.get(name);
	}

	public boolean isManagedObjectPresent(String name) {
		return objects.containsKey(name);
	}
}
