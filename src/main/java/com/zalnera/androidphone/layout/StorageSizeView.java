/*
 * Shows how full the download storage directory is, with a text giving total and free size and a
 * progress bar showing the percentage used. The constructor inflates the layout and fills both at
 * once; calling updateStorageSize again refreshes them.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.androidphone.ui.download.DownloadSettings;
import com.zalnera.androidphone.utils.StorageUtils;

public class StorageSizeView extends LinearLayout {
	
	private Context context;
	
	private TextView sizeText;
	
	private ProgressBar progressBar;
	
	private LayoutInflater inflater;
	
	
	public StorageSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
	
	private void initView() {
		inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.storage_size_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.storage_size_progress);
        sizeText = (TextView) findViewById(R.id.storage_size_text);
        updateStorageSize();
    }
	
	public void updateStorageSize() {
		String directory = DownloadSettings.getInstance(context).getStorageDirectory();
		String storageSdcardPath = StorageUtils.getExternalStoragePath(context);
		if ("internal".equals(storageSdcardPath) || storageSdcardPath == null) {
		}
		if (storageSdcardPath != null && !"internal".equals(storageSdcardPath) && !storageSdcardPath.equals(directory)) {
		}
		// If the directory is not available, the bar is reset to 0 and the "does not exist" string
		// is shown.
		if (Helpers.isDirectoryAvailable(directory)) {
			// The text is cleared first, so a total size of 0 leaves it blank and the bar at its
			// previous value.
			sizeText.setText("");
			long totalSize = Helpers.getTotalSize(context, directory);
			long availableSize = Helpers.getAvailableSize(context, directory);
			long usedSize = totalSize - availableSize;
			if (totalSize > 0) {
				String directoryString = context.getString(R.string.download_directory_size, Formatter.formatFileSize(context, totalSize), 
						Formatter.formatFileSize(context, availableSize));
				sizeText.setText(directoryString);
				// The used percentage is computed in long before the int cast. For example, 64 GB
				// total with 16 GB free gives 48 GB used, and 48 * 100 / 64 = 75.
				progressBar.setProgress((int)(usedSize * 100 / totalSize));
			}
		} else {
			progressBar.setProgress(0);
			sizeText.setText(R.string.download_directory_notexsit);
		}
    }
}
