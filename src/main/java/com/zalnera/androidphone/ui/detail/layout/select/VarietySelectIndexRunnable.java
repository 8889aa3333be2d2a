/*
 * Looks up owner.selected among the list adapter's episodes, and runs that lookup only when the
 * adapter exists and holds a non-empty episode list.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

/** 
 * 查找选中分期在列表中的位置
 * */ 
class VarietySelectIndexRunnable implements Runnable{
    
        final VarietySelectView owner;
    
    VarietySelectIndexRunnable(VarietySelectView mVarietySelectView){
            owner = mVarietySelectView;
    }

    @Override
    public void run() {
        if(owner.listAdapter != null && owner.listAdapter.getEpisodes() != null && owner.listAdapter.getEpisodes().size() > 0){
            owner.listAdapter.getEpisodes().indexOf(owner.selected);
        }
        
    }

}
