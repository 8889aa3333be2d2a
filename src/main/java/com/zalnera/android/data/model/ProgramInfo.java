/*
 * Program record holding id, name, cover URL, duration, description, status, subtitle, start, end
 * and update times and extra info, filled through setters. String fields start null and durationMs
 * starts at 0. Name, subtitle, end time and extra info can be set but have no getter here.
 */
package com.zalnera.android.data.model;

public class ProgramInfo {

    public ProgramInfo() {
        super();
    }

    // 节目 ID
    private String programId;

    // 节目名称
    private String programName;

    // 封面 URL
    private String coverUrl;

    // 视频时长
    private long durationMs;

    // 视频描述
    private String description;

    // 状态
    private String status;

    // 副标题
    private String subtitle;

    // 开始时间
    private String startTime;

    // 结束时间
    private String endTime;

    // 最后更新时间
    private String updateTime;

    // 扩展信息
    private String extraInfo;

    public String getProgramId() {
        return programId;
    }

    /**
     * Stored as passed with no range or unit check, so a negative value is kept too.
     */
    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Start, end and update times are plain strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
