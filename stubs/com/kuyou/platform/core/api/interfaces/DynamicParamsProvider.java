// Stand-in for the Kuyou (Kugou) platform SDK (DynamicParamsProvider), which cannot be had here:
// the game's role and order details the platform asks for.
package com.kuyou.platform.core.api.interfaces;

public interface DynamicParamsProvider {
	String getRoleName();

	String getExtension1();

	String getExtension2();

	int getServerId();

	String createNewOrderId();
}
