/*
 * Reads device identifiers: the Wi-Fi MAC address, a CPU name from /proc/cpuinfo, a DES-encrypted
 * form of the MAC, and a device id kept in shared preferences. Every getter returns "" instead of
 * null when nothing can be read. The preference read and the MAC fallback need AlriTra.getAct() to
 * return an activity.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.api.AlriTra;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息：MAC地址、CPU信息
 */
public class CMacAddr2 {
	private static final String TAG = CMacAddr2.class.getSimpleName();
	private static CMacAddr2 ins = null;

	public static CMacAddr2 getins() {
		if (ins == null)
			ins = new CMacAddr2();
		return ins;
	}

	/**
	 * @return 无线网卡的MAC地址，读不到时为""
	 */
	public String getMacAddress() {
		try {
			// wlan0 is read directly first, and the WifiManager below is only the fallback.
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] addr = wlan == null ? null : wlan.getHardwareAddress();
			if (addr != null && addr.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (byte b : addr) {
					if (sb.length() > 0)
						sb.append(":");
					// Masking with 0xff avoids sign extension, so byte -1 prints as "ff" rather
					// than a negative number.
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (SocketException e) {
			SDKLog.d(TAG, "wlan0: " + e);
		}
		WifiManager wifi = (WifiManager) AlriTra.getAct().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * @return /proc/cpuinfo中的硬件名（Hardware，没有时取model name或Processor），读不到时为""
	 */
	public String GetCpuInfo() {
		String model = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// Lines without a colon, such as blank separators, are skipped.
				if (colon < 0)
					continue;
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				// A Hardware line wins and ends the scan. Otherwise the first model name or
				// Processor line found is kept.
				if (key.equals("Hardware")) {
					model = value;
					break;
				}
				if (model.length() == 0 && (key.equals("model name") || key.equals("Processor"))) {
					model = value;
				}
			}
			reader.close();
		} catch (IOException e) {
			SDKLog.d(TAG, "cpuinfo: " + e);
		}
		return model;
	}

	/**
	 * @return 加密后的MAC地址，没有MAC时为""
	 */
	public String getEncryptMac() {
		String mac = getMacAddress();
		// An empty MAC stays "" instead of being encrypted.
		return mac.length() == 0 ? "" : AlriTraUtil.desEncodeString(mac);
	}

	/**
	 * @return 旧版SDK保存的设备号，没有时为""
	 */
	public String getOldMacAddress() {
		return AlriTra.getAct().getSharedPreferences("alritra_device", Context.MODE_PRIVATE).getString("deviceId", "");
	}
}
