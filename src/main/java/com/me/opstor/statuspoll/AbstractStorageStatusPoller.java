/*
 * Shared helpers for storage status pollers: generateEvent turns a map of event fields into a
 * platform event and, for child components, updates availability, while getModetails reads a
 * managed object's category and display name. When the server role is 2, both append the batch
 * start ID to the object name so that the name resolves there.
 */
package com.me.opstor.statuspoll;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractStorageStatusPoller{
	
	private static final String EVENT_STARTS = "STORAGE_";
	private static final String EVENT_SEPARATOR = "_";
	/**
	 * Read once at class load; unless the generateStorageServiceDownAlarm system property is
	 * exactly true, severity 4 events are dropped.
	 */
	private static boolean generateServiceDown = System.getProperty("generateStorageServiceDownAlarm") != null && System.getProperty("generateStorageServiceDownAlarm").equals("true");
	private static SANLogger out = new SANLogger(AbstractStorageStatusPoller.class.getName());
	
	/**
	 * Any exception, such as a missing or non-numeric severity, is logged and the remaining steps
	 * are skipped.
	 */
	protected static void generateEvent(Map<String, String> eventProps){
		try{
			String component = eventProps.get("componentName");
			int severity = Integer.valueOf(eventProps.get("severity"));
			if(severity == 4){
				if(!generateServiceDown){
					return;
				}
				// When those events are enabled, severity 4 is passed on as 3.
				severity = 3;
			}
			if(component != null){
				// With the separator prepended, the event type reads STORAGE_ + category +
				// component + _ + status, e.g. category RAID, component Disk and status DOWN give
				// STORAGE_RAID_Disk_DOWN; without a component it is STORAGE_RAID_DOWN.
				component = EVENT_SEPARATOR + component;
			}
			else{
				component = "";
			}
			String moName = eventProps.get("moName");
			if(NmsUtil.getServerRole() == 2){
				long probeID = NmsUtil.getBatch_StartID();
				// The suffix is added only when it is missing, so a name that already carries it
				// is not doubled.
				moName = moName.endsWith("." + probeID) ? moName : moName + "." + probeID ;
			}
			OpManagerServerUtil.generateEvent(eventProps.get("sourceMoName") , severity, moName +"_Poll" ,eventProps.get("category") ,eventProps.get("eventMsg") , EVENT_STARTS + eventProps.get("category") + component + EVENT_SEPARATOR + eventProps.get("status") ,eventProps.get("sourceDisplayName"),  EVENT_STARTS + eventProps.get("category") + component + EVENT_SEPARATOR + eventProps.get("status") );
			// The lookup uses the component with its leading separator, or an empty string when
			// none was given.
			boolean hasMO = SANUtil.storageChildComponents.contains(component);
			if(hasMO && eventProps.containsKey("status")){
				String status = eventProps.get("status");
				if(status.equalsIgnoreCase("DOWN")){
					SANDBUtil.updateAvailabilityForMO(moName, 1,false);
				}
				else{
					SANDBUtil.updateAvailabilityForMO(moName, 5 ,true);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
		}
	}
	
	protected static Map<String, String> getModetails(String moName){
		Map<String, String> moProps = new HashMap<String, String>();
		if(NmsUtil.getServerRole() == 2){
			long probeID = NmsUtil.getBatch_StartID();
			moName = moName.endsWith("." + probeID) ? moName : moName + "." + probeID;
		}
		OpManagerObject mo = APIUtil.getInstance().getMO(moName);
		// instanceof is also false for null, so category is added only when the object was found.
		if (mo instanceof OpManagerObject) {
			moProps.put("category",mo.getCategory());
		}
		moProps.put("displayName",mo.getDisplayName());
		return moProps;
	}
}
