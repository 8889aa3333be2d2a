package com.zalnera.androidphone.ui.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.pplauncher3.R;

import java.io.File;

public class LocalItemClickListener implements AdapterView.OnItemClickListener {
    private final Context context;
    private final int dataColumn;
    private final int idColumn;
    private Cursor cursor;
    boolean mediaEnabled = true;
    
    public LocalItemClickListener(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        
        this.dataColumn = this.cursor.getColumnIndexOrThrow("_data");
        this.idColumn = this.cursor.getColumnIndexOrThrow("_id");
    }
    
    /**
     * Reads whatever row the cursor points at, so onItemClick must move it first.
     */
    private void playIfExists(Context context, Cursor cursor){
    	String path = cursor.getString(dataColumn);
    	long id = cursor.getLong(idColumn);
    	File f = new File(path);
    	if(!f.exists()){
    		Toast.makeText(context, R.string.download_file_notexist,Toast.LENGTH_SHORT).show();
    		return;
    	}else{
    		playFile(path,id);
    	}
    }
    
    /**
     * Static so it can be used without a listener; only ActivityNotFoundException is caught.
     */
    public static void playVideo(Context context, String path) {
        try {
        	Intent intent = new Intent(Intent.ACTION_VIEW); 
        	intent.setDataAndTypeAndNormalize(Uri.fromFile(new File(path)),"video/*"); 
        	intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.player_error_local), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * The column indices were taken from the constructor's cursor, so a cursor set here must have
	 * the same columns in the same positions.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cursor.moveToPosition(position);
		playIfExists(context, cursor);
	}
    
    public void playFile(String path, long id){
		playVideo(context,path);
    }
}
