// Replacement for the CIM client library.
package org.sblim.wbem.cim;

public class CIMProperty {
	private final Object value;

	public CIMProperty(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
