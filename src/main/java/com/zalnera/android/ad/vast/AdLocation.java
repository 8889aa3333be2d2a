/*
 * Holds one device location (latitude, longitude, accuracy and city code) as a lazily created
 * shared instance, and moves such objects to and from a file with Java object serialization.
 * readAdLocation and saveAdLocation work only on the object they are given or read, never on the
 * shared instance, so a caller must store a loaded location itself if it is to be shared.
 */
package com.zalnera.android.ad.vast;

import com.zalnera.android.util.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdLocation implements Serializable {
	/**
	 * Static fields are never written by serialization, so a saved file holds only the four fields
	 * below.
	 */
	private static AdLocation instance;

	private double latitude;
	private double longitude;
	private double accuracy;
	private String cityCode;
	
	private AdLocation() { }
	
	public static AdLocation getinstance() {
		if (instance == null) {
			instance = new AdLocation();
		}
		return instance;
	}
	
	/**
	 * Returns null when the file is missing, unreadable or holds something other than an
	 * AdLocation, because a failed cast lands in the same catch as an I/O error.
	 */
	public static AdLocation readAdLocation(File adLocationFile) {
		AdLocation adLocation = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(adLocationFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			adLocation = (AdLocation) ois.readObject();
			ois.close();
			fis.close();
		} catch (Exception e) {
			LogUtils.debug(e.toString());
			adLocation = null;
		} finally {
			// Closes the file stream when an exception skipped the explicit closes above; after a
			// normal read the stream is closed a second time here.
			closeQuietly(fis);
		}
		return adLocation;
	}
	
	public static void saveAdLocation(AdLocation adLocation, File outFile) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(adLocation);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			LogUtils.debug(e.toString());
		} finally {
			closeQuietly(fos);
		}
	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				LogUtils.debug(e.toString());
			}
		}
	}
	
	public double getAccuracy() {
		return accuracy;
	}
	public String getCityCode() {
		return cityCode;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
