/*
 * Checks whether a CIM server exposes a storage system that is not yet in the topology database.
 * discover reads connection settings from the given Properties, opens a CIMClient and enumerates
 * TPD_StorageSystem instances. When it finds the first instance whose Name is not already a
 * managed object, it writes the connection settings back into the same Properties and returns
 * true. When the enumeration fails, the exception text picks an HTML message that is kept in
 * errorMsg for getErrorMsg, and a client that was created is closed on every path.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;

import java.util.Enumeration;
import java.util.Properties;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.PasswordCredential;
import org.sblim.wbem.client.UserPrincipal;

public class ThreePARArrayDiscovery implements SANDiscoveryInterface{ 
	private static SANLogger out = new SANLogger(ThreePARArrayDiscovery.class.getName());
    /**
     * HTML text for the caller after a failed discover; it is assigned only on enumeration errors
     * and never cleared, so it keeps its prior value (initially empty) when the error text matches
     * none of the checked codes.
     */
    private String errorMsg = "";
    
	public boolean discover(Properties moProps)  {	
		String username = "";
		String password = "";
		// This default is replaced by the namespace property before it is used.
		String namespace = "root/tpd";
		// Not read from moProps; this fixed value is what gets written back as the timeout
		// property on success.
		int timeout = 20000; // default timeout value
		CIMClient client = null;
		try {
			
			String smiServerIP = (String) moProps.get("smiServerIP");
			username = (String) moProps.get("smiusername");
			password = (String) moProps.get("smipassword");
			String ssl = (String) moProps.get("ssl");
			namespace = (String) moProps.get("namespace");
			String port = (String) moProps.get("port");
			String protocol = "https";
			if(ssl.equalsIgnoreCase("Disabled")) {
				protocol = "http";
			}
			
			String uri       = protocol + "://"+smiServerIP+":"+port;
			
			CIMNameSpace ns = new CIMNameSpace(uri,namespace );
			// Print CIMNamespace properties
			out.info("[ ThreePARArrayDiscovery - discover ] CIM NameSpace Params : "+
					" Host - " + ns.getHost() + " :: Port - " + ns.getPort() +
					" :: Scheme - " + ns.getScheme() + " :: NameSpace - " + ns.getNameSpace());
			// Print CIMNamespace Name
			out.info("[ThreePARArrayDiscovery - discover ] CIMNameSpace = " + ns );
			// Create CIMClient instance
			final UserPrincipal principal = new UserPrincipal(username);
			final PasswordCredential credential = new PasswordCredential(password.toCharArray());
			client = new CIMClient(ns, principal, credential);
			final CIMObjectPath path = new CIMObjectPath("TPD_StorageSystem");
			Enumeration instances = null;
			try {
				
				// A failure here is handled locally: instances stays null, so control falls
				// through to the warning below and discover returns false after errorMsg is set.
				instances = client.enumerateInstances(path, true, false);
			} catch (Exception ex) {
				out.warning("[ThreePARArrayDiscovery - discover ] [SSL "+ssl+"] Problem while communicating through " + protocol + ". Error Message :: "+ ex.getMessage());
				// Handle the exception
				if(ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) {
					errorMsg = "<br/><ol><STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"</STRONG><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+"</li></ol>";
				} else if(ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1 ){
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror3");
				} else if(ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1 ){
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror4");
				}else if(ex.getMessage().indexOf("XMLERROR") != -1){
					errorMsg = "<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<align='left'></STRONG><ol><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+" </li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror3")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror4")+" </li></ol></align>";
				}
				out.warning("[ ThreePARArrayDiscovery - discover ] Exception while trying to discover HP 3Par Storage Array. Message = " + ex.getMessage() );
				out.throwing(ex);       
			}
			// An empty enumeration is handled like a failed one and ends at the warning and the
			// false result.
			if (instances != null && instances.hasMoreElements()) {
				boolean isDiscovered = false;
				boolean threePARAvailable = false;
				final TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
				while (instances.hasMoreElements()) {
					// get the current object instance and get its property list 
					final CIMInstance instance = (CIMInstance) instances.nextElement();
					// get the property 'NAME' value from instance 
					final CIMProperty nameProperty = instance.getProperty("Name");
					// Instances without a usable Name cannot be matched against the topology, so
					// they are skipped and the search goes on.
					if (nameProperty == null || nameProperty.getValue() == null || nameProperty.getValue().toString().equals("") ) {
						continue;
					}
					// The search stops at the first named system that is not yet managed; a
					// provider whose systems are all already present yields false.
					if (topoApi.isManagedObjectPresent(nameProperty.getValue().toString()) == false)
					{
						threePARAvailable = true;
						break;
					}
				}
				if (threePARAvailable == true) { // possible obj not already added in the topology DB
					// The settings go back into the caller's Properties; the namespace is written
					// under the key nameSpace, not under the namespace key it was read from.
					moProps.setProperty("smiusername", username);
					moProps.setProperty("smipassword", password);
					moProps.setProperty("nameSpace", namespace);
					moProps.setProperty("timeout", timeout+"");
					moProps.setProperty("port", port+"");
					moProps.setProperty("ssl", ssl);
					moProps.setProperty("protocol", protocol);
					isDiscovered = true;
				} else {
					// Reached when every instance lacked a Name or every named system was already
					// managed.
					out.info("[ ThreePARArrayDiscovery - discover ] Discovery FAILED - Unable to get value of NAME attribute for any systems");
				}
				// Returning from inside the try still runs the finally block, so the client is
				// closed before the caller gets the result.
				return isDiscovered;
			}
			out.warning("[ ThreePARArrayDiscovery - discover ] Instances not available for TPD_StorageSystem");
		}
		catch( final Exception e) {
			out.warning("[ ThreePARArrayDiscovery - discover ] Exception while trying to discover HP 3Par Storage Array. Message = " + e.getMessage() );
			out.throwing(e);
		}
		finally {
			// Errors while closing are only logged and never change the returned value.
			try {
				if(client != null) {
					client.close();
				}
			}
			catch( final Exception e) {
				out.warning("[ ThreePARArrayDiscovery - discover ] Exception while closing the client." );
				out.throwing(e);
			}
		}
		return false;
	}
	
	public String getErrorMsg() {
	        return this.errorMsg;
	}
}
