/*
 * Maps numeric SNMP status strings to port status names and a severity, and appends a Port row
 * with those names to a caller's DataObject; name lookups go through SnmpUtil.nameOf as 1-based
 * indexes.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * IF-MIB and CISCO-FC-FE-MIB port values and the Port row.
 */
public class CiscoUtil {
	/**
	 * Code n is entry n-1: "2" gives OFFLINE and "7" gives LOWERLAYERDOWN, while "0", "8" or
	 * non-numeric text fall back to UNKNOWN.
	 */
	private static final String[] OPER_STATUS = {"ONLINE", "OFFLINE", "TESTING", "UNKNOWN", "DORMANT", "NOTPRESENT", "LOWERLAYERDOWN"};
	private static final String[] CAUSES = {"other", "none", "hwFailure", "loopbackDiagFailure", "errorDisabled", "swFailure", "linkFailure", "offline", "nonParticipating", "initializing"};

	public static String getPortAdminStatus(String code) {
		return SnmpUtil.nameOf(code, new String[] {"ONLINE", "OFFLINE", "TESTING"}, "UNKNOWN");
	}

	public static String getPortOperStatus(String code) {
		return SnmpUtil.nameOf(code, OPER_STATUS, "UNKNOWN");
	}

	/** 5 Clear for an up port, 1 Critical for a down one, 3 for the rest. */
	public static int getPortSeverityFromStatus(String code) {
		return code.equals("1") ? 5 : code.equals("2") ? 1 : 3;
	}

	public static String getPortOperStatusCause(String code) {
		// An unlisted cause such as "11" is returned as the code itself.
		return SnmpUtil.nameOf(code, CAUSES, code);
	}

	public static void updatePortStatusFields(DataObject dataObject, Long portId, String operStatus, String adminStatus) {
		final Row row = new Row("Port");
		row.set("DEVICE_ID", portId);
		row.set("OPER_STATUS", operStatus);
		row.set("ADMIN_STATUS", adminStatus);
		dataObject.addRow(row);
	}
}
