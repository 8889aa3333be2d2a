/*
 * Runs the sync service against the stub server for one user's favourites and history, then checks
 * how sync treats rows of different users. The first test puts one favourite only on the server
 * and one history row only in the local store. It then starts SyncAdapterService and polls until
 * its task list is empty. Afterwards it expects the favourite stored locally and the history row
 * on the server. The second test calls syncFromServer directly with no server.
 */
package com.zalnera.android.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.stub.server.LocalServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncAdapterServiceTest {

    /**
     * Builds an item for user alice: uuid is "u" plus the id and subId is the id plus "1", so id
     * 200 gives u200 and 2001. syncStatus starts at 1, and the first test expects an uploaded row
     * to end at 0.
     */
    private static SyncItem item(String type, String id, String name) {
        SyncItem item = new SyncItem();
        item.user = "alice";
        item.type = type;
        item.uuid = "u" + id;
        item.device = "16";
        item.deviceHistory = "16";
        item.id = id;
        item.videoClassify = "1";
        item.name = name;
        item.subName = name;
        item.subId = id + "1";
        item.pos = 30;
        item.syncStatus = 1;
        return item;
    }

    @Test
    public void favouritesAndHistorySyncWithTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.start();
        try {
            // The stored login result names alice, the same user the items and the service intent
            // carry.
            AccountPreferences.putLoginResultJson(context, "{\"token\":\"tk\",\"userprofile\":{\"username\":\"alice\"}}");
            // a favourite another device uploaded, and a history row watched here
            ArrayList<SyncItem> remote = new ArrayList<SyncItem>();
            remote.add(item("Favorites", "200", "Night Train"));
            // The favourite is pushed to the server first, so it exists only remotely.
            assertTrue(SyncApi.pushFavoriteItems(context, remote));
            SyncManager store = SyncManager.getInstance(context);
            // The history row is saved only in the local store.
            store.saveItem(item("Recent", "100", "Blue Harbour"), false);

            // The intent names the user and asks the service to post local data to the server.
            // startCommand runs one start of the service.
            SyncAdapterService service = Robolectric.buildService(SyncAdapterService.class,
                    new Intent().putExtra("user", "alice").putExtra("extra_post_data_to_server", true))
                    .create().startCommand(0, 1).get();
            // Sync runs off the test thread. The loop checks up to 200 times, 50 ms apart (about
            // 10 seconds), until syncTasks is empty.
            for (int i = 0; i < 200 && !service.syncTasks.isEmpty(); i++) {
                Thread.sleep(50);
            }

            // The remote favourite has been downloaded and the local history row marked 0 after
            // upload.
            assertEquals("Night Train", store.getFavoriteById("alice", "200").name);
            assertEquals(0, store.getRecentById("alice", "100").syncStatus);
            // Cleared so that only the read below is recorded.
            server.clearRequests();
            // The server's history now holds the row uploaded from this device.
            assertEquals("Blue Harbour", SyncApi.getRecentRecord(context, null).items.get(0).name);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSyncDeletesOnlyItsOwnUsersRows() {
        SyncManager store = SyncManager.getInstance(RuntimeEnvironment.getApplication());
        // the same synced favourite on two accounts; alice's server list no longer has it
        SyncItem mine = item("Favorites", "300", "Blue Harbour");
        SyncItem bobs = item("Favorites", "300", "Blue Harbour");
        bobs.user = "bob";
        // Both rows start at syncStatus 0, so an empty server list for them means they were
        // removed remotely.
        mine.syncStatus = bobs.syncStatus = 0;
        store.saveItem(mine, true);
        store.saveItem(bobs, true);

        // Alice's server list of favourites is empty.
        store.syncFromServer("alice", "Favorites", new ArrayList<SyncItem>());

        assertNull(store.getFavoriteById("alice", "300"));
        // Bob's copy of the same favourite stays.
        assertEquals("Blue Harbour", store.getFavoriteById("bob", "300").name);
    }
}
