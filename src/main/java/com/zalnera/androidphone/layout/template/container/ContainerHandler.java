/*
 * Handles messages for TemplateContainerUtils and works directly on its package-private fields.
 * Code 1 carries a full module list to display, 7 carries ModuleItem results to merge into items
 * by index, 2 triggers refresh, and 10 only ends a pull-to-refresh. Unless the Activity is
 * finishing, every message ends with loadTask cleared and any refresh stopped.
 */
package com.zalnera.androidphone.layout.template.container;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

class ContainerHandler extends Handler {

    final TemplateContainerUtils owner;

    ContainerHandler(TemplateContainerUtils cmsUrlctemplate) {
        owner = cmsUrlctemplate;
    }

    @Override
    public void handleMessage(Message message) {
        // A finishing Activity drops the message and leaves loadTask set. This cast requires
        // context to be an Activity.
        if (((Activity) owner.context).isFinishing()) {
            return;
        }

        switch (message.what) {
            case 10:
                if (owner.refreshing) {
                    owner.refreshing = false;
                    if (owner.listView != null) {
                        owner.listView.stopRefresh();
                    }
                }
                break;

            case 0:
                break;

            case 1:
                // The listener sees the raw list before header and footer views are removed and
                // applyData filters it.
                ArrayList arraylist1 = (ArrayList) message.obj;
                if (arraylist1 != null) {
                    if (owner.listener != null) {
                        owner.listener.onDataLoaded(arraylist1);
                    }

                    owner.clearHeaderViews();
                    owner.clearFooterViews();

                    owner.applyData(arraylist1);
                }
                break;

            case 2:
                owner.refresh();
                break;

            case 9:
                break;

            case 7:
                ArrayList arraylist = (ArrayList) message.obj;
                // A null result reports onSelect(6) and returns early, so onLoadFinished is
                // skipped.
                if (arraylist == null) {
                    if (owner.listener != null) {
                        owner.listener.onSelect(6);
                    }

                    owner.loadTask = null;
                    if (owner.refreshing) {
                        owner.refreshing = false;
                        owner.listView.stopRefresh();
                    }
                    return;
                }


                int size = arraylist.size();
                ArrayList<Integer> removed = new ArrayList<Integer>();
                for (int j = 0; j < size; j++) {
                    ModuleItem moduleitem = (ModuleItem) arraylist.get(j);
                    if (moduleitem.position < 0 || moduleitem.position >= owner.items.size()) {
                        continue;
                    }

                    // A result with data replaces the module at its index; one without data queues
                    // that index for removal.
                    if (moduleitem != null && moduleitem.data != null) {
                        owner.items.set(moduleitem.position, moduleitem.data);
                    } else {
                        removed.add(moduleitem.position);
                    }
                }
                // Removes from the highest index down so that earlier removals don't shift later
                // ones. With [a,b,c,d,e], removing 1 and then 3 in ascending order would drop b
                // and e instead of b and d. The Integer unboxes to int, so remove works by index.
                Collections.sort(removed, Collections.reverseOrder());
                for (int position : removed) {
                    owner.items.remove(position);
                }

                owner.onLoadFinished();
                break;
        }

        owner.loadTask = null;
        if (owner.refreshing) {
            owner.refreshing = false;
            owner.listView.stopRefresh();
        }
    }
}
