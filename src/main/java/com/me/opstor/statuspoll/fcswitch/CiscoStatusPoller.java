/*
 * Status poll for a Cisco Fibre Channel switch, run through test. It first re-polls the device's
 * stat PolledData with RouterPoller, then reads the switch status and each port's status over
 * SNMP. The table changes from both steps are collected in one DataObject, which is written with
 * DataAccess.update and passed to MonitorNotifier only when both steps complete without throwing.
 * Severity changes against the device's previous status raise events through EventAPI with
 * category FCSwitch, and availability is updated for each port. test returns the severity the
 * object had before this poll, not the newly read one.
 */
package com.me.opstor.statuspoll.fcswitch;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.wan.RouterPoller;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.CiscoUtil;
import com.me.opstor.utils.FcFaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class CiscoStatusPoller extends AbstractStorageStatusPoller implements UserTester {
	
	static SANLogger out = new SANLogger(CiscoStatusPoller.class.getName());

	public int test(ManagedObject mObj,TopoAPI topoApi) 
	{
		try { // Device STatus Polling
			PolledData pd = null;
			PollAPI pollAPI;
			try{
				// Failures in this first stage are logged and do not stop the SNMP status checks
				// below.
				pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI"); // No i18n
				Properties props = new Properties();
				props.setProperty("name", "stat"); // No i18n
				props.setProperty("agent", mObj.getName()); // No i18n
				Vector pdatas = pollAPI.getObjects("PolledData", props); // No i18n
				// Only the first PolledData named stat for this agent is polled; when there is
				// none, the router poll is skipped.
				if(!pdatas.isEmpty()){
					pd = (PolledData) pdatas.get(0);
				}
				if(pd != null){
					new RouterPoller().poll((OpManagerObject) mObj, pd, null, null); 
				}
			}
			catch(Exception e){
				out.throwing(e);
			}
		}
		catch( final Exception e ){
			out.warning("Exception occured during status poll of Interfaces");
			out.throwing(e);
		}
		// Captured before the updates; both helpers compare their new severities against this one
		// value, and it is also the return value.
		int oldSeverity = mObj.getStatus();
		
		try{
			// One DataObject collects the switch and port field changes so that they are saved and
			// sent together.
			DataObject ciscoDO = DataAccess.constructDataObject();
			Long devId = mObj.getMoID();
			updateSwitchStatus(ciscoDO,devId,mObj,oldSeverity,topoApi);
			updateSwitchPortStatus(ciscoDO,devId,mObj,oldSeverity,topoApi);
			DataAccess.update(ciscoDO);
			MonitorNotifier.sendData(ciscoDO, 318, 1,2);
		}catch(Exception e){
			out.warning("Problem in status poll for "+mObj.getName());
			out.throwing(e);
		}
		return oldSeverity;
	}
	
	private  void updateSwitchStatus(DataObject ciscoDO,Long deviceId,ManagedObject mObj,int oldSeverity,TopoAPI topoApi) throws Exception{
		out.finest("SAN::::CiscoStatusPoller::::updateSwitchStatus::::method called for :"+mObj.getName()); //no I18N
		boolean generateEvent = false;
		int switchSeverity = oldSeverity;
		String eventMessage = null;
		final String ipAddress = ((TopoObject)mObj).getIpAddress();
		// Without a conn unit ID, the switch status is not polled and no switch event is raised,
		// but port polling still runs.
		final String  connUnitId =  (String) SANDBUtil.getCellValueFromDeviceId(deviceId, "FcFaSwitch", "SWITCH_ID", "CONN_UNIT_ID"); //No I18N
		if (connUnitId == null){
			return;
		}

		final Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress",ipAddress);
		// A null target only logs a warning, so no status is read and no event is raised.
		final SnmpTarget target =new SANUtil().buildSNMPTarget(deviceProps);
		if(target == null)
		{
			out.warning("[ CiscoStatusPoller - updateSwitchStatus ] SnmpTarget is null");
		}
		else{
			String operStatus="";
			// The OID is suffixed with the conn unit ID read from FcFaSwitch, so the get returns
			// this switch's value.
			target.setObjectIDList(new String[] { ".1.3.6.1.3.94.1.6.1.6."+connUnitId });
			SnmpVar[] varArr = target.snmpGetVariables();
			if(varArr!=null){
				String[] resultArr  =  SnmpUtil.processResponse(varArr);
					// Only the first response value is used; it is mapped once to a severity and
					// once to the status text stored in the DataObject.
					operStatus  = resultArr[0];
					switchSeverity = FcFaUtil.getSeverityFromStatus(operStatus);
					operStatus = FcFaUtil.getSwitchOperStatus(operStatus);
					FcFaUtil.updateSwitchStatusFields(ciscoDO,deviceId,operStatus,"unknown");
					generateEvent = true;
					eventMessage = "FC SWITCH OPERATIONAL STATUS : "+operStatus;
				}
			else{
				final int errorCode = target.getErrorCode();
				// Only error code 22 is treated as the switch being down: severity is forced to 3,
				// and a ping with a 3 second timeout and 5 retries decides whether the message
				// reports the address or only the SNMP agent as unreachable; other error codes are
				// logged and raise no event.
				if (errorCode == 22){
					final Properties props = new Properties();
					props.setProperty("hostName", ipAddress); 
					props.setProperty("pingTimeout", "3"); //No I18N
					props.setProperty("pingRetries", "5"); //No I18N
					generateEvent = true;
					switchSeverity = 3;
					if(!Ping.ping(props)){
						eventMessage = "FCSWITCH STATUS : IP NOT REACHABLE"; //No I18N
					}
					else{
						eventMessage = "FCSWITCH STATUS : SNMP AGENT DOWN"; //No I18N
					}
				}
				else{
					out.finest("SAN::::CiscoStatusPoller::::updateSwitchStatus():::: SNMP Request failed for ip  "+ ipAddress + " the errorCode is " + errorCode); //No I18N
				}
				
			}
			// An event needs a read result and a severity that differs from the previous one, and
			// the change from -1 to 5 is suppressed; e.g. old 5 and new 3 raises one, while old -1
			// and new 5 does not.
			if (generateEvent && switchSeverity != oldSeverity && !(oldSeverity == -1 && switchSeverity ==5)){ 
				generateStatusPollEvent(switchSeverity, eventMessage, mObj,"FCSwitch"); //No I18N
			}
			target.releaseResources();
		}
	}
	
	private void updateSwitchPortStatus(DataObject ciscoDO,Long deviceId,ManagedObject mObj,int oldSeverity,TopoAPI topoApi) throws Exception{
		out.finest("SAN::::CiscoStatusPoller::::updateSwitchPortStatus::::method called for :"+mObj.getName()); //No I18N
		final String sourceMoName = mObj.getName();
		if(sourceMoName!=null && !sourceMoName.isEmpty()){
			final Hashtable<Object, Object> keyColumnValues = new Hashtable<Object, Object>();
			keyColumnValues.put("PARENTKEY", sourceMoName); //No I18N
			keyColumnValues.put("TYPE","FCSwitchPort"); //No I18N
			// Ports are ManagedObject rows of type FCSwitchPort whose PARENTKEY is the switch
			// name.
			final DataObject portDetails=SANDBUtil.getDataObjectFromCriteriaHash(keyColumnValues, "ManagedObject"); //No I18N
			if(portDetails != null){
				final Iterator ports = portDetails.getRows("ManagedObject"); //No I18N
				while(ports.hasNext()){

					final Row port=(Row) ports.next();
					final Long portMoid=Long.valueOf(port.get("MOID").toString());
					// PORT_INDEX, read from the Port table by the port's MOID, is the index
					// appended to each OID below.
					final int portIndex=(Integer) SANDBUtil.getCellValueFromDeviceId(portMoid, "Port", "DEVICE_ID", "PORT_INDEX"); //No I18N
					
					// Credentials and the SNMP target are built anew for each port, and the target
					// is released at the end of each pass.
					final Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
					deviceProps.put("ipAddress",((TopoObject)mObj).getIpAddress());
					final SnmpTarget target =new SANUtil().buildSNMPTarget(deviceProps);
					if(target == null)
					{
						out.warning("[ CiscoStatusPoller - updateSwitchPortStatus ] SnmpTarget is null");
					}
					else{
						target.setAttemptPartial(true);
						String eventMessage = "";
						// The first two OIDs are the standard IF-MIB ifAdminStatus and
						// ifOperStatus columns and the third is under the Cisco enterprise tree;
						// resultArr keeps this order, so indexes 0, 1 and 2 hold admin status,
						// oper status and cause.
						target.setObjectIDList(new String[] {".1.3.6.1.2.1.2.2.1.7."+portIndex, ".1.3.6.1.2.1.2.2.1.8."+portIndex ,".1.3.6.1.4.1.9.9.289.1.1.2.1.7."+portIndex });
						SnmpVar[] varArr = target.snmpGetVariables();
						if(varArr!=null){
							String[] resultArr  =  SnmpUtil.processResponse(varArr);
							String adminStatus = "";
							String operStatus="";
							String operStatusCause = "";
							int	portSeverity;
							adminStatus=CiscoUtil.getPortAdminStatus(resultArr[0]);
							operStatus=CiscoUtil.getPortOperStatus(resultArr[1]);
							// The port severity comes from the raw oper status value, not from the
							// mapped text.
							portSeverity=CiscoUtil.getPortSeverityFromStatus(resultArr[1]);
							operStatusCause =CiscoUtil.getPortOperStatusCause(resultArr[2]);
							CiscoUtil.updatePortStatusFields(ciscoDO,portMoid,operStatus,adminStatus);
							// The port is marked unavailable only when neither admin nor oper
							// status is ONLINE; if either is ONLINE, it is marked available.
							if(!adminStatus.equalsIgnoreCase("ONLINE") && !operStatus.equalsIgnoreCase("ONLINE")){
								SANDBUtil.updateAvailabilityForMO((String) port.get("NAME"), 1,false);
							}
							else{
								SANDBUtil.updateAvailabilityForMO((String) port.get("NAME"), 5,true);
							}
							// Events are raised only for administratively ONLINE ports, and the
							// port severity is compared with the switch's severity from before the
							// poll, since no previous value is read for the port; the same -1 to 5
							// exception applies.
							if (adminStatus.equalsIgnoreCase("ONLINE") && portSeverity != oldSeverity  && !(oldSeverity == -1 && portSeverity ==5)){
								final StringBuffer messageBuff=new StringBuffer("FC PORT OPERATIONAL STATUS : "); //No I18N
								messageBuff.append(operStatus);
								messageBuff.append(",ADMIN STATUS : "); //No I18N
								messageBuff.append(adminStatus);
								// A cause is appended only for ports that are not ONLINE, e.g. FC
								// PORT OPERATIONAL STATUS : <oper>,ADMIN STATUS : ONLINE,CAUSE :
								// <cause>.
								if(!operStatus.equalsIgnoreCase("ONLINE")){
									messageBuff.append(",CAUSE : "+operStatusCause); //No I18N
								}
								eventMessage = messageBuff.toString();
								// The event is raised against the switch rather than the port, so
								// its entity and source come from the switch name.
								generateStatusPollEvent(portSeverity, eventMessage, mObj,"FCSwitch"); //No I18N
							}
						}
						target.releaseResources();
					}
				}
			}
			else{
				out.warning("Problem in polling ports under FC Switch, PortDetails from ManagedObject is null"); //No I18N
			}
		}
		else{
			out.warning("Problem in polling ports under FC Switch, source MoName is "+sourceMoName); //No I18N
		}

	}
	
	/**
	 * Raises one event with the object name plus _STATE as entity and the object name as source,
	 * stamped with the current time; a failure is logged without the exception and does not reach
	 * the caller.
	 */
	private  void generateStatusPollEvent(int severity,String message,ManagedObject mObj,String category){
		final String moName =mObj.getName();
		try
		{
			final InputEvent eventObj = new InputEvent();
			final Properties eventProp = new Properties();
			eventProp.put("entity", moName+"_STATE"); //No I18N
			eventProp.put("source", moName); //No I18N
			eventProp.put("severity",severity+""); //No I18N
			eventProp.put("category",category); //No I18N
			eventProp.put("text",message); //No I18N
			eventProp.put("time",System.currentTimeMillis()+""); //No I18N
			eventObj.setProperties(eventProp);

			final EventAPI eventAPI = (EventAPI) NmsUtil.getAPI("EventAPI"); //No I18N
			eventAPI.addEvent(eventObj);
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to add a topology event for the object "+moName);
		}	
	}
}
