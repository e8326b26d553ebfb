/*
 * Groups ONU string constants for IP mode, service type and route mode in nested classes. Values
 * use mixed case, so exact comparisons must keep that case.
 */
package com.dalrevex.sdk_fho5000.constant;

public class OnuConst {
	public class IP_MODE {
		public static final String DHCP = "DHCP";
		public static final String Static = "Static";
		public static final String PPPoE = "PPPoE";
	}

	public class SERVICE_TYPE {
		public static final String INTERNET = "INTERNET";
		public static final String TR069 = "TR069";
		public static final String TR069_INTERNET = "TR069_INTERNET";
		public static final String OTHER = "OTHER";
	}

	public class ROUTE_MODE {
		public static final String Bridge = "Bridge";// bridge
		public static final String Route = "Route";// route
	}
}
