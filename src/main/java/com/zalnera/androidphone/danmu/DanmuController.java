package com.zalnera.androidphone.danmu;

/**
 * 外部调用接口
 */
public interface DanmuController {
    /**
     * 开始弹幕，重置弹幕状态
     */
    void start(long duration);

    /**
     * 发送弹幕
     *
     * @param text     弹幕内容
     * @param position 播放位置
     * @param live     是否直播
     */
    void send(String text, long position, boolean live);

    /**
     * 暂停
     */
    void pause();

    /**
     * 继续
     */
    void resume();

    /**
     * 停止播放弹幕
     */
    void stop();

    /**
     * 进度变化了，毫秒
     *
     * @param position
     */
    void onProgress(long position);

    /**
     * SeekTo
     *
     * @param position
     */
    void seekTo(long position);

    /**
     * 直播进度变化
     *
     * @param position 毫秒
     */
    void onLiveProgress(long duration, long position);

    /**
     * 加载新节目的弹幕：结束当前节目的弹幕，再设置新的id
     */
    void load(long videoId);

    /**
     * While the id is 0, DanmuContentView makes no fetch requests.
     */
    void setVideoId(long videoId);

    /**
     * 设置弹幕滚动位置
     *
     * @param type
     */
    void setDanmuPosition(int type);

    /**
     * 是否允许重叠显示
     *
     * @param single
     */
    void setSingle(boolean single);

    /**
     * 标记新弹幕是否以暂停状态开始滚动
     *
     * @param pause
     */
    void setPaused(boolean pause);
}
