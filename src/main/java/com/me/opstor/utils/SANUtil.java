/*
 * Builds an SNMP target for a device from its ipAddress, snmpPort, readCommunity, timeout and
 * retries properties; any failure while building is logged as a warning and gives null instead of
 * an exception.
 */
package com.me.opstor.utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;

import java.util.Properties;
import java.util.Set;

public class SANUtil {
	private static SANLogger out = new SANLogger(SANUtil.class.getName());

	/** Child components that are MOs of their own. */
	public static final Set<String> storageChildComponents = Set.of("_Controller", "_Disk", "_Port");

	public SnmpTarget buildSNMPTarget(Properties deviceProps) {
		try {
			final SnmpTarget target = new SnmpTarget();
			target.setTargetHost(deviceProps.getProperty("ipAddress"));
			target.setTargetPort(Integer.parseInt(deviceProps.getProperty("snmpPort")));
			target.setCommunity(deviceProps.getProperty("readCommunity"));
			target.setTimeout(Integer.parseInt(deviceProps.getProperty("timeout")));
			target.setRetries(Integer.parseInt(deviceProps.getProperty("retries")));
			return target;
		} catch (Exception e) {
			out.warning("[ SANUtil - buildSNMPTarget ] No SnmpTarget for " + deviceProps + " : " + e);
			return null;
		}
	}
}
