/*
 * Holder for the views of one template cell, tied to the grid template that owns it. Its public
 * view fields start null and are not assigned in this class.
 */
package com.zalnera.androidphone.layout.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class TemplateItemHolder {

    final GridTemplate template;

    public TemplateItemHolder(GridTemplate template) {
		this.template = template;
	}

	public AsyncImageView image;//图片
    
    public ImageView imageCover;/** 图片遮盖 */
    
    public TextView cover;//封面提示文字
    
    public TextView title;
    
    public TextView subTitle;//子标题
    
    public ImageView mark;//标签
    
    public ViewGroup buttonLayout;/** 按钮容器 */
    
    public ImageView buttonImage;/** 按钮图片 */
}
