// Stand-in for the monitoring server's API.
package com.adventnet.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row {
	final String table;
	final Map<String, Object> columns = new LinkedHashMap<>();

	public Row(String table) {
		this.table = table;
	}

	public Object get(String column) {
		return columns.get(column);
	}

	public void set(String column, Object value) {
		columns.put(column, value);
	}

	@Override
	public String toString() {
		return table + columns;
	}
}
