/*
 * Creates one local video's micro thumbnail on a background thread, falling back to the default
 * horizontal image. It caches the result by path in the adapter's shared cache and shows it on the
 * row holder. When it finishes, it frees its slot in the loading count and starts the newest
 * queued task, if there is one.
 */
package com.zalnera.androidphone.ui.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.ppmedia.MeetSDK;
import android.provider.MediaStore;

import com.android.pplauncher3.R;

class ThumbnailLoadTask extends  AsyncTask<Void, Void, Bitmap> {
	
	final LocalListAdapter adapter;
	private String path;
	private LocalViewHolder holder;

	public ThumbnailLoadTask(LocalListAdapter adapter, String path, LocalViewHolder holder) {
		this.adapter = adapter;
		this.path = path;
		this.holder = holder;
	}

	protected Bitmap loadThumbnail(Void... params) {
		Bitmap bitmap = MeetSDK.createVideoThumbnail(path,
				MediaStore.Images.Thumbnails.MICRO_KIND);
		// A thumbnail MeetSDK cannot create is replaced by the placeholder image before caching.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(adapter.context.getResources(),
					R.drawable.default_image_horizontal);
		}
		LocalListAdapter.thumbnailCache.put(path, bitmap);
		return bitmap;
	}

	protected void showThumbnail(Bitmap bitmap) {
		if (bitmap != null) {
			holder.thumbnail.setImageBitmap(bitmap);
		}
		adapter.loadingCount.getAndDecrement();
		// 如果有排队的数量则执行排队任务
		if (adapter.pendingLoads.size() > 0) {
			ThumbnailLoadTask loadTask = null;
			synchronized (adapter.loadLock) {
				loadTask = adapter.pendingLoads.getLast();
				adapter.pendingLoads.removeLast();
			}
			// The count is raised before execute, so the slot freed above goes straight to the
			// queued task.
			adapter.loadingCount.getAndIncrement();
			loadTask.execute();
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showThumbnail(bitmap);
	}

}
