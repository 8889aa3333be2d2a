// Stand-in for com.taobao.munion.controller.interstitial.AdBaseInfo, the Taobao (Munion) ad SDK's
// request for an in-video interstitial: it only holds what it is given.
package com.taobao.munion.controller.interstitial;

public class AdBaseInfo {

    public final String promoteId, title, duration, channelCode;

    private AdBaseInfo(String promoteId, String title, String duration, String channelCode) {
        this.promoteId = promoteId;
        this.title = title;
        this.duration = duration;
        this.channelCode = channelCode;
    }

    public static AdBaseInfo getInsVideoInstance(String promoteId, String title, String duration, String channelCode) {
        return new AdBaseInfo(promoteId, title, duration, channelCode);
    }
}
