/*
 * Filters the variety panel's episodes to those whose date string starts with the checked month
 * button's tag. It then rebinds the list and notifies the selection listener.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;
import android.widget.RadioGroup;

import com.zalnera.android.data.model.FlaggedVideo;

import java.util.ArrayList;

/** 
 * 切换月份时只显示日期以该月份开头的分期
 * */ 
class VarietySelectCheckedListener implements RadioGroup.OnCheckedChangeListener{
    
        final VarietySelectView owner;
        VarietySelectCheckedListener(VarietySelectView mVarietySelectView){
            owner = mVarietySelectView;
        }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View view = owner.findViewById(checkedId);
        // A button with no view or no tag is ignored, and the list stays unchanged.
        if(view != null && view.getTag() != null){
            String stag = view.getTag().toString();
            // With no episodes nothing is rebound, so the previous list stays on screen.
            if(owner.videos != null && owner.videos.size() > 0){
                ArrayList<FlaggedVideo> template = new ArrayList<FlaggedVideo>();
                for(int i = 0; i < owner.videos.size(); i++){
                    FlaggedVideo d = owner.videos.get(i);
                    // This is a text prefix match: tag "ab" keeps a date string "abcd" but not
                    // "cabd". Episodes without a date are dropped, and an empty result is still
                    // bound.
                    if(d != null && d.getDateString() != null && d.getDateString().startsWith(stag)){
                        template.add(d);
                    }
                }
                owner.bindList(template);

                if(owner.selectListener != null){
                    owner.selectListener.onSelectionChanged();
                } 
            }
        }
}
}
