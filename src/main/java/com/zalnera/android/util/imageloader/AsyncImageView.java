/*
 * An ImageView that shows a local or remote image through Universal Image Loader and can size
 * itself to a width-to-height ratio read from XML attributes. The constructor reads
 * width_height_ratio and ratio_reference, and onMeasure then applies them. Every setImageUrl
 * variant ends in the three-argument one: it sets a placeholder, then either passes local paths to
 * AsyncImageLoader.a or hands the URL to the loader with this view as listener, so
 * onLoadingComplete can notify an OnLoadingCompleteListener. The static mobileNetwork flag is
 * shared by all instances and can suppress network images.
 */
package com.zalnera.android.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

public class AsyncImageView extends ImageView implements ImageLoadingListener {
	
	private String imageUrl = null;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	// widthHeightRatio : 图片宽高比值。高度  = 宽度/<宽比高>
	private float widthHeightRatio;
		  
	// 布局传参的参考属性
	private int ratioReference;
	
	/**
	 * Overwritten by every new instance's constructor and by setMobileNetwork.
	 */
	public static boolean mobileNetwork;
	
	/**
	 * Set only by the listener overload of setImageUrl and kept for later loads into this view.
	 */
	private OnLoadingCompleteListener loadingCompleteListener;
	
	public String getUrl()
	{
		return imageUrl;
	}
	
	public AsyncImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read without a namespace, e.g. width_height_ratio="1.5"; an unparsable
        // value leaves the ratio at 0, which turns ratio sizing off.
        if (attrs!=null){
        	String name="width_height_ratio";
        	String value = attrs.getAttributeValue(null,name);
		if( value != null ){
			try{
				widthHeightRatio = Float.parseFloat(value);
			}catch (NumberFormatException exp ){
				widthHeightRatio=0;
				LogUtils.error( name+" must be float:"+exp.toString());
			}
		}
		// ratio_reference is read only when a ratio is set: 0 sizes from the width, 1 from the
		// height, and a missing or unknown value falls back to the width.
		if( widthHeightRatio != 0 ){
			name="ratio_reference";
			value = attrs.getAttributeValue(null,name);
			if("width".equalsIgnoreCase(value)){
				ratioReference = 0;
			}
			else if("height".equalsIgnoreCase(value)){
				ratioReference = 1;
			}else {
				ratioReference = 0;
				LogUtils.error( name+" must be width or heigth:"+name +"=\""+value+"\"");
			}
		}
        }
        mobileNetwork= NetworkUtils.isMobileNetwork(getContext());
	}
	
	public static void setMobileNetwork( boolean isMobile ){
		mobileNetwork = isMobile;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	/**
	 * Only successful loads reach the listener, always with true; failures and cancellations
	 * notify nobody.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadingCompleteListener!=null){
			loadingCompleteListener.onResult(true, view);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	
	public void onImageLoaded(String imageUri, Bitmap loadedImage){}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 survives only for an UNSPECIFIED spec; AT_MOST and EXACTLY give the spec size.
        int width = -1;
        int height = -1;
        width = getDefaultSize(width, widthMeasureSpec);
        height = getDefaultSize(height, heightMeasureSpec);
        if( widthHeightRatio != 0 ){
			int pl = getPaddingLeft();
			int pr = getPaddingRight();
			int pt = getPaddingTop();
			int pb = getPaddingBottom();
			// The ratio applies to the content box: width 300 with 10 padding on each side and
			// ratio 1.5 gives 280/1.5 = 186 plus the vertical padding. With height as the
			// reference, or a width that is not positive, height 200 with no vertical padding
			// gives width 300 plus the side padding.
			if( ratioReference==0 && width>0 ){
				height = (int)(((float)(width-pl-pr))/widthHeightRatio)+pt+pb;
			}else {
				if( height>0 ){
					width = (int)(((float)(height-pt-pb))*widthHeightRatio)+pl+pr;
				}
			}
		}
        setMeasuredDimension(width, height);
    }

    public void setImageUrl(DisplayImageOptions options, String url, int resId) {
        imageUrl = url;
        // resId -1 means there is no placeholder, so the previous image is cleared instead.
        if (resId != -1) {
            setImageResource(resId);
        } else {
            setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(imageUrl)
                && (imageUrl.toLowerCase().startsWith("/") || imageUrl.toLowerCase().startsWith("file:///"))) {
        	// An empty URI for this view keeps an earlier network request from replacing the local
        	// bitmap.
        	imageLoader.displayImage(null, this);
        	Bitmap bitmap = AsyncImageLoader.a(imageUrl);
            if (bitmap != null) {
    			setImageBitmap(bitmap);
    		}
        } else {
            // With the flag set and the no-image setting on, a null URL makes the loader show only
            // the empty-URI image, if the options define one.
            if (mobileNetwork
                    && ConfigUtil.is3GNoImage(getContext())) {
                url = null;
            }
            try
            {
                // Default options use RGB_565 at 2 bytes per pixel and resId for the loading,
                // empty and failed states; options passed in by the caller are used as they are.
                if (options == null) {
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565);
                    if (resId != -1) {
                        builder.showImageOnLoading(resId)
                              .showImageForEmptyUri(resId)
                              .showImageOnFail(resId);
                    }
                    options = builder.build();
                }
                imageLoader.displayImage(url,this, options, this);
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        }
    }

	public void setImageUrl(String url)
	{
		setImageUrl(url, -1);
	}

    public void setImageUrl(String url, int resId)
    {
        setImageUrl(null, url, resId);
    }
	
	/**
	 * @param loadingCompleteListener notified when the image has finished loading
	 */
	public void setImageUrl(String url, int resId,OnLoadingCompleteListener loadingCompleteListener)
	{
		this.loadingCompleteListener = loadingCompleteListener;
		setImageUrl(url, resId);
	}
	
	public void setRoundCornerImageUrl(String url) {
		setRoundCornerImageUrl(url, -1);
	}

	/**
	 * Corners are rounded with radius 8; because options are passed in, resId is only set directly
	 * and is not used by the loader for empty or failed loads.
	 */
	public void setRoundCornerImageUrl(String url, final int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.displayer(new RoundedBitmapDisplayer(8)) // 设置成圆角图片
		.build(); // 构建完成
		setImageUrl(options, url, resId);
	}
	
	public interface OnLoadingCompleteListener{
		void onResult(boolean success,View view);
	}
    
}
