/*
 * Checks that playback history saved by HistoryDataService can be read back by episode id. It also
 * checks that the history marks the matching episode of a detail page. A local file's history is
 * keyed by its path and leaves the episode's entry as it was.
 */
package com.zalnera.android.data.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDataServiceTest {

    @Test
    public void watchedEpisodeIsReadBackByIdAndFlaggedAndLocalFileByPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDataService history = new HistoryDataService(context);
        ChannelDetail detail = new ChannelDetail();
        detail.setVid(100);
        detail.setTitle("Blue Harbour");
        // The third Video argument is the id that findById looks up: 1001 and 1002 here, and 1002
        // is the episode saved.
        detail.getVideos().add(new Video("1", "pc1", 1001));
        detail.getVideos().add(new Video("2", "pc2", 1002));

        // as the player saves it when playback stops, then as the detail page reads it
        history.saveHistory(detail, detail.getVideos().get(1), 42000, "", 0, false);
        // The position 42000 passed to saveHistory is read back, along with the channel's title.
        assertEquals(42000, history.findById(1002).position);
        assertEquals("Blue Harbour", history.findById(1002).channel.getTitle());
        ArrayList<FlaggedVideo> episodes = HistoryDataService.getHistoryItems(context, detail);
        // Only the second episode, the one saved, is flagged as played and as pending.
        assertFalse(episodes.get(0).getFlags().isPlayed());
        assertTrue(episodes.get(1).getFlags().isPlayed());
        assertTrue(episodes.get(1).getFlags().isPending());
        assertFalse(episodes.get(0).getFlags().isPending());

        // a local file is kept under its path
        ChannelInfo file = new ChannelInfo();
        // A local file's vid is its path's hash, and the final true marks the save as a local
        // file. findByVid then takes the path itself.
        file.setVid("/sdcard/clip.mp4".hashCode());
        history.saveHistory(file, new Video(), 7000, "/sdcard/clip.mp4", 0, true);
        assertEquals(7000, history.findByVid("/sdcard/clip.mp4").position);
        // The episode still holds 42000, so the file entry did not overwrite it.
        assertEquals(42000, history.findById(1002).position);
    }
}
