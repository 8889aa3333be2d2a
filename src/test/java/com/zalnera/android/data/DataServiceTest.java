/*
 * Exercises the data service's network calls against a local stub server, checking the model each
 * call parses. Setup starts the server, sets the handler channel to the release channel and the
 * platform to ANDROID3, and only then fetches the service, so the service is built with both in
 * place. Each test makes one or two service calls and checks fields of the result; the server is
 * stopped after every test.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.data.model.group.ChannelGroup;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.stub.server.LocalServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private LocalServer server;
    private Context context;
    private DataService data;

    @Before
    public void setUp() {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        BaseHandler.initChannel(context, DataService.getReleaseChannel());
        DataCommon.changePlatform(Platform.ANDROID3);
        data = DataService.get(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelDetailByVidGivesTitleAndEpisodesAndRefusesAnotherVid() throws Exception {
        // Asking by the numeric vid 100 gives the channel titled "Blue Harbour" with three
        // episodes.
        ChannelDetail detail = data.getChannelDetailByVid(100);
        assertEquals("Blue Harbour", detail.getTitle());
        assertEquals(3, detail.getVideos().size());
        // The second episode's title is the string "2".
        assertEquals("2", detail.getVideos().get(1).getTitle());
        // the server answers "0100" with channel 100, whose vid is not the one asked for
        assertNull(data.getChannelDetailByVid("0100"));
    }

    @Test
    public void modulePageForLocationGivesHeadsAndModules() {
        ChannelGroup page = data.getModuleLists("app://aph.example/v4/home", false, false);
        // channels holds the page's header entries and movies its modules. The second module's
        // first entry is the same channel the detail test reads.
        assertEquals("t_header_1", page.channels.get(0).tid);
        assertEquals(3, page.movies.size());
        assertEquals("Blue Harbour", ((CategoryItem) page.movies.get(1).dataList.get(0)).title);
    }

    @Test
    public void playInfoGivesStreamsAndFallsOverFromAFailingHost() {
        // Making an unreachable host the first choice for play info forces a retry. The recorded
        // requests therefore start at that host and end at the regular play host.
        ConfigUtil.setPlayFirst(context, "play.gone.example");
        PlayItem play = data.getBoxPlay2("101", "ppbox.launcher", "v1", "android3", false, true, null);
        assertEquals("clip.mp4", play.channel.streams.streams.get(0).path);
        // The stream path is checked first, so the fallback request has already succeeded by the
        // time the hosts are read.
        List<LocalServer.Request> requests = server.requests();
        assertEquals("play.gone.example", requests.get(0).host);
        assertEquals("play.api.example", requests.get(requests.size() - 1).host);
    }

    @Test
    public void hotWordsGiveTheirKeywords() {
        // The hot-word keywords come back through getIds, in the order the server lists them.
        assertEquals(Arrays.asList("Blue Harbour", "Night Train", "Harbour Kitchen", "City News", "Drama"),
                data.getSearchHotWords(10, 1).getIds());
    }

    @Test
    public void anOrderIsRefusedAsNothingIsPaid() {
        // Order creation with these arguments is answered with a refusal whose message is
        // "unpaid".
        assertEquals("unpaid", data.getDipOrderCreate("aph", "1", "1", "100", "aph", "").getMessage());
    }
}
