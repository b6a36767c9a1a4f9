/*
 * Runs ThreePARArrayDiscovery against a SmisProvider on a free local port and checks the boolean
 * result plus what it leaves in the Properties or in getErrorMsg. The NmsUtil topology is shared
 * across the JVM, so OLD-ARRAY stays registered after the second test.
 */
package com.me.opstor.discovery.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.sun.net.httpserver.HttpServer;

import devices.SmisProvider;

import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class ThreePARArrayDiscoveryTest {

	private static Properties props(int port, String namespace, String password) {
		Properties props = new Properties();
		props.putAll(Map.of("smiServerIP", "127.0.0.1", "port", "" + port, "ssl", "Disabled", "namespace", namespace, "smiusername", "admin", "smipassword", password));
		return props;
	}

	private static String errorOfFalse(Properties props) {
		ThreePARArrayDiscovery discovery = new ThreePARArrayDiscovery();
		assertFalse(discovery.discover(props));
		return discovery.getErrorMsg();
	}

	@Test
	public void discoversNewSystemAndWritesSettingsBack() throws Exception {
		// Port "0" lets the system choose a free port, which is read back below; the provider
		// accepts admin with secret and reports one system, NEW-ARRAY.
		HttpServer server = SmisProvider.start("0", "admin", "secret", "NEW-ARRAY");
		int port = server.getAddress().getPort();
		Properties props = props(port, "root/tpd", "secret");
		assertTrue(new ThreePARArrayDiscovery().discover(props));
		server.stop(0);
		// Discovery writes nameSpace, protocol and timeout back into the same Properties.
		assertEquals("root/tpd http 20000 " + port + " Disabled", String.join(" ", props.getProperty("nameSpace"), props.getProperty("protocol"),
				props.getProperty("timeout"), props.getProperty("port"), props.getProperty("ssl")));
	}

	@Test
	public void falseWhenNothingIsNewOrTheProviderFails() throws Exception {
		ManagedObject managed = new ManagedObject();
		managed.setName("OLD-ARRAY");
		((TopoAPI) NmsUtil.getAPI("TopoAPI")).addObject(managed);
		HttpServer server = SmisProvider.start("0", "admin", "secret", "OLD-ARRAY");
		int port = server.getAddress().getPort();
		// The provider reports only OLD-ARRAY, which is already in the topology, so discovery
		// returns false with an empty message.
		assertEquals("", errorOfFalse(props(port, "root/tpd", "secret")));
		// A wrong password gets HTTP 401; a namespace other than root/tpd gets a CIM error
		// element.
		assertEquals("<br/>The user name and password are right.", errorOfFalse(props(port, "root/tpd", "wrong")));
		assertEquals("<br/>The namespace is right.", errorOfFalse(props(port, "root/other", "secret")));
		server.stop(0);
		// With the server stopped, the connection fails and the message lists things to check.
		assertTrue(errorOfFalse(props(port, "root/tpd", "secret")).contains("Check the following:"));
	}
}
