/*
 * Supplies the common values each request carries: app type and OS codes, app version, device
 * identifiers, a local IPv4 address and a sequence number. Everything is static; the only state is
 * the sequence counter, shared by the whole process. Where a lookup is guarded, an empty string
 * comes back instead of null.
 */
package com.minotec.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求公共字段：应用与设备信息、流水号
 */
public class InterfaceUtil {
	/**
	 * Shared by all getSeq calls; AtomicInteger gives concurrent callers distinct increments.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	/** 应用类型：1 手机客户端 */
	public static String getAppType() {
		return "1";
	}

	/** 系统类型：1 Android */
	public static String getAppOs() {
		return "1";
	}

	public static String getAppVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty version string, not null.
			return "";
		}
	}

	/** 没有电话权限时以 ANDROID_ID 代替 */
	public static String getIMEI(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getIMSI(Context ctx) {
		// Returns the same ANDROID_ID as getIMEI, so the IMEI and IMSI fields always match.
		return getIMEI(ctx);
	}

	public static String getDeviceSN(Context ctx) {
		return Build.SERIAL == null ? "" : Build.SERIAL;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	/** Android 6 起系统不再给出真实 MAC，按固定值上送 */
	public static String getMAC(Context ctx) {
		return "02:00:00:00:00:00";
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					// Takes the first non-loopback IPv4 address in enumeration order; IPv6
					// addresses are skipped, and with several interfaces up the pick depends on
					// that order.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 取不到地址时上送空串
		}
		return "";
	}

	/** 流水号：时间 + 递增序号 */
	public static String getSeq() {
		// A new SimpleDateFormat per call because the class isn't thread-safe; the counter part is
		// four digits, e.g. the 12th call ends in "0012" and the 10000th wraps to "0000".
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ String.format("%04d", SEQ.incrementAndGet() % 10000);
	}
}
