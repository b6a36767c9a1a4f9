// Stand-in for an FC switch's SNMP agent: answers SNMPv2c GETs on 127.0.0.1 from the values it was started with.
package devices;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class FcSwitchAgent {
	public static void main(String[] args) throws IOException {
		System.out.println("listening on 127.0.0.1:" + start(args).getListenAddress().getPort());
	}

	public static DefaultUdpTransportMapping start(String... args) throws IOException {
		Map<OID, Integer32> values = new HashMap<>();
		for (int i = 2; i < args.length; i++) {
			String[] oidValue = args[i].split("=");
			// Values are all served as Integer32, whereas a real agent returns each object's own
			// type.
			values.put(new OID(oidValue[0]), new Integer32(Integer.parseInt(oidValue[1])));
		}
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + args[0]));
		Snmp snmp = new Snmp(transport);
		snmp.addCommandResponder(new CommandResponder() {
			@Override
			public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
				PDU request = event.getPDU();
				// Requests other than GET go unanswered here, whereas an SNMPv2c agent also
				// answers GETNEXT, GETBULK and SET.
				if (request.getType() != PDU.GET || !args[1].equals(new String(event.getSecurityName()))) {
					return;
				}
				PDU response = (PDU) request.clone();
				response.setType(PDU.RESPONSE);
				for (VariableBinding binding : response.getVariableBindings()) {
					binding.setVariable(values.containsKey(binding.getOid()) ? values.get(binding.getOid()) : Null.noSuchInstance);
				}
				try {
					event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
							event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
				} catch (Exception e) {
					System.err.println(e);
				}
				event.setProcessed(true);
			}
		});
		snmp.listen();
		return transport;
	}
}
