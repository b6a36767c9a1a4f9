package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * FIBRE-ALLIANCE-MIB connUnitStatus values and the FcFaSwitch row.
 */
public class FcFaUtil {
	private static final String[] SWITCH_STATUS = {"UNKNOWN", "UNUSED", "OK", "WARNING", "FAILED"};

	public static String getSwitchOperStatus(String code) {
		return SnmpUtil.nameOf(code, SWITCH_STATUS, "UNKNOWN");
	}

	/** 5 Clear for ok, 3 for warning, 1 Critical for failed, 2 for the rest. */
	public static int getSeverityFromStatus(String code) {
		return code.equals("3") ? 5 : code.equals("4") ? 3 : code.equals("5") ? 1 : 2;
	}

	public static void updateSwitchStatusFields(DataObject dataObject, Long switchId, String operStatus, String state) {
		final Row row = new Row("FcFaSwitch");
		row.set("SWITCH_ID", switchId);
		row.set("OPER_STATUS", operStatus);
		row.set("STATE", state);
		dataObject.addRow(row);
	}
}
