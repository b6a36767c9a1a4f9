// Replacement for the CIM client library.
package org.sblim.wbem.client;

public class UserPrincipal {
	final String name;

	public UserPrincipal(String name) {
		this.name = name;
	}
}
