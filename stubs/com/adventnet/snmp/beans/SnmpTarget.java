// Replacement for the SNMP beans library: SNMPv2c GET through org.snmp4j.
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTarget {
	private static final int TIMEOUT = 22;
	private final CommunityTarget<UdpAddress> target = new CommunityTarget<>();
	private String host;
	private int port;
	private String[] oids;
	private boolean attemptPartial;
	private int errorCode;
	private Snmp snmp;

	public void setTargetHost(String host) {
		this.host = host;
	}

	public void setTargetPort(int port) {
		this.port = port;
	}

	public void setCommunity(String community) {
		target.setCommunity(new OctetString(community));
	}

	public void setTimeout(int seconds) {
		target.setTimeout(seconds * 1000L);
	}

	public void setRetries(int retries) {
		target.setRetries(retries);
	}

	public void setObjectIDList(String[] oids) {
		this.oids = oids;
	}

	public void setAttemptPartial(boolean attemptPartial) {
		this.attemptPartial = attemptPartial;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public SnmpVar[] snmpGetVariables() {
		try {
			if (snmp == null) {
				snmp = new Snmp(new DefaultUdpTransportMapping());
				snmp.listen();
			}
			target.setAddress(new UdpAddress(InetAddress.getByName(host), port));
			// Every request goes out as SNMPv2c; this stub has no setSnmpVersion, unlike the SNMP
			// beans SnmpTarget, where the caller picks v1, v2c or v3.
			target.setVersion(SnmpConstants.version2c);
			PDU request = new PDU();
			for (String oid : oids) {
				request.add(new VariableBinding(new OID(oid)));
			}
			PDU response = snmp.get(request, target).getResponse();
			if (response == null) {
				errorCode = TIMEOUT;
				return null;
			}
			errorCode = response.getErrorStatus();
			if (errorCode != PDU.noError) {
				return null;
			}
			SnmpVar[] vars = new SnmpVar[oids.length];
			for (int i = 0; i < vars.length; i++) {
				Variable value = response.get(i).getVariable();
				if (!value.isException()) {
					vars[i] = new SnmpVar(value);
				} else if (!attemptPartial) {
					errorCode = PDU.noSuchName;
					return null;
				}
			}
			return vars;
		} catch (IOException e) {
			errorCode = PDU.genErr;
			return null;
		}
	}

	public void releaseResources() {
		try {
			if (snmp != null) {
				snmp.close();
			}
		} catch (IOException e) {
			// the socket is gone either way
		}
		snmp = null;
	}
}
