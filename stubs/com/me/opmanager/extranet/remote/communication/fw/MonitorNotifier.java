// Stand-in for the monitoring server's API: prints what it would send.
package com.me.opmanager.extranet.remote.communication.fw;

import com.adventnet.persistence.DataObject;

public class MonitorNotifier {
	public static void sendData(DataObject data, int dataType, int operation, int priority) {
		System.out.println("MonitorNotifier.sendData(" + dataType + ", " + operation + ", " + priority + "): " + data);
	}
}
