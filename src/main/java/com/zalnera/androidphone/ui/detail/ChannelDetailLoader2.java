/*
 * Background thread that fetches a channel's detail for the detail fragment and reports through
 * the fragment's handler: 1002 when offline, 1001 when no matching detail was found, 1000 after
 * caching a detail with videos, and 1003 after assigning one without videos to the fragment.
 * Before caching or assigning it checks under cacheLock that the fragment's current channelInfo
 * still has the requested vid and site id, so a late result for an earlier channel is dropped.
 * Exceptions reaching the outer catch are only logged.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.utils.PlayerUtils;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

class ChannelDetailLoader2 extends Thread {
    final ChannelDetailFragment fragment;

    private ChannelInfo channelInfo = null;
    /**
     * Weakly held so the thread does not keep the fragment alive; if it has been collected, get()
     * yields null and the resulting exception ends in the outer catch.
     */
    private WeakReference<ChannelDetailFragment> fragmentRef;

    public ChannelDetailLoader2(ChannelDetailFragment fragment, ChannelDetailFragment detailFragment, ChannelInfo channelInfo) {
        this.fragment = fragment;
        this.fragmentRef = new WeakReference<>(detailFragment);
        this.channelInfo = channelInfo;
    }


    @Override
    public void run() {
        try {
            if (PlayerUtils.getInstance().isNetworkAvailable((Context) fragmentRef.get().getActivity())) {
                ChannelDetail channelDetail = null;
                long siteID = this.channelInfo.getSiteid();
                long vid = this.channelInfo.getVid();

                // siteid无效时直接按vid获取
                long newId = siteID > 0 ? siteID : vid;
                long tempId = vid;


                // At most two fetches run. Example: siteid 5, vid 9 fetches by 5; if that detail
                // is null or has no videos, newId becomes 9 and j is reset to 0, which j++ turns
                // into 1, so exactly one fetch by 9 follows. With siteid 0 both attempts use the
                // vid, the second only if the first returned null.
                for(int j=0;j<2;j++) {
                    try {
                        channelDetail =DataService
                                .get(fragmentRef.get().getActivity())
                                .getChannelDetailByVid(  newId  );//根据detailID获取详情数据
                    } catch(Exception e) {
                        LogUtils.error("" + e);
                    }
                    // Only a detail fetched by site id is checked for the requested vid, which
                    // decides whether the fragment seeks to that vid and resumes or starts at
                    // position 0.
                    if (siteID == newId) {
                        if(channelDetail!=null && !channelDetail.getVideos().isEmpty()) {
                            if(channelDetail.findVideo(vid)!=null) {
                                fragment.seekPosition=vid;
                                fragment.resumeRequested=true;
                            } else {
                                fragment.seekPosition=0;
                            }
                        } else if(newId!=tempId) {
							   /*
							    * 没有合集信息时，改用vid重新获取
							    */
                            channelDetail = null;
                            newId = tempId;
                            j=0;
                        }
                    }
                    if(channelDetail!=null) {
                        break;
                    }

                }

                // Applies only when the last fetch used the vid: a null detail or one with a
                // different vid ends with 1001. Past this point channelDetail is non-null on every
                // path.
                if(newId==tempId &&  (channelDetail==null || channelInfo.getVid()!= channelDetail.getVid() )) { //验证数据是否完整，vid
                    fragmentRef.get().handler.sendEmptyMessage(1001);
                    return;

                }

                // Cached under the key vid_siteid, e.g. "9_5" for vid 9 and site 5, after its
                // channel list has been cleared.
                if(channelDetail.getVideos()!=null && !channelDetail.getVideos().isEmpty()) {
                    channelDetail.getChannels().clear();

                    synchronized (fragment.cacheLock) {
                        if (channelInfo.getVid() != fragmentRef.get().channelInfo.getVid()) {
                            return;
                        }
                        if (channelInfo.getSiteid() != fragmentRef.get().channelInfo.getSiteid()) {
                            return;
                        }
                        StringBuilder key2 = new StringBuilder();
                        key2.append(channelInfo.getVid()).append("_").append(channelInfo.getSiteid());
                        fragment.channelCache.put(key2.toString(), channelDetail);
                        fragmentRef.get().handler.sendEmptyMessage(1000);
                        return;

                    }
                }


                // Reached only when the detail has no videos; fillVideos gets that same list, and
                // the list is checked again below.
                if(channelDetail.hasChannels()) {
                    fragmentRef.get().currentIndex=channelDetail.index;
                    DetailUtils.fillVideos(channelDetail.getVideos(), fragmentRef.get().getActivity(),channelDetail.index,channelDetail.flag);
                }

                if(channelDetail.getVideos()!=null && !channelDetail.getVideos().isEmpty()) {

                    synchronized (fragment.cacheLock) {
                        if (channelInfo.getVid() != fragmentRef.get().channelInfo.getVid()) {
                            return;
                        }
                        if (channelInfo.getSiteid() != fragmentRef.get().channelInfo.getSiteid()) {
                            return;
                        }
                        StringBuilder key2 = new StringBuilder();
                        key2.append(channelInfo.getVid()).append("_").append(channelInfo.getSiteid());
                        fragment.channelCache.put(key2.toString(), channelDetail);
                        fragmentRef.get().handler.sendEmptyMessage(1000);
                        return;
                    }
                }

                synchronized (fragment.cacheLock) {
                    if (channelInfo.getVid() != fragmentRef.get().channelInfo.getVid()
                            || channelInfo.getSiteid() != fragmentRef.get().channelInfo.getSiteid()) {
                        return;
                    }
                    fragmentRef.get().channelDetail=channelDetail;

                    fragmentRef.get().handler.sendEmptyMessage(1003);
                }


            } else {
                fragmentRef.get().handler.sendEmptyMessage(1002);
            }
        }catch(Exception ex) {
            LogUtils.error("" + ex);
        }
    }
}
