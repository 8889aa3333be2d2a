/*
 * Switches the short video panel to the page of the checked radio button and rebinds the list to
 * that page's slice from owner.pager.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnera.android.network.ParseUtil;

/** 
 * 切换分页时刷新当前页的短视频
 */
class ShortVideoSelectCheckedListener implements RadioGroup.OnCheckedChangeListener{
    
        final ShortVideoSelectView owner;
        ShortVideoSelectCheckedListener(ShortVideoSelectView mShortVideoSelectView){
            owner = mShortVideoSelectView;
        }

    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) owner.findViewById(checkedId);
        if(owner.pager != null){
            // The tag holds the 0-based page index as text; e.g. tag "0" shows the first page.
            owner.pager.setCurrentPage(ParseUtil.parseInt((rb.getTag().toString())));
            owner.bindList(owner.pager.getCurrentEpisodes());
            // Notification is skipped when no listener is set.
            if(owner.selectListener != null){
                owner.selectListener.onSelectionChanged();
            } 
        }
}
}
