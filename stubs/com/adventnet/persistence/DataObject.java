// Stand-in for the monitoring server's API.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataObject {
	final List<Row> rows = new ArrayList<>();

	public void addRow(Row row) {
		rows.add(row);
	}

	public Iterator getRows(String table) {
		return rows.stream().filter(row -> row.table.equals(table)).iterator();
	}

	@Override
	public String toString() {
		return rows.toString();
	}
}
