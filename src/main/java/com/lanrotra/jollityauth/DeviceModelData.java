package com.lanrotra.jollityauth;

import android.os.Build;

/**
 * The device's readable name, sent to the auth page as Phone_Model.
 */
public class DeviceModelData {

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G930F"; the model alone when it already begins
	 * with the manufacturer, e.g. "Google Pixel 7" rather than "Google Google Pixel 7".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
		if (name.isEmpty()) {
			return name;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
