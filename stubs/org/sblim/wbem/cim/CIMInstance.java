// Replacement for the CIM client library.
package org.sblim.wbem.cim;

import java.util.Map;

public class CIMInstance {
	private final Map<String, CIMProperty> properties;

	public CIMInstance(Map<String, CIMProperty> properties) {
		this.properties = properties;
	}

	public CIMProperty getProperty(String name) {
		return properties.get(name);
	}
}
