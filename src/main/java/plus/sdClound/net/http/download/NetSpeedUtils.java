/*
 * Measures app throughput from Android TrafficStats counters and formats it for display. Each
 * speed method keeps its previous counter and timestamp in static fields, so every call reports
 * the average rate since the last call. Receive and transmit keep separate state.
 */
package plus.sdClound.net.http.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import plus.sdClound.app.AppApplication;

public class NetSpeedUtils {

	/**
	 * These fields are used by the download speed method and start at 0, so the first reading covers
	 * all time since the epoch.
	 */
	public static long lastTotalRxBytes;
	public static long lastTimeStamp;
	private static long lastTotalTxBytes;
	private static long lastTxTimeStamp;
	
	public static int getAppUid() {
		// Stays -1 if the package lookup throws.
		int uid = -1;
		PackageManager pm = AppApplication.getInstance().getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo("plus.sdClound", PackageManager.GET_META_DATA);
			uid = ai.uid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uid;
	}

	public static long getTotalRxBytes(int uid) {
		// Counts are in KB; the result is 0 when per-uid receive stats are unsupported.
		return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
				.getTotalRxBytes() / 1024);// 转为KB
	}

	public static long getNetSpeed(int uid) {
		long total = getTotalRxBytes(uid);
		long nowTimeStamp = System.currentTimeMillis();
		long calculationTime = (nowTimeStamp - lastTimeStamp);
		// Two calls in the same millisecond return 0 and keep the old reading, which avoids
		// dividing by zero.
		if (calculationTime == 0) {
			return calculationTime;
		}
		//速率
		long speed = ((total - lastTotalRxBytes) * 1000 / calculationTime);
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = total;
		return speed;
	}
	
	public static long getTotalTxBytes(int uid) {
		return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
				.getTotalTxBytes() / 1024);// 上传
	}

	public static long getNetSpeedTx(int uid) {
		long total = getTotalTxBytes(uid);
		long nowTimeStamp = System.currentTimeMillis();
		long calculationTime = (nowTimeStamp - lastTxTimeStamp);
		// Unlike the receive side, a zero interval counts as one second, so the reading is still
		// stored.
		if (calculationTime == 0) {
			calculationTime = 1000L;
		}
		long speed = ((total - lastTotalTxBytes) * 1000 / calculationTime);
		lastTxTimeStamp = nowTimeStamp;
		lastTotalTxBytes = total;
		return speed;
	}

	/**
	 * 转换成KB/S或者MB/S
	 */
	public static String speedFormat(int speed) {
		String str = "";
		// Above 1024 the value is shown in MB with one truncated decimal: 2560 gives 2 with
		// remainder 512, and 512 × 10 / 1024 = 5, so "2.5m/s". Exactly 1024 stays "1024kb/s".
		if (speed > 1024) {
			int M = speed / 1024;
			int bit = speed - M * 1024;
			int bitInt = bit * 10 / 1024;
			str = M + "." + bitInt + "m/s";
		} else {
			str = speed + "kb/s";
		}
		return str;
	}
}
