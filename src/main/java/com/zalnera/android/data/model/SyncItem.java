/*
 * Holds one synced play-history entry: identity, device, video, position, duration, timestamps and
 * local bookkeeping flags. toJson writes a fixed subset of these under capitalized keys, while
 * toString lists every field. All fields are public and set directly; videoType starts as "3",
 * mode as "1" and syncStatus as 0.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.data.sync.SyncApi;
import com.zalnera.android.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncItem {

    /**
     * localId appears only in toString, as _id; toJson does not send it.
     */
    public String localId;

    public String uuid;

    public String device;

    public String deviceHistory;

    public String id;

    public String videoClassify;

    public String name;

    public String subName;

    public String subId;

    public long pos;

    public long duration;

    public long modifyTime;

    public int property;

    public String videoType = "3";

    public String mode = "1";

    public String user;

    public String type;

    public String picInfo;

    public boolean isFilePlay = false;// 是否本地播放

    public String videoUrl;

    public boolean addToDelList;

    public int bitrateLevel;

    public int disableDownload;

    public int fileType;

    public String version, vid, vsValue, vsTitle, action, catalog, mark;
    public int siteId, vType, updated, state;

    /**
     * dirty and deleted are deprecated but are still printed by toString; toJson sends neither.
     */
    @Deprecated
    public int dirty;

    @Deprecated
    public int deleted;

    public int syncStatus = 0;

    /**
     * Writes exactly 15 keys. Pos, Duration, ModifyTime, Property and _mt are sent as decimal
     * strings, so a pos of 1500 becomes "1500", while Bt stays a JSON number. Fields left out
     * include localId, user, type, vid and the flags.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so null string fields are
            // simply missing from the output.
            json.put("UUID", uuid);
            json.put("Device", device);
            json.put("DeviceHistory", deviceHistory);
            json.put("Id", id);
            json.put("Name", name);
            json.put("SubName", subName);
            json.put("SubId", subId);
            json.put("Pos", pos + "");
            json.put("Duration", duration + "");
            json.put("ModifyTime", modifyTime + "");
            // _mt carries modifyTime passed through SyncApi.fileTimeToUnixMillis, also as a
            // string, alongside the raw ModifyTime.
            json.put("_mt", SyncApi.fileTimeToUnixMillis(modifyTime) + "");
            json.put("Property", property + "");
            json.put("VideoType", videoType);
            json.put("Bt", bitrateLevel);
            json.put("Mode", mode);
        } catch (JSONException e) {
            // A put failure is logged, and the partly filled object is still returned, so callers
            // never receive null.
            LogUtils.error("sync SyncItem convert to json error", e);
        }

        return json;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Some labels differ from the field names: localId prints as _id, vType as vt, action as
        // act, fileType as ft, bitrateLevel as bt, videoUrl as videoURL and addToDelList as
        // isAddToDelList.
        b.append("SyncItem [_id=")
                .append(localId)
                .append(", uuid=")
                .append(uuid)
                .append(", device=")
                .append(device)
                .append(", deviceHistory=")
                .append(deviceHistory)
                .append(", id=")
                .append(id)
                .append(", videoClassify=")
                .append(videoClassify)
                .append(", name=")
                .append(name)
                .append(", subName=")
                .append(subName)
                .append(", subId=")
                .append(subId)
                .append(", pos=")
                .append(pos)
                .append(", duration=")
                .append(duration)
                .append(", modifyTime=")
                .append(modifyTime)
                .append(", property=")
                .append(property)
                .append(", videoType=")
                .append(videoType)
                .append(", mode=")
                .append(mode)
                .append(", dirty=")
                .append(dirty)
                .append(", deleted=")
                .append(deleted)
                .append(", user=")
                .append(user)
                .append(", type=")
                .append(type)
                .append(", picInfo=")
                .append(picInfo)
                .append(", isFilePlay=")
                .append(isFilePlay)
                .append(", videoURL=")
                .append(videoUrl)
                .append(", isAddToDelList=")
                .append(addToDelList)
                .append(", bt=")
                .append(bitrateLevel)
                .append(", disableDownload=")
                .append(disableDownload)
                .append(", ft=")
                .append(fileType)
                .append(", version=")
                .append(version)
                .append(", vId=")
                .append(vid)
                .append(", siteId=")
                .append(siteId)
                .append(", vt=")
                .append(vType)
                .append(", vsValue=")
                .append(vsValue)
                .append(", vsTitle=")
                .append(vsTitle)
                .append(", act=")
                .append(action)
                .append(", catalog=")
                .append(catalog)
                .append(", updated=")
                .append(updated)
                .append(", mark=")
                .append(mark)
                .append(", state=")
                .append(state)
                .append(", syncStatus=")
                .append(syncStatus).append("]");
        return b.toString();
    }

}
