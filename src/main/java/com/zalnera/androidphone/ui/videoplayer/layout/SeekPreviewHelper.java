/*
 * Positions and fills a thumbnail preview above the seek bar. updatePreview converts a progress
 * from 0 to 1000 into the preview's left margin. If canShowPreview finds every view and the video
 * id, preview data and preview config present, it shows the direction icon, the delta text and a
 * loaded preview image. hide only hides the layout. All four views are looked up once in the
 * constructor and may be null.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.ui.videoplayer.PreviewImage;

public class SeekPreviewHelper {

    final VideoPlayerController controller;

    public SeekPreviewHelper(VideoPlayerController controller) {
        this.controller = controller;

        dotFigureLayout = controller.findViewById(R.id.dot_figure_layout);
        previewImage = (PreviewImage) controller.findViewById(R.id.imageview_dot_figure);
        rewFfIcon = (ImageView) controller.findViewById(R.id.imageview_rew_ff);
        deltaTimeText = (TextView) controller.findViewById(R.id.textview_delat_time);
    }

    /**
     * 根据progress(range 0~1000)更新预览图
     *
     * @param progress range from 0 to 1000
     */
    public void updatePreview(int progress, long position, long delta, SeekBar seekBar) {
        // Placement happens only for FrameLayout params, because leftMargin is set on them
        // directly.
        if (dotFigureLayout != null && dotFigureLayout.getLayoutParams() != null && dotFigureLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {

            int previewWidth = dotFigureLayout.getWidth();
            // The width is 0 before the first layout pass, so 144 dp is used instead.
            if (previewWidth == 0) {
                previewWidth = (int) (144 * controller.density);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dotFigureLayout.getLayoutParams();
            // The 25 dp is treated as end padding: the track length loses 25 dp and half of it is
            // added back, so the centre moves from 12.5 dp to bar width minus 12.5 dp.
            int startSeekBarWidth = (int) (25 * controller.density);
            int seekBarWidth;
            if (seekBar != null && seekBar.getWidth() != 0) {
                seekBarWidth = seekBar.getWidth();
            } else {
                // Without a measured bar, its width is taken as the controller width minus 248 dp.
                seekBarWidth = controller.getWidth() - (int) (248 * controller.density);
            }

            // This assumes the bar is centred horizontally in the controller.
            int marginLeft = (controller.getWidth() - seekBarWidth) / 2;// seek条离布局左边的距离

            // Worked example: density 2, controller width 1280 and bar width 784 give a start
            // width of 50, a marginLeft of 248 and a preview width of 288. Progress 500 gives 734
            // * 500 / 1000 = 367, then 367 - 144 + 248 + 25 = 496. The preview centre is then at
            // 640, the middle of the controller.
            layoutParams.leftMargin = ((seekBarWidth - startSeekBarWidth) * progress / 1000) - previewWidth / 2 + marginLeft + startSeekBarWidth / 2;

            if (canShowPreview()) {
                dotFigureLayout.setVisibility(View.VISIBLE);
                // A delta of 0 shows the backward icon.
                if (delta > 0) {
                    rewFfIcon.setImageResource(R.drawable.player_small_forward);
                } else {
                    rewFfIcon.setImageResource(R.drawable.player_small_backword);
                }
                deltaTimeText.setText(TimeUtil.stringForMS(delta, true));

                previewImage.loadPreview(
                        controller.controlCall.getVideoId(),
                        position,
                        controller.controlCall.getPreviewData(),
                        controller.controlCall.getPreviewConfig());
            }

            // The new margin is applied even when the preview stays hidden.
            dotFigureLayout.requestLayout();

        }
    }

    /**
     * All four views must exist, the video id must be positive, and preview data and config must
     * be non-null.
     */
    public boolean canShowPreview() {
        return dotFigureLayout != null && rewFfIcon != null && deltaTimeText != null && previewImage != null
                && controller.controlCall.getVideoId() > 0
                && controller.controlCall.getPreviewData() != null
                && controller.controlCall.getPreviewConfig() != null;
    }

    public void hide() {
        if (dotFigureLayout != null) {
            dotFigureLayout.setVisibility(View.GONE);
        }
    }

    private View dotFigureLayout;
    private ImageView rewFfIcon;
    private TextView deltaTimeText;
    private PreviewImage previewImage;

}
