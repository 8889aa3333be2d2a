/*
 * Shows a channel head of scheduled programs as one inflated row per program, each with a start
 * time, the name split in two parts, an image sized from the screen width and a status button.
 * bindData keeps the ChannelHead and its ScheduleItem list, adds the rows through refresh, then
 * fills them through updateData, which calls bindStatus for each row. bindStatus combines
 * DateUtil's time status with the LiveReserveDao reservation lookup to pick the button text,
 * colors and click handler, and addAlarm updates a stored reservation and posts a LiveAlarmEvent.
 * The DAO and screen width are set up once in the constructor and shared by every row.
 */
package com.zalnera.androidphone.layout.template;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.data.model.util.DateUtil;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.config2.AppConfig;

import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class LiveRecomTemplate extends BaseView {
    private ChannelHead data;
    LiveReserveDao database = null;
    Context context5;

    public LiveRecomTemplate(Context context, int type) {
        super(context, type);
        this.context5 = context;
        database = new LiveReserveDao(context5);
        setOrientation(LinearLayout.VERTICAL);
        // context must be an Activity for this cast; the width is captured once and used for every
        // image size.
        width = AppConfig.getScreenWidth((Activity) context);
    }

    /**
     * Replaced on every bindData or updateData with the same list object as data.dataList.
     */
    private ArrayList<ScheduleItem> programs;
    private int width;

    /**
     * Adds one row for every entry, null ones included, so row i lines up with programs index i;
     * updateData hides rows whose entry is null.
     */
    private void addItemViews() {
        if (programs == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context5);
        int count = programs.size();
        for (int i = 0; i < count; i++) {
            LiveRecomViewHolder holder = new LiveRecomViewHolder(this);
            View view = inflater.inflate(R.layout.template_live_recom_item,
                    this, false);
            holder.image = (AsyncImageView) view.findViewById(R.id.live_tv_image);
            holder.subTitle = (TextView) view.findViewById(R.id.live_tv_name);
            holder.status = (TextView) view.findViewById(R.id.live_subTitle);
            holder.title = (TextView) view.findViewById(R.id.play_time);
            holder.channel = (TextView) view.findViewById(R.id.program_status);
            view.setTag(holder);
            // The row's original background is kept under the program_status key so bindStatus can
            // restore it after status 8 replaces it.
            view.setTag(R.id.program_status, view.getBackground());
            this.addView(view);
        }
    }

    /**
     * Adds rows only when data and programs are both set; existing rows are never removed, so each
     * call appends another full set.
     */
    public void refresh() {
        if (programs != null && data != null) {
            addItemViews();
        }
    }

    /**
     * status is read from DateUtil.status after the getTimeStatus call for the same program. Keep
     * this order.
     */
    public void bindStatus(View item, ScheduleItem program) {
        if (item != null) {
            LiveRecomViewHolder holder = (LiveRecomViewHolder) item.getTag();
            TextView v = holder.channel;
            String str = DateUtil.getTimeStatus(program.getStartTime(),
                    program.getEndTime(), "yyyy-MM-dd HH:mm");
            int status = DateUtil.status;
            // The lookup key is the start time with ":00" appended, the same form addAlarm uses,
            // so both must keep that suffix.
            Boolean flag = database.hasReserve(program.getId(), (program.getStartTime() + ":00"));
            // Only status 0 is promoted: a reserved program in status 0 is shown as status 1 with
            // the fixed reserved text and gets the cancel handler instead of the reserve one.
            if (status == 0 && flag) {
                status = 1;
                str = "已预订";
            }
            // Background and row click are reset first so a row bound as status 8 earlier does not
            // keep the playing background or its detail click.
            item.setBackgroundDrawable((Drawable) item.getTag(R.id.program_status));
            item.setOnClickListener(null);
            switch (status) {
                case 0:
                    v.setText(str);
                    v.setTextColor(context5.getResources().getColorStateList(
                            R.color.default_button_textcolor));
                    v.setBackgroundResource(R.drawable.default_button_background);
                    v.setOnClickListener(new LiveReserveClickListener(this, program, v, item));
                    break;
                case 1:
                    v.setText(str);
                    v.setTextColor(context5.getResources().getColor(
                            R.color.live_unreserve));
                    v.setBackgroundResource(R.drawable.blue_solid_background);
                    v.setOnClickListener(new LiveCancelClickListener(this, program, v, item));
                    break;
                // Statuses 4 and 5 look the same: gray text on a transparent background with no
                // click handler.
                case 4:
                    v.setText(str);
                    v.setTextColor(Color.GRAY);
                    v.setBackgroundColor(context5.getResources().getColor(R.color.transparent));
                    v.setOnClickListener(null);
                    break;
                case 5:
                    v.setText(str);
                    v.setTextColor(Color.GRAY);
                    v.setBackgroundColor(context5.getResources().getColor(R.color.transparent));
                    v.setOnClickListener(null);
                    break;
                case 8:
                    //立即播放

                    v.setText(str);
                    v.setTextColor(context5.getResources()
                            .getColor(R.color.live_play));
                    v.setBackgroundResource(R.drawable.live_detail_playing);
                    // Status 8 also gives the whole row its own background and a detail click; the
                    // next bindStatus restores both.
                    item.setBackgroundResource(R.drawable.category_main_bg);
                    item.setOnClickListener(new LiveDetailClickListener(this, program));
                    break;
                // Other status values leave the status view exactly as it was last bound.
                default:
                    break;
            }
        }
    }

    /**
     * The VideoItem carries the parsed id, the begin time and the name up to its first space, so
     * "Match Final" becomes "Match". The event is posted before the reservation check, so it goes
     * out even when nothing is stored; a stored reservation is updated with the current time in
     * milliseconds and the value 1. Any exception inside is only logged.
     */
    protected void addAlarm(ScheduleItem program) {
        try {
            VideoItem item = new VideoItem();
            item.setVid(ParseUtil.parseInt(program.getId()));
            // Reservations are stored under the ":00"-suffixed start time.
            item.setNowPlayBeginTime(program.getStartTime() + ":00");
            String name = program.getName();
            if (!TextUtils.isEmpty(name)) {
                try {
                    int splitIndex = name.indexOf(" ");
                    if (splitIndex > -1) {
                        name = name.substring(0, splitIndex);
                        item.setNowPlay(name);
                    } else {
                        item.setNowPlay(name);
                    }
                } catch (Exception e) {
                    LogUtils.error(e + "");
                }
            }
            EventBus.getDefault().post(new LiveAlarmEvent(-1, ParseUtil.parseInt(program.getId()), position, null, 1, false));
            if (database.findReserveId(item.getVid() + "",
                    item.getNowPlayBeginTime()) > -1) {
                database.updateReserve(item.getVid() + "",
                        item.getNowPlayBeginTime(),
                        new Date().getTime(), 1);
                AccountUtils.logEvent(context5, "live_alarm_play");
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * dataSet must be a ChannelHead; a null data set or null list returns without adding rows.
     * Rows are added before binding so updateData finds one child per program.
     */
    @Override
    public void bindData(BaseResponse dataSet) {
        if (dataSet != null) {
            data = (ChannelHead) dataSet;
            programs = (ArrayList) data.dataList;
            if (programs == null) {
                return;
            }
        } else {
            return;
        }

        title = data.title;
        refresh();
        updateData(dataSet);
    }

    @Override
    public void updateData(BaseResponse dataSet) {
        if (dataSet == null) {
            return;
        } else {
            data = (ChannelHead) dataSet;
            programs = (ArrayList) data.dataList;
            if (programs == null) {
                return;
            }
        }
        int count = this.getChildCount();
        // Binds only as many rows as both the children and the list allow; extra rows keep old
        // content and extra programs get no row.
        for (int i = 0; i < count && i < programs.size(); i++) {
            ScheduleItem program = programs.get(i);
            View view = this.getChildAt(i);
            LiveRecomViewHolder holder = (LiveRecomViewHolder) view.getTag();
            if (program == null) {
                this.getChildAt(i).setVisibility(View.GONE);
                continue;
            }
            // A row hidden for a null entry in an earlier update is shown again once its entry is
            // set.
            view.setVisibility(View.VISIBLE);
            // Only the hour and minute of the start time are kept for display.
            String time = DateUtils.stringToString(program.getStartTime(),
                    "yyyy-MM-dd HH:mm", "HH:mm");
            holder.title.setText(time);

            int pos;
            String title = program.getName();
            try {
                // The text before the first space goes to subTitle, and the trimmed rest goes to
                // status. With no space, status is cleared. A null name throws here
                // and is only logged.
                pos = title.indexOf(" ");
                if (pos > -1) {
                    holder.subTitle.setText(title.substring(0, pos));
                    holder.status.setText(title.substring(pos).trim());
                } else {
                    holder.subTitle.setText(title);
                    holder.status.setText("");
                }
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }

            Resources res = context5.getResources();
            int space = res.getDimensionPixelSize(R.dimen.template_slot_image_space);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image
                    .getLayoutParams();

            // Image width is a third of the screen less the side spacing, minus spacing on both
            // sides: a 1080 px screen with 10 px spacing gives (1080 - 20) / 3 - 20 = 333 and a
            // height of 0.5625 * 333 = 187.
            int w = (width - space * 2) / 3 - space * 2;
            int h = (int) (0.5625 * w);
            lp.width = w;
            lp.height = h;
            holder.image.setImageUrl(program.getImage());
            bindStatus(getChildAt(i), program);
        }
    }
}
