/*
 * Exercises the static generateEvent and getModetails of AbstractStorageStatusPoller through the
 * shared NmsUtil event list, topology and DataAccess store. entityAndType raises one event and
 * reads entity and eventType from the first event that call added, and availability lists the
 * stored Availability rows for a name.
 */
package com.me.opstor.statuspoll;

import static org.junit.Assert.assertEquals;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class AbstractStorageStatusPollerTest {
	private static final List<InputEvent> EVENTS = ((EventAPI) NmsUtil.getAPI("EventAPI")).getEvents();

	private static String entityAndType(String moName, String severity, String component, String status) {
		// A HashMap copy is needed because componentName may be null, which Map.of rejects.
		Map<String, String> eventProps = new HashMap<>(Map.of("moName", moName, "severity", severity, "category", "Storage", "status", status));
		eventProps.put("componentName", component);
		int before = EVENTS.size();
		AbstractStorageStatusPoller.generateEvent(eventProps);
		// When no event was added, empty Properties make the result "null null".
		Properties event = EVENTS.size() == before ? new Properties() : EVENTS.get(before).getProperties();
		return event.getProperty("entity") + " " + event.getProperty("eventType");
	}

	private static String availability(String moName) {
		return DataAccess.get("Availability", Map.of("MONAME", moName)).toString();
	}

	@Test
	public void generateEventRaisesEventAndSetsChildAvailability() {
		// The entity is the MO name plus _Poll; the type joins STORAGE, the category, the
		// component and the status with underscores, keeping the status in its given case.
		assertEquals("ctrl-0_Poll STORAGE_Storage_Controller_dOwN", entityAndType("ctrl-0", "1", "Controller", "dOwN"));
		assertEquals("[Availability{MONAME=ctrl-0, STATUS=1, AVAILABLE=false}]", availability("ctrl-0"));
		entityAndType("ctrl-0", "5", "Controller", "Up");
		// Severity 5 turns the same single row to STATUS 5 and available.
		assertEquals("[Availability{MONAME=ctrl-0, STATUS=5, AVAILABLE=true}]", availability("ctrl-0"));
	}

	@Test
	public void getModetailsGivesCategoryAndDisplayName() {
		OpManagerObject mo = new OpManagerObject();
		mo.setName("array-1");
		mo.setCategory("Storage");
		mo.setDisplayName("Array One");
		((TopoAPI) NmsUtil.getAPI("TopoAPI")).addObject(mo);
		assertEquals(Map.of("category", "Storage", "displayName", "Array One"), AbstractStorageStatusPoller.getModetails("array-1"));
	}

	@Test
	public void eventRules() {
		// With severity 4 no event is raised.
		assertEquals("null null", entityAndType("array", "4", "Controller", "Down"));
		entityAndType("array", "1", "Fan", "Down");
		assertEquals("[]", availability("array"));
		System.setProperty("serverRole", "2");
		System.setProperty("batchStartID", "7");
		// With serverRole 2 and batchStartID 7 the entity gains ".7", but a name already ending in
		// ".7" is not suffixed twice; a null component drops out of the type.
		assertEquals("arr.7_Poll STORAGE_Storage_Down", entityAndType("arr", "1", null, "Down"));
		assertEquals("arr.7_Poll STORAGE_Storage_Down", entityAndType("arr.7", "1", null, "Down"));
		System.clearProperty("serverRole");
	}
}
