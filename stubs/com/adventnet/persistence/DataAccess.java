// Stand-in for the monitoring server's API.
package com.adventnet.persistence;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class DataAccess {
	private static final DataObject STORE = new DataObject();

	public static DataObject constructDataObject() {
		return new DataObject();
	}

	/** Merges each row into the stored one with the same first column. */
	public static synchronized void update(DataObject dataObject) {
		for (Row row : dataObject.rows) {
			String key = row.columns.keySet().iterator().next();
			Iterator stored = get(row.table, Map.of(key, row.get(key))).getRows(row.table);
			Row target = stored.hasNext() ? (Row) stored.next() : new Row(row.table);
			if (target.columns.isEmpty()) {
				STORE.addRow(target);
			}
			target.columns.putAll(row.columns);
		}
	}

	public static synchronized DataObject get(String table, Map<?, ?> columnValues) {
		DataObject found = new DataObject();
		for (Row row : STORE.rows) {
			if (row.table.equals(table) && columnValues.entrySet().stream().allMatch(e -> Objects.equals(row.get((String) e.getKey()), e.getValue()))) {
				found.addRow(row);
			}
		}
		return found;
	}
}
