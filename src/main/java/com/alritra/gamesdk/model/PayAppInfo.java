/*
 * Plain holder of the WoStore app identity fields, serialized as a whole.
 */
package com.alritra.gamesdk.model;

/**
 * The WoStore app info, filled by WoStore.init and sent as "appInfo" (ThirdPay.getWoStorePayInfo).
 */
public class PayAppInfo {
	public String appName;//应用名称
	public String appDeveloper;//开发者名称
	public String cpId;
	public String woAppId;
	public String channelId;
}
