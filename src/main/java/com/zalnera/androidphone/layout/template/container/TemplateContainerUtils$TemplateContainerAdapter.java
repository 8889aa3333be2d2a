/*
 * A ListView adapter over ChannelHead modules that gives modules of the same kind a shared view
 * type, so convertView recycling hands back a BaseView built for a compatible module. setData
 * copies the rows and rebuilds viewTypes: one AdapterItem per row, whose position field holds the
 * view-type index, plus viewTypeCount, the number of distinct kinds. getView creates a view
 * through TemplateTypes.createView when nothing is recycled, and otherwise rebinds the recycled
 * one. The owning container supplies cmsUrl, pageType and listener.
 */
package com.zalnera.androidphone.layout.template.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.androidphone.layout.template.BaseView;
import com.zalnera.androidphone.layout.template.TemplateTypes;

import java.util.ArrayList;

public class TemplateContainerUtils$TemplateContainerAdapter extends BaseAdapter {

    /**
     * One AdapterItem per data row, in row order. Its position is a view-type index, not a row
     * index.
     */
    private ArrayList<AdapterItem> viewTypes;

    /**
     * The number of distinct kinds from the last buildViewTypes; it is 0 before the first setData.
     */
    private int viewTypeCount;

    ArrayList<ChannelHead> data;

    private Context context;

    final TemplateContainerUtils owner;

    public TemplateContainerUtils$TemplateContainerAdapter(TemplateContainerUtils cmsUrlctemplate, Context _context) {
        viewTypes = new ArrayList<AdapterItem>();
        viewTypeCount = 0;
        data = new ArrayList<ChannelHead>();
        owner = cmsUrlctemplate;
        context = _context;
    }

    // Items of the same kind share a view type so their views can be recycled.
    private void buildViewTypes() {
        viewTypes.clear();

        // Holds the first module of each kind; a module's index in this list is its view type.
        ArrayList arraylist = new ArrayList();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            AdapterItem adapteritem = new AdapterItem(this);
            ChannelHead channelhead = data.get(i);
            adapteritem.data = channelhead;

            int size1 = arraylist.size();
            boolean flag = false;

            // A linear search for an earlier module of the same kind. If none matches, the module
            // becomes a new kind with the next index. Example: three modules A, B, and A again
            // with the same list sizes get types 0, 1, 0, and viewTypeCount becomes 2.
            if (size1 != 0) {
                int j = 0;
                do {
                    if (j >= size1)
                        break;

                    if (!isSameKind((ChannelHead) arraylist.get(j), channelhead)) {
                        j++;
                        continue;
                    }
                    flag = true;
                    adapteritem.position = j;
                    break;
                } while (true);
                if (!flag) {

                    arraylist.add(channelhead);
                    adapteritem.position = arraylist.size() - 1;

                }
            } else {
                arraylist.add(channelhead);
                adapteritem.position = 0;
            }
            viewTypes.add(adapteritem);

        }
        viewTypeCount = arraylist.size();


    }

    /**
     * Same kind means the same tid. Except for slides, dataList and extraList sizes must
     * also match, and a null list matches only null. Two t_horizontal_1 modules with 6 and 4
     * entries are different kinds.
     */
    private boolean isSameKind(ChannelHead a1, ChannelHead a2) {
        boolean flag = false;
        if (a1 != null && a2 != null) {

            flag = true;

            if (!a1.tid.equals(a2.tid)) {
                flag = false;
            } else if ("t_slide_1".equals(a1.tid)) {
                flag = true;
            } else {
                if (a1.dataList != null || a2.dataList != null) {
                    flag = false;
                    if (a1.dataList != null && a2.dataList != null) {
                        flag = false;
                        if (a1.dataList.size() == a2.dataList.size()) {
                            flag = true;
                        }
                    }
                }

                if (flag && (a1.extraList != null || a2.extraList != null)) {
                    flag = false;
                    if (a1.extraList != null && a2.extraList != null) {
                        flag = false;
                        if (a1.extraList.size() == a2.extraList.size()) {
                            flag = true;
                        }
                    }
                }
            }

        }

        return flag;
    }

    public void setData(ArrayList<ChannelHead> arraylist) {
        // Copies the references into data, so later add or remove calls on the caller's list don't
        // change the rows. A null list keeps the previous rows but still rebuilds the view types.
        if (arraylist != null) {
            int i = arraylist.size();
            data.clear();
            for (int j = 0; j < i; j++) {
                data.add(arraylist.get(j));
            }

        }

        buildViewTypes();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();

    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Finds the row's AdapterItem by reference identity and returns its kind. A row with no
        // match, or a null row, gets 0.
        if (data == null || data.get(position) == null || viewTypes == null) {
            return 0;
        }

        int size = viewTypes.size();
        for (int i = 0; i < size; i++) {
            AdapterItem adapteritem = viewTypes.get(i);
            if (adapteritem == null)
                continue;
            if (data.get(position) == adapteritem.data) {
                return adapteritem.position;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseView view = null;

        // Returns null when there are no rows.
        if (data == null || data.size() == 0) {
            return view;
        }
        ChannelHead channelhead = data.get(position);

        // A new view gets its link and position before bindData. A recycled view keeps the link it
        // was created with and only has its position and data updated.
        if (convertView == null) {
            view = TemplateTypes.createView(context, channelhead.tid);
            view.setLink(owner.cmsUrl);
            view.setPosition(owner.pageType);
            view.bindData(data.get(position));
        } else {
            view = (BaseView) convertView;
            view.setPosition(owner.pageType);
            view.updateData(data.get(position));
        }
        // This runs on every getView, not on a tap: the listener gets each view and its tid as the
        // view is handed out.
        if (owner.listener != null) {
            owner.listener.onItemClick(view, data.get(position).tid);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so 0 is reported as 1. ListView reads this count
        // in setAdapter, which is why onLoadFinished sets the adapter again after setData.
        return viewTypeCount > 0 ? viewTypeCount : 1;
    }

}
