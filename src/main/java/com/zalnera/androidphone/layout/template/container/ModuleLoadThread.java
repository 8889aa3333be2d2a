/*
 * Loads a page's module data for utils.cmsUrl on a worker thread and reports it to utils.handler
 * as messages. On a tab page that is not being refreshed, cached or bundled local data is sent
 * first. After that, DataService.getModuleLists fetches fresh data, which goes through the same
 * handleModuleData path. handleModuleData turns a ChannelGroup into up to three messages: header
 * one (0), logo header (9) and the module list (1). When fresh data has no modules it sends 2
 * instead. utils.pending records whether the list just sent came from local data.
 */
package com.zalnera.androidphone.layout.template.container;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.group.ChannelGroup;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.TabBarUtils;

import java.util.ArrayList;

class ModuleLoadThread extends Thread {
    final TemplateContainerUtils utils;
    private Context context;

    public ModuleLoadThread(final TemplateContainerUtils utils,final Context context) {
        super();
        this.utils = utils;
        this.context = context;
    }

    /**
     * Shallow copy, so the handler gets a list separate from channelGroup.movies; a null list
     * stays null.
     */
    private ArrayList<ChannelHead> copyList(final ArrayList<ChannelHead> list) {
        if (list != null) {
            final ArrayList<ChannelHead> list2 = new ArrayList<ChannelHead>();
            for (int size = list.size(), i = 0; i < size; ++i) {
                list2.add(list.get(i));
            }
            return list2;
        }
        return null;
    }

    private void handleModuleData(final ChannelGroup channelGroup, final boolean isLocal) {
        ChannelHead logoHeader = null;
        ChannelHead headerOne;
        ArrayList<ChannelHead> movies;
        if (channelGroup != null) {
            movies = channelGroup.movies;
            if (channelGroup.shows != null && movies != null) {
                // Shows are appended into the group's own movies list, not into a copy.
                movies.addAll(channelGroup.shows);
            }
            // Both headers are picked from the group's channels by template id for this page.
            headerOne = TabBarUtils.selectHeaderTab(this.context, channelGroup.channels, utils.cmsUrl, "t_header_1");
            logoHeader = TabBarUtils.selectHeaderTab(this.context, channelGroup.channels, utils.cmsUrl, "t_header_2");
        }
        else {
            movies = null;
            headerOne = null;
        }
        // Local data falls back to built-in headers
        if (headerOne == null && isLocal) {
            // A null group from the network sends no headers, because these fallbacks apply to
            // local data only.
            headerOne = TabBarUtils.buildHeaderOne(utils.cmsUrl);
        }
        if (logoHeader == null && isLocal) {
            logoHeader = TabBarUtils.buildLogoHeader(utils.cmsUrl);
        }
        if (headerOne != null) {
            final Message obtainMessage = utils.handler.obtainMessage(0);
            obtainMessage.obj = headerOne;
            utils.handler.sendMessage(obtainMessage);
        }
        if (logoHeader != null) {
            final Message obtainMessage2 = utils.handler.obtainMessage(9);
            obtainMessage2.obj = logoHeader;
            utils.handler.sendMessage(obtainMessage2);
        }
        final ArrayList<ChannelHead> list = this.copyList(movies);
        // With no modules, local data sends nothing, while network data sends message 2.
        if (list != null && !list.isEmpty()) {
            // Set before the message is sent, so the handler reads a value matching this list.
            utils.pending = isLocal;
            final Message obtainMessage3 = utils.handler.obtainMessage(1);
            obtainMessage3.obj = list;
            utils.handler.sendMessage(obtainMessage3);
        }
        else if (!isLocal) {
            utils.handler.sendEmptyMessage(2);
        }
    }

    private void loadModules(final boolean isTabPage) {
        // A pull-to-refresh skips local data and goes straight to the network fetch.
        if (isTabPage && !utils.refreshing) {
            ChannelGroup channelGroup = DataService.get(this.context).getLocalData(utils.cmsUrl);
            // Falls back to the bundled file for this page when DataService has no cached copy.
            if (channelGroup == null && !TextUtils.isEmpty(utils.getLocalDataFileName(utils.cmsUrl))) {
                channelGroup = utils.loadLocalData(utils.getLocalDataFileName(utils.cmsUrl));
            }
            this.handleModuleData(channelGroup, true);
        }
        final ChannelGroup moduleLists = DataService.get(this.context).getModuleLists(utils.cmsUrl, utils.refreshing, isTabPage);
        // A failed refresh on a page with a bundled file sends only message 10, and no module
        // data.
        if (moduleLists == null && utils.refreshing && !TextUtils.isEmpty(utils.getLocalDataFileName(utils.cmsUrl))) {
            utils.handler.sendEmptyMessage(10);
            return;
        }
        // A null result is passed on (giving message 2) only for pages without a bundled file.
        // Otherwise the local data already sent stays on screen.
        if (moduleLists != null || TextUtils.isEmpty(utils.getLocalDataFileName(utils.cmsUrl))) {
            this.handleModuleData(moduleLists, false);
        }
    }

    @Override
    public void run() {
        try {
            // Any exception is logged and swallowed, so later messages for this load are never
            // sent.
            this.loadModules(utils.isTabPage(utils.cmsUrl));
        }
        catch (Exception ex) {
            LogUtils.error(new StringBuilder().append(ex).toString());
        }
    }
}
