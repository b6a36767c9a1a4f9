// Replacement for the CIM client library.
package org.sblim.wbem.client;

public class PasswordCredential {
	final char[] password;

	public PasswordCredential(char[] password) {
		this.password = password;
	}
}
