package com.dravalor.happysquirrel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    // Not final, as UnityActivity's MESSAGE_ codes, so that another file can be read instead.
    public static String CPU_MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public static String MEMINFO_FILE = "/proc/meminfo";

    /**
     * The last known location as "latitude,longitude", GPS first, else the network; null when none.
     */
    public static String getLatLngString(Context context) {
	LocationManager manager = (LocationManager) context
		.getSystemService(Context.LOCATION_SERVICE);
	Location location = manager
		.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	if (location == null) {
	    location = manager
		    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
	return location == null ? null : location.getLatitude() + ","
		+ location.getLongitude();
    }

    /**
     * cpu0's top frequency in kHz; "0" (unknown) when it can't be read.
     */
    public static String getMaxCpuFreq() {
	String value = readLine(CPU_MAX_FREQ_FILE, "");
	return value == null ? "0" : value.trim();
    }

    /**
     * MemTotal in kB; "0" (unknown) when it can't be read.
     */
    public static String getRamTotal() {
	String value = readLine(MEMINFO_FILE, "MemTotal:");
	return value == null ? "0" : value.replace("kB", "").trim();
    }

    /**
     * The rest of the file's first line that starts with prefix, or null.
     */
    private static String readLine(String file, String prefix) {
	try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
	    String line;
	    while ((line = reader.readLine()) != null) {
		if (line.startsWith(prefix)) {
		    return line.substring(prefix.length());
		}
	    }
	} catch (IOException e) {
	    Log.e("Utils", e.toString());
	}
	return null;
    }

    public static void showToast(Context context, String text) {
	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
