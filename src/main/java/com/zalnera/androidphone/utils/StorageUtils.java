/*
 * Finds an app directory on removable storage. It lists volumes through reflection on
 * StorageManager, and for the first removable volume where Android/data/com.zalnera.androidphone
 * exists or can be created, returns that path. It returns null when context or its external files
 * dir is missing, or when the volume lookup fails or finds none. It returns "internal" when
 * volumes were listed but none yielded the directory.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;

import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class StorageUtils {

    public static String getExternalStoragePath(Context context) {
    	String extPath = null;
    	if(context == null || context.getExternalFilesDir(null) == null) {
    	    return extPath;
    	}
    	context.getExternalFilesDir(null).getAbsolutePath();
        
    	VolumeInfo[] volumes =  getVolumes(context);
        if(volumes != null && volumes.length > 0) {
        	int l = volumes.length;
	        for( int i = 0; i < l; i++ ) {
	        	VolumeInfo volume = volumes[i];
	        	if(volume != null && volume.removable) {
	        		extPath = volume.path;
	        		try {
	        			// mkdir creates one level at a time, so each segment is appended and
	        			// created in turn. /storage/sdcard1 becomes /storage/sdcard1/Android, then
	        			// .../Android/data, then .../Android/data/com.zalnera.androidphone.
	        			String[] ss = new String[]{
	        					"/Android",
	        					"/data",
	        					"/com.zalnera.androidphone"
	        				};
        				int sl = ss.length; 
        				for( int j = 0; j < sl; j++ ) {
		        			extPath += ss[j];
		        			File f = new File(extPath);
		        			if(!f.exists()) {
		        			    f.mkdir();
		        			}
		        		}	        			
        			} catch (Exception e) {
        			    LogUtils.error("path get ext app error");
        			}
        			
	        		// Success is judged by whether the directory exists, not by mkdir's result, so
	        		// an existing directory counts; otherwise the loop moves to the next removable
	        		// volume.
	        		if(new File(extPath).exists()) {
	        			LogUtils.error("path ext app dir " + extPath);
	        			return extPath;
	        		}
	        	}
	        }
	        return "internal";
        }

        return extPath;
    }
    
    /**
     * getVolumePaths and getVolumeList are reached by reflection. The array is sized from
     * getVolumePaths and filled by index from getVolumeList, so both must list the same volumes in
     * the same order. Entries with a null path or flag stay null, and the caller skips them. Any
     * exception, such as a method missing on the running Android version, makes the whole result
     * null.
     */
    private static VolumeInfo[] getVolumes(Context context) {
        VolumeInfo[] vi = null;
    	try {
    		Object s = context.getSystemService("storage");
    		int l = ((String[])s.getClass().getMethod("getVolumePaths").invoke(s)).length;
    		vi = new VolumeInfo[l];
    		Object arr = s.getClass().getMethod("getVolumeList").invoke(s);
    		Class<?> sv = Class.forName("android.os.storage.StorageVolume");
    		Method isrm = sv.getMethod("isRemovable");
    		Method ph = sv.getMethod("getPath");
    		for( int i = 0; i < l; i++ ) {
    			Object t = isrm.invoke(Array.get(arr, i));
    			Object p = ph.invoke(Array.get(arr, i));
    			if(p != null && t != null) {
    				vi[i] = new VolumeInfo((String)p, (Boolean)t);
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		LogUtils.error("get sdcard " + e);
    		vi = null;
    	}
    	return vi;
    }

}
