/*
 * Shows a purchase panel for paid content: a single-purchase price, a VIP price and three buy
 * buttons, or an error layout with a retry link. Callers use bindVideoPrice for a channel or
 * bindPlayPrice for a content list. Each one inflates the layout, hooks the back arrow to
 * DipActionCallback.onBack, then either fills the prices or falls back to showError, whose retry
 * link calls onRetry. Prices are drawn as a number followed by a smaller yuan sign. The view
 * claims every ACTION_DOWN, so touches do not pass to views underneath.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.content.ChannelDetail;
import com.zalnera.android.data.model.content.ContentItem;
import com.zalnera.android.data.model.content.ContentListModel;

public class ChannelDetailDipView extends LinearLayout {

    public ChannelDetailDipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelDetailDipView(Context context) {
        super(context);
    }

    private TextView priceVideoText;
    private TextView priceVipText;
    private TextView buyVideoButton;
    private TextView buyVipButton;
    private TextView buyVipVideoButton;

    /**
     * Inflation appends to this ViewGroup, so every bind call adds another copy of the layout's
     * children.
     */
    private void inflateAndBind(final DipActionCallback callback) {
        LayoutInflater.from(getContext()).inflate(R.layout.channel_detail_dip_layout, this);
        // Setting even a null listener marks this view clickable, so taps on empty areas are
        // consumed here with no action.
        setOnClickListener(null);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new ChannelDetailBackListener(this, callback));

        priceVideoText = (TextView) findViewById(R.id.price_video);
        priceVipText = (TextView) findViewById(R.id.price_vip);
        buyVideoButton = (TextView) findViewById(R.id.buy_video);
        buyVipButton = (TextView) findViewById(R.id.buy_vip);
        buyVipVideoButton = (TextView) findViewById(R.id.buy_vip_video);
    }

    public void bindVideoPrice(Video video, ChannelDetail channelDetail, DipActionCallback callback) {
        inflateAndBind(callback);

        // Prices are shown only when the video, the detail and its channel are all present;
        // otherwise the error layout is shown.
        if (video != null && channelDetail != null && channelDetail.getChannel() != null) {
            findViewById(R.id.error_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.buy_layout).setVisibility(View.VISIBLE);

            //Set price
            String price = channelDetail.getChannel().getListPrice() + "元";

            // Example: a list price that prints as 12 gives "12元" with length 3. Characters 0–2
            // are drawn at 26dp and the yuan sign at 2–3 at 16dp; the true flag makes the sizes
            // dip.
            int length = price.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            ssb.setSpan(new AbsoluteSizeSpan(26, true), 0, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(16, true), length - 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            priceVideoText.setText(ssb);

            // A VIP price of zero or below is shown as the word 免费 (free) instead of an amount.
            if (channelDetail.getChannel().getVipPrice() > 0) {
                String vipFee = channelDetail.getChannel().getVipPrice()+"元" ;
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(vipFee);
                ssb1.setSpan(new AbsoluteSizeSpan(26, true), 0, vipFee.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(new AbsoluteSizeSpan(16, true), vipFee.length() - 1, vipFee.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                priceVipText.setText(ssb1);
            } else {
                priceVipText.setText("免费");
            }

            buyVideoButton.setOnClickListener(new BuyVideoLoginListener(this));

            buyVipButton.setOnClickListener(new BuyVipLoginListener(this));

            buyVipVideoButton.setOnClickListener(new BuyVideoCheckListener(this));

            // A VIP user with a positive VIP price sees only the buy_vip_video button. Otherwise
            // the buttons keep the visibility they have in the freshly inflated layout.
            if (AccountUtils.isVipUser(getContext()) && channelDetail.getChannel().getVipPrice() > 0) {
                buyVideoButton.setVisibility(View.INVISIBLE);
                buyVipButton.setVisibility(View.INVISIBLE);
                buyVipVideoButton.setVisibility(View.VISIBLE);
            }
        } else {
            showError(callback);
        }
    }

    public void bindPlayPrice(final VideoItem videoItem, ContentListModel contentModel, DipActionCallback callback) {
        inflateAndBind(callback);
        if (videoItem != null && contentModel != null && contentModel.getItems() != null && contentModel.getItems().size() != 0) {
            findViewById(R.id.error_layout).setVisibility(View.INVISIBLE);
            // Only the first item of the list drives this panel; it must be a ContentItem, or the
            // cast throws.
            ContentItem cp = (ContentItem) contentModel.getItems().get(0);

            //Determine if valid
            if (cp.getDuration() < cp.getUpdateTime()) {
                findViewById(R.id.over_buy_time).setVisibility(View.VISIBLE);
                findViewById(R.id.buy_layout).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.over_buy_time).setVisibility(View.INVISIBLE);
                findViewById(R.id.buy_layout).setVisibility(View.VISIBLE);

                //Set price
                String price = cp.getRating() + "元";

                int length = price.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(price);
                ssb.setSpan(new AbsoluteSizeSpan(26, true), 0, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(16, true), length - 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                priceVideoText.setText(ssb);

                if (cp.getWeight() > 0) {
                    String vipFee = cp.getWeight() + "元";
                    SpannableStringBuilder ssb1 = new SpannableStringBuilder(vipFee);
                    ssb1.setSpan(new AbsoluteSizeSpan(26, true), 0, vipFee.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb1.setSpan(new AbsoluteSizeSpan(16, true), vipFee.length() - 1, vipFee.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    priceVipText.setText(ssb1);
                } else {
                    priceVipText.setText("免费");
                }

                buyVideoButton.setOnClickListener(new SeriesBuyLoginListener(this));

                buyVipButton.setOnClickListener(new SeriesVipLoginListener(this));

                buyVipVideoButton.setOnClickListener(new SeriesVideoCheckListener(this));

                // Same rule as for channels: VIP users with a positive VIP price see only the VIP
                // buy button.
                if (AccountUtils.isVipUser(getContext()) && cp.getWeight() > 0.0) {
                    buyVideoButton.setVisibility(View.INVISIBLE);
                    buyVipButton.setVisibility(View.INVISIBLE);
                    buyVipVideoButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showError(callback);
        }
    }

    /**
     * Hides both the expiry notice and the buy layout, shows the error layout, and binds its
     * try-again text to DipActionCallback.onRetry. It relies on the layout already being inflated
     * by a bind call.
     */
    public void showError(DipActionCallback callback) {
        findViewById(R.id.over_buy_time).setVisibility(View.INVISIBLE);
        findViewById(R.id.buy_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.try_again_text)).setOnClickListener(new TryAgainListener(this, callback));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN makes this view the target for the rest of the gesture.
        // All other actions get LinearLayout's default handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
