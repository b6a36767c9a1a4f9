/*
 * Turns SNMP GET results into strings and maps numeric codes to names by 1-based index.
 */
package com.me.opstor.utils;

import com.adventnet.snmp.snmp2.SnmpVar;

public class SnmpUtil {

	public static String[] processResponse(SnmpVar[] varArr) {
		final String[] result = new String[varArr.length];
		for (int i = 0; i < varArr.length; i++) {
			result[i] = varArr[i] == null ? "" : varArr[i].toString();
		}
		return result;
	}

	static String nameOf(String code, String[] names, String other) {
		try {
			return names[Integer.parseInt(code) - 1];
		} catch (RuntimeException e) {
			return other;
		}
	}
}
