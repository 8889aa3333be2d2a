/*
 * Shows a video's detail panel: title with score, actors, area, year, category and description,
 * plus a back button that pops the fragment stack. The constructor inflates the layout and looks
 * up the child views, then calls bindData with the still-null videoInfo, so nothing is filled
 * until a caller passes a ChannelDetail to bindData. Which rows stay visible depends on the
 * video's type string.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;

public class BriefIntroView extends LinearLayout {

    private TextView titleView;

    private TextView actorText;
    private TextView areaText;
    private TextView publishTimeText;
    private TextView typeText;
    private TextView contentText;
    protected LayoutInflater inflater;
    private ChannelDetail videoInfo;
    protected Context context;

    /** Constructor */
    public BriefIntroView(final Context context) {
        super(context);
        this.context = context;
        // initView reads this.context, so the field has to be assigned before this call.
        initView();
    }

    /**
     * Init view
     */
    public void initView() {
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater.inflate(R.layout.brief_intro_view, this);
        titleView = (TextView)findViewById(R.id.title);

        actorText = (TextView)findViewById(R.id.tv_actor_content);
        areaText = (TextView)findViewById(R.id.tv_area_content);
        publishTimeText = (TextView)findViewById(R.id.tv_publish_time_content);
        typeText = (TextView)findViewById(R.id.tv_type_content);
        contentText = (TextView)findViewById(R.id.brief_intro_content);
        backButton = (ImageView)findViewById(R.id.detail_back);
        backButton.setOnClickListener(new BriefIntroBackListener(this));

        // videoInfo is still null at this point, so bindData returns without changing anything.
        bindData(videoInfo);
    }

    private ImageView backButton;

    public void bindData(ChannelDetail video) {
        if (video!=null) {
            //Title, with score
            if (video.getMark()>0) {
                // The title is followed by two spaces and then the mark, for example "Movie  8.5"
                // (length 10, score length 3). Characters 0–7, which include the spaces, are
                // colored black and characters 7–10 yellow.
                String markString = video.getMark()+"";
                String title = video.getTitle() +"  "+markString;
                int allLength = title.length();
                int scoreLength = markString.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);

                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_black)), 0, allLength-scoreLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_yellow)), allLength-scoreLength, allLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                titleView.setText(ssb);
            } else {
                titleView.setText(video.getTitle());
            }

            actorText.setText((video.getAct()));
            areaText.setText(video.getArea());
            String year = video.getYear();
            // A year of "0" means no year and is shown blank.
            year = year.equals("0")?"":year;
            publishTimeText.setText(year);
            typeText.setText(video.getCatalog());
            contentText.setText(video.getContent());


            // Type "4" hides only the actor row. Types 1, 2, 3 and 75099 keep every row. Any other
            // type also hides the publish row. Rows are only ever hidden here and never made
            // visible again, so rebinding a different type keeps rows that an earlier call hid.
            if(video.getType().equals(String.valueOf(4))) {
                findViewById(R.id.tv_actor_layout).setVisibility(View.GONE);

            } else if(video.getType().equals(String.valueOf(4)) || video.getType().equals(String.valueOf(2))
                    || video.getType().equals(String.valueOf(3)) || video.getType().equals(String.valueOf(1))
                    ||video.getType().equals(String.valueOf(75099))) {
                //These types show every row
            } else {
                //Hide layout
                findViewById(R.id.tv_actor_layout).setVisibility(View.GONE);
                findViewById(R.id.tv_publish_layout).setVisibility(View.GONE);
            }
            // Requests a redraw after the texts and row visibility change.
            invalidate();
        }
    }

}
