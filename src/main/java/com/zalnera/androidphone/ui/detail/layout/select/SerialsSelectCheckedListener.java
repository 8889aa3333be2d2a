/*
 * Switches the serials panel to the page whose radio button was checked and rebinds the list to
 * that page's episodes.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnera.android.network.ParseUtil;

/** 
 * 切换分页时刷新当前页的分集
 */
class SerialsSelectCheckedListener implements RadioGroup.OnCheckedChangeListener{
    
        final SerialsSelectView owner;
        SerialsSelectCheckedListener(SerialsSelectView mSerialsSelectView){
            owner = mSerialsSelectView;
        }

    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) owner.findViewById(checkedId);
        if(owner.paginator != null){
            // The button's tag holds the 0-based page index as text, parsed by ParseUtil; e.g. tag
            // "2" shows the third page.
            owner.paginator.setCurrentPage(ParseUtil.parseInt((rb.getTag().toString())));
            owner.updateVideos(owner.paginator.getCurrentEpisodes());
            // The listener is optional here and is skipped when unset.
            if(owner.selectListener != null){
                owner.selectListener.onSelectionChanged();
            } 
        }
}
}
