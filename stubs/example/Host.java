// Example that plays the monitoring server's part: it sets up what the server would and starts a job.
package example;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.discovery.raid.ThreePARArrayDiscovery;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.statuspoll.fcswitch.CiscoStatusPoller;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Host extends AbstractStorageStatusPoller {
	private static final TopoAPI TOPO_API = (TopoAPI) NmsUtil.getAPI("TopoAPI");

	public static void main(String[] args) {
		Properties props = new Properties();
		for (int i = 1; i < args.length; i++) {
			String[] keyValue = args[i].split("=", 2);
			if (keyValue.length == 2) {
				props.setProperty(keyValue[0], keyValue[1]);
			} else {
				TOPO_API.addObject(mo(args[i], null));
			}
		}
		if (args[0].equals("discover")) {
			SANDiscoveryInterface discoverer = new ThreePARArrayDiscovery();
			System.out.println("discovered: " + discoverer.discover(props) + "\nproperties: " + props + "\nerror: " + discoverer.getErrorMsg());
		} else if (args[0].equals("poll")) {
			System.out.println("status: " + poll(props));
			print("FcFaSwitch", "Port", "Availability");
		} else {
			OpManagerObject mo = mo(props.getProperty("moName"), props.getProperty("category"));
			mo.setDisplayName(props.getProperty("sourceDisplayName"));
			TOPO_API.addObject(mo);
			generateEvent(new HashMap(props));
			print("Availability");
			System.out.println("MO details: " + getModetails(mo.getName()));
		}
	}

	private static OpManagerObject mo(String name, String category) {
		OpManagerObject mo = new OpManagerObject();
		mo.setName(name);
		mo.setCategory(category);
		return mo;
	}

	private static int poll(Properties props) {
		OpManagerObject fcSwitch = mo(props.getProperty("name"), "FCSwitch");
		Long id = Long.valueOf(props.getProperty("id"));
		fcSwitch.setIpAddress(props.getProperty("ip"));
		fcSwitch.setMoID(id);
		TOPO_API.addObject(fcSwitch);
		Properties snmp = new Properties();
		snmp.putAll(Map.of("snmpPort", props.getProperty("snmpPort"), "readCommunity", props.getProperty("community"), "timeout", "1", "retries", "0"));
		CredentialsUtil.getInstance().setOpStorSNMPDeviceCredentials(id, snmp);
		DataObject rows = DataAccess.constructDataObject();
		rows.addRow(row("FcFaSwitch", "SWITCH_ID", id, "CONN_UNIT_ID", props.getProperty("connUnitId")));
		for (String index : props.getProperty("ports").split(",")) {
			Long portId = id * 1000 + Integer.parseInt(index);
			rows.addRow(row("ManagedObject", "MOID", portId, "NAME", fcSwitch.getName() + "_Port" + index, "PARENTKEY", fcSwitch.getName(), "TYPE", "FCSwitchPort"));
			rows.addRow(row("Port", "DEVICE_ID", portId, "PORT_INDEX", Integer.valueOf(index)));
		}
		DataAccess.update(rows);
		((PollAPI) NmsUtil.getAPI("PollAPI")).addPolledData(new PolledData("stat", fcSwitch.getName()));
		return new CiscoStatusPoller().test(fcSwitch, TOPO_API);
	}

	private static Row row(String table, Object... columnValues) {
		Row row = new Row(table);
		for (int i = 0; i < columnValues.length; i += 2) {
			row.set((String) columnValues[i], columnValues[i + 1]);
		}
		return row;
	}

	private static void print(String... tables) {
		((EventAPI) NmsUtil.getAPI("EventAPI")).getEvents().forEach(event -> System.out.println("event: " + event.getProperties()));
		for (String table : tables) {
			System.out.println(table + ": " + DataAccess.get(table, Map.of()));
		}
	}
}
