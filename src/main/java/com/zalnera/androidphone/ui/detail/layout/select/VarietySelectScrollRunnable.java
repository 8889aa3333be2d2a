package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;

import com.zalnera.android.util.DisplayUtil;

/** 
 * 将选中的月份按钮滚动到屏幕中间附近
 * */ 
class VarietySelectScrollRunnable implements Runnable{
    
        final VarietySelectView owner;
        VarietySelectScrollRunnable(VarietySelectView mVarietySelectView){
            owner = mVarietySelectView;
    }
    @Override
    public void run() {
        int radiogroupSize = owner.monthGroup.getWidth();
        
        View mCheckedButton = owner.monthGroup.findViewById(owner.monthGroup.getCheckedRadioButtonId());
        // Places the checked month about half a screen-height from the left, plus 30dp, clamped at
        // 0. It scrolls only when the month group is wider than the screen width.
        int showTotalLeft = mCheckedButton.getLeft()-DisplayUtil.screenWidthPx(owner.context)/2+DisplayUtil.dip2px(owner.context, 30);
        showTotalLeft = showTotalLeft<0?0:showTotalLeft;
        if(radiogroupSize > DisplayUtil.screenWidthPx(owner.context)){
            owner.monthScroll.scrollTo(showTotalLeft, 0);
        }
        
    }

}
