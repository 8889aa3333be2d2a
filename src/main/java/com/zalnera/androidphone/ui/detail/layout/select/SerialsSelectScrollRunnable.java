package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;

import com.zalnera.android.util.DisplayUtil;

/** 
 * 将选中的分页按钮滚动到屏幕中间附近
 * */ 
class SerialsSelectScrollRunnable implements Runnable{
    
        final SerialsSelectView owner;
    
    SerialsSelectScrollRunnable(SerialsSelectView mSerialsSelectView){
            this.owner = mSerialsSelectView;
    }
    @Override
    public void run() {
        int radiogroupSize = owner.radioGroup.getWidth();
        View mCheckedButton = owner.radioGroup.findViewById(owner.radioGroup.getCheckedRadioButtonId());
        // Places the checked button about half a screen-height from the left, plus 30dp, clamped
        // at 0. For example, left 900px, height 1080px and 30dp = 45px give 405. It scrolls only
        // when the group is wider than the screen width.
        int showTotalLeft = mCheckedButton.getLeft()-DisplayUtil.screenWidthPx(owner.context)/2+DisplayUtil.dip2px(owner.context, 30);
        showTotalLeft = showTotalLeft<0?0:showTotalLeft;
        if(radiogroupSize > DisplayUtil.screenWidthPx(owner.context)){
            owner.scrollView.scrollTo(showTotalLeft, 0);
        }
        
    }

}
