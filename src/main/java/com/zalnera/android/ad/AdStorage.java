/*
 * Persists AdData per ad slot in the app's private file storage, with the slot id as the file name
 * and Java serialization as the format. getInstance creates one instance on its first call and
 * keeps that call's Context; later arguments are ignored. Reads and writes never throw: failures
 * are logged through LogUtils, and loading then yields null.
 */
package com.zalnera.android.ad;

import android.content.Context;

import com.zalnera.android.util.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdStorage {

	private volatile static AdStorage instance;
	
	Context context;
	public static String PREFS_NAME="AdPreferences";
	
	private AdStorage(Context c) {
		context=c;
	}
	
	public static AdStorage getInstance(Context c) {
		if(instance==null) {
			instance=new AdStorage(c);
		}
		return instance;
	}
	
    public void saveAdData(AdData adData,String slotId) {
        
    	// Locking the instance keeps two saves from writing the same file at once; MODE_PRIVATE
    	// replaces any earlier content of the file.
    	synchronized(this) {
	    	FileOutputStream fos = null;
	    	try {
		        // openFileOutput rejects a name containing a path separator, so such a slot id
		        // lands in the catch block and nothing is saved.
		        fos = context.openFileOutput(slotId, Context.MODE_PRIVATE);
		        ObjectOutputStream oos = new ObjectOutputStream(fos);           
		        oos.writeObject(adData);
		        oos.flush();
		        oos.close();
		        fos.flush();
		        fos.close();
	    	} catch(Exception e) {
	    		LogUtils.debug(e.toString());
	    	} finally {
	    		if(fos!=null) {
	    			try { fos.close(); } catch(Exception e) { LogUtils.debug(e.toString()); }
	    		}
	    	}
    	}
    }
    
    /**
     * Scans context.fileList() for an exact name match; slotId must not be null because equals is
     * called on it.
     */
    public boolean fileExists(String slotId) {
   	 boolean result=false;
   	 String[] list=context.fileList();
   	 for(String name:list) {
   		 if(slotId.equals(name)) {
   			result=true;
   			break;
   		 }
   	 }
   	 return result;
   }
    
    public  AdData loadAdData(String slotId) {
        AdData adData=null;
        FileInputStream fis=null;
        try {
        	if(!fileExists(slotId)) {
        		return null;
        	}
            fis = context.openFileInput(slotId);
            ObjectInputStream ois = new ObjectInputStream(fis);
            adData=(AdData) ois.readObject();
           
            ois.close();
 	        fis.close();
 	        
        } catch(Exception e) {
        	 LogUtils.debug(e.toString());
        	 adData=null;
        } finally {
        	if(fis!=null) {
        		try { fis.close(); } catch(Exception e) { LogUtils.debug(e.toString()); }
        	}
        }
        
        return adData;
    }
}
