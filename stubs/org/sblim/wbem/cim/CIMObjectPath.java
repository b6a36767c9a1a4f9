// Replacement for the CIM client library.
package org.sblim.wbem.cim;

public class CIMObjectPath {
	private final String objectName;

	public CIMObjectPath(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName;
	}
}
