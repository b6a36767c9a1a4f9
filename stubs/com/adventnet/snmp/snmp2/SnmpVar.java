// Replacement for the SNMP beans library.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Variable;

public class SnmpVar {
	private final Variable variable;

	public SnmpVar(Variable variable) {
		this.variable = variable;
	}

	@Override
	public String toString() {
		return variable.toString();
	}
}
