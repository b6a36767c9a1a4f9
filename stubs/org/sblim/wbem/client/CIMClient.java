// Replacement for the CIM client library: EnumerateInstances as a CIM-XML call over HTTP(S).
package org.sblim.wbem.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CIMClient {
	private final CIMNameSpace ns;
	private final String authorization;

	public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential) {
		this.ns = ns;
		authorization = "Basic " + Base64.getEncoder().encodeToString((principal.name + ":" + new String(credential.password)).getBytes(StandardCharsets.UTF_8));
	}

	public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws Exception {
		String body = "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLEREQ>"
				+ "<IMETHODCALL NAME=\"EnumerateInstances\"><LOCALNAMESPACEPATH><NAMESPACE NAME=\"" + ns.getNameSpace().replace("/", "\"/><NAMESPACE NAME=\"")
				+ "\"/></LOCALNAMESPACEPATH><IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"" + path.getObjectName() + "\"/></IPARAMVALUE>"
				+ "<IPARAMVALUE NAME=\"DeepInheritance\"><VALUE>" + deep + "</VALUE></IPARAMVALUE><IPARAMVALUE NAME=\"LocalOnly\"><VALUE>" + localOnly
				+ "</VALUE></IPARAMVALUE></IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>";
		HttpURLConnection connection = (HttpURLConnection) new URL(ns.getScheme(), ns.getHost(), ns.getPort(), "/cimom").openConnection();
		connection.setDoOutput(true);
		Map.of("Content-Type", "application/xml; charset=\"utf-8\"", "CIMOperation", "MethodCall", "CIMMethod", "EnumerateInstances",
				"CIMObject", URLEncoder.encode(ns.getNameSpace(), StandardCharsets.UTF_8), "Authorization", authorization).forEach(connection::setRequestProperty);
		try {
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			connection.getResponseCode();
		} catch (IOException e) {
			throw new Exception("CIMCLIENT_ERR_CONNECTION_FAILED: " + e);
		}
		if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new Exception("CIM_ERR_ACCESS_DENIED");
		}
		Document document;
		try (InputStream answer = connection.getInputStream()) {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(answer);
		} catch (Exception e) {
			throw new Exception("XMLERROR: " + e.getMessage());
		}
		if (!document.getDocumentElement().getTagName().equals("CIM")) {
			throw new Exception("XMLERROR: no CIM element");
		}
		NodeList errors = document.getElementsByTagName("ERROR");
		if (errors.getLength() > 0) {
			Element error = (Element) errors.item(0);
			String code = error.getAttribute("CODE");
			// Failures come as a plain Exception with the error name in the message, unlike the
			// library, which throws CIMException.
			String name = code.equals("2") ? "CIM_ERR_ACCESS_DENIED" : code.equals("3") ? "CIM_ERR_INVALID_NAMESPACE" : "CIM error " + code;
			throw new Exception(name + ": " + error.getAttribute("DESCRIPTION"));
		}
		Vector<CIMInstance> instances = new Vector<>();
		NodeList found = document.getElementsByTagName("INSTANCE");
		for (int i = 0; i < found.getLength(); i++) {
			Map<String, CIMProperty> properties = new HashMap<>();
			NodeList props = ((Element) found.item(i)).getElementsByTagName("PROPERTY");
			for (int j = 0; j < props.getLength(); j++) {
				NodeList values = ((Element) props.item(j)).getElementsByTagName("VALUE");
				// Each property keeps only the text of its first VALUE, as a String or null,
				// whereas the library's CIMProperty holds a typed CIMValue.
				properties.put(((Element) props.item(j)).getAttribute("NAME"), new CIMProperty(values.getLength() == 0 ? null : values.item(0).getTextContent()));
			}
			instances.add(new CIMInstance(properties));
		}
		return instances.elements();
	}

	/**
	 * Does nothing in this stub, whereas the library's close releases the client's resources.
	 */
	public void close() {
		// each call has its own connection
	}
}
