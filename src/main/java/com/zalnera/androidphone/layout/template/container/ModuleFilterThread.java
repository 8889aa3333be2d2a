/*
 * Filters a list of ModuleItem entries by template id on a worker thread. It fills some of them
 * with data, then sends the list to utils.handler as message 7. Entries to drop are gathered in
 * toRemove and removed only after the scan, so the index loop over the starting size stays valid.
 * Live-recommend and vertical modules get their data from LiveScheduleLoader or DataService only
 * when utils.cmsUrl matches one page; on any other page they are dropped. The caller's list is
 * edited in place and that same object is sent, so the caller sees the pruned result too.
 */
package com.zalnera.androidphone.layout.template.container;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.androidphone.ui.live.LiveScheduleLoader;

import java.util.ArrayList;

class ModuleFilterThread extends Thread {
    final TemplateContainerUtils utils;
    private final ArrayList modules;

    ModuleFilterThread(final TemplateContainerUtils utils, final ArrayList modules) {
        super();
        this.utils = utils;
        this.modules = modules;
    }

    @Override
    public void run() {
        // A null list ends the thread without sending any message.
        if (this.modules == null) {
            return;
        }
        final int size = this.modules.size();
        final ArrayList toRemove = new ArrayList();
        for (int i = 0; i < size; ++i) {
            final ModuleItem moduleItem = (ModuleItem) this.modules.get(i);
            // Entries with no ChannelHead are always dropped.
            if (moduleItem.data == null) {
                toRemove.add(moduleItem);
            }
            else if (!moduleItem.data.tid.equals("t_banner_1")) {
                // t_banner_1 and any id not tested below are kept unchanged; t_soft_1 is always
                // dropped.
                if (moduleItem.data.tid.equals("t_soft_1")) {
                    toRemove.add(moduleItem);
                }
                else if (moduleItem.data.tid.equals("t_liverecom_1")) {
                    final ArrayList<ScheduleItem> loadSchedule;
                    // Because of short-circuiting, the schedule is loaded only on the live
                    // category page. The module is kept only if that schedule is non-empty, and
                    // the schedule then replaces dataList.
                    if ("app://aph.example/v4/cate/live".equals(utils.cmsUrl) && (loadSchedule = LiveScheduleLoader.loadSchedule(utils.context)) != null && !loadSchedule.isEmpty()) {
                        moduleItem.data.dataList = (ArrayList)loadSchedule;
                    }
                    else {
                        toRemove.add(moduleItem);
                    }
                }
                else if (moduleItem.data.tid.equals("t_vertical_2")) {
                    // Vertical modules on any other page are dropped.
                    if (utils.cmsUrl.equals("app://aph.example/v4/cate/viptv")) {
                        final ArrayList<Cover> vipCoverList = DataService.get(utils.context).getVIPCoverList();
                        final ArrayList<ChannelDetail2> vipRecomList = DataService.get(utils.context).getVIPRecomList();
                        // Dropped only when both lists are null or empty. Otherwise each non-empty
                        // list replaces its field. For example, 3 recommendations and no covers
                        // set dataList and leave covers as it was.
                        if ((vipRecomList == null || vipRecomList.size() == 0) && (vipCoverList == null || vipCoverList.isEmpty())) {
                            toRemove.add(moduleItem);
                        }
                        else {
                            if (vipRecomList != null && vipRecomList.size() != 0) {
                                moduleItem.data.dataList = (ArrayList<ChannelDetail2>)vipRecomList;
                            }
                            if (vipCoverList != null && vipCoverList.size() != 0) {
                                moduleItem.data.covers = (ArrayList<Cover>)vipCoverList;
                            }
                        }
                    }
                    else {
                        toRemove.add(moduleItem);
                    }
                }
                else if (!"t_usercenter_login".equals(moduleItem.data.tid)) {
                    "t_usercenter_local".equals(moduleItem.data.tid);
                }
            }
        }
        // remove(Object) uses equals, which ModuleItem does not override, so the exact collected
        // instances are removed.
        for (int j = 0; j < toRemove.size(); ++j) {
            this.modules.remove(toRemove.get(j));
        }
        // The same list object that was passed in is what the handler receives.
        final Message obtain = new Message();
        obtain.obj = this.modules;
        obtain.what = 7;
        utils.handler.sendMessage(obtain);
        super.run();
    }
}
