/*
 * Starts a FcSwitchAgent on a free UDP port and runs Host.main in poll mode, which registers the
 * switch, its credentials and its port rows and calls CiscoStatusPoller.test. The test then checks
 * the events sourced from the switch and the rows the poll stored.
 */
package com.me.opstor.statuspoll.fcswitch;

import static org.junit.Assert.assertEquals;

import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;

import devices.FcSwitchAgent;
import example.Host;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class CiscoStatusPollerTest {

	private static List<String> pollEvents(String name, long id, DefaultUdpTransportMapping agent, String ports) {
		// Host numbers port i of switch id as id*1000+i, so port 1 of switch 1 is 1001; it polls
		// with a 1 second timeout and no retries.
		Host.main(("poll ip=127.0.0.1 community=public connUnitId=1 name=" + name + " id=" + id + " snmpPort=" + agent.getListenAddress().getPort() + " ports=" + ports).split(" "));
		return ((EventAPI) NmsUtil.getAPI("EventAPI")).getEvents().stream().map(e -> e.getProperties()).filter(p -> name.equals(p.get("source")))
				.map(p -> p.get("severity") + " " + p.get("text")).collect(Collectors.toList());
	}

	@Test
	public void failedSwitchAndDownPortRaiseEventsAndStoreStatus() throws Exception {
		// port 1 is down for linkFailure, port 2 is admin-down and raises no event
		DefaultUdpTransportMapping agent = FcSwitchAgent.start("0", "public", ".1.3.6.1.3.94.1.6.1.6.1=5", ".1.3.6.1.2.1.2.2.1.7.1=1",
				".1.3.6.1.2.1.2.2.1.8.1=2", ".1.3.6.1.4.1.9.9.289.1.1.2.1.7.1=7", ".1.3.6.1.2.1.2.2.1.7.2=2", ".1.3.6.1.2.1.2.2.1.8.2=2");
		// Both events are severity 1; switch code 5 and cause 7 read as FAILED and linkFailure in
		// the FcFaUtil and CiscoUtil tables.
		assertEquals(List.of("1 FC SWITCH OPERATIONAL STATUS : FAILED", "1 FC PORT OPERATIONAL STATUS : OFFLINE,ADMIN STATUS : ONLINE,CAUSE : linkFailure"),
				pollEvents("switch-a", 1, agent, "1,2"));
		agent.close();
		assertEquals("[FcFaSwitch{SWITCH_ID=1, CONN_UNIT_ID=1, OPER_STATUS=FAILED, STATE=unknown}]", DataAccess.get("FcFaSwitch", Map.of("SWITCH_ID", 1L)).toString());
		assertEquals("[Port{DEVICE_ID=1001, PORT_INDEX=1, OPER_STATUS=OFFLINE, ADMIN_STATUS=ONLINE}]", DataAccess.get("Port", Map.of("DEVICE_ID", 1001L)).toString());
		// The admin-down port raises no event, yet it is stored as unavailable with status 1.
		assertEquals("[Availability{MONAME=switch-a_Port2, STATUS=1, AVAILABLE=false}]", DataAccess.get("Availability", Map.of("MONAME", "switch-a_Port2")).toString());
	}

	@Test
	public void silentAgentRaisesAgentDownEvent() throws Exception {
		DefaultUdpTransportMapping agent = FcSwitchAgent.start("0", "other-community");
		// The agent answers only its own community, so the poll gets no reply and reports the
		// agent down at severity 3.
		assertEquals(List.of("3 FCSWITCH STATUS : SNMP AGENT DOWN"), pollEvents("switch-b", 2, agent, "1"));
		agent.close();
	}
}
