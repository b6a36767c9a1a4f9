// Replacement for the CIM client library.
package org.sblim.wbem.cim;

import java.net.URI;

public class CIMNameSpace {
	private final URI uri;
	private final String nameSpace;

	public CIMNameSpace(String uri, String nameSpace) {
		this.uri = URI.create(uri);
		this.nameSpace = nameSpace;
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getScheme() {
		return uri.getScheme();
	}

	public String getNameSpace() {
		return nameSpace;
	}

	@Override
	public String toString() {
		return uri + "/" + nameSpace;
	}
}
