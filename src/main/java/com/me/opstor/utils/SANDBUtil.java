/*
 * Reads one cell of a table by an id column through DataAccess, and writes an Availability row for
 * a managed object found by name.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

public class SANDBUtil {

	public static Object getCellValueFromDeviceId(Long id, String table, String idColumn, String valueColumn) {
		final Hashtable<Object, Object> criteria = new Hashtable<Object, Object>();
		criteria.put(idColumn, id);
		final DataObject rows = getDataObjectFromCriteriaHash(criteria, table);
		// Only the first matching row is read; null means no row has that id.
		return rows == null ? null : ((Row) rows.getRows(table).next()).get(valueColumn);
	}

	public static DataObject getDataObjectFromCriteriaHash(Hashtable columnValues, String table) {
		final DataObject rows = DataAccess.get(table, columnValues);
		// An empty query result is turned into null, which is what callers test for.
		return rows.getRows(table).hasNext() ? rows : null;
	}

	public static void updateAvailabilityForMO(String moName, int status, boolean available) {
		final Row row = new Row("Availability");
		row.set("MONAME", moName);
		row.set("STATUS", status);
		row.set("AVAILABLE", available);
		final DataObject availability = DataAccess.constructDataObject();
		availability.addRow(row);
		DataAccess.update(availability);
	}
}
