// Stand-in for the monitoring server's API.
package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

public interface UserTester {
	int test(ManagedObject mo, TopoAPI topoApi);
}
