/*
 * Drives animated hints over a percent-based layout in an activity: two border images and a text
 * that shake or collapse, plus temporary image views placed at fractional points of the layout and
 * animated. The fixed views are looked up once, at construction. showForState first removes the
 * temporary images held in the fields and cancels the stored guide animation, then picks one of
 * three builders by an integer state. Each builder creates fresh ImageViews, stores them in
 * fields, adds them to detectedLayout and starts an AnimatorSet. A point's x value is mirrored as
 * 1 - x - 0.1, while y is used as given, and every method touches views, so calls belong on the UI
 * thread.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.idcastunai.yudcas.R;

import java.util.ArrayList;

/**
 * Holds the activity and the views shared by all methods; the temporary image fields always point
 * at the views from the latest call of each builder, which is how showForState and clearPulseViews
 * find what to remove.
 */
public class DetectionHintOverlay {

    public Activity mActivity;
    public ImageView leftBorder;
    public ImageView rightBorder;
    public TextView hintText;
    public ImageView startFrame;

    /**
     * Each pair is replaced on every call of its builder, and older views lose their reference, so
     * only the latest pair can be removed through these fields.
     */
    public ImageView sweepImageFirst;
    public ImageView sweepImageSecond;
    public ImageView pulseImageFirst;
    public ImageView pulseImageSecond;
    public ImageView guideImageTop;
    public ImageView guideImageBottom;
    /**
     * Parent of every temporary image; found in findViews, and looked up again by each builder if
     * it is still null.
     */
    public PercentRelativeLayout detectedLayout;
    // The guide hint's blinking never ends on its own; showForState cancels it with the hint.
    public AnimatorSet guideAnimator;

    /**
     * Looks the views up at once, so the activity's content view must already be set; findViewById
     * returns null for an id it cannot find, and later calls would then fail.
     */
    public DetectionHintOverlay(Activity activity) {
        mActivity = activity;
        findViews();
    }

    /**
     * The casts assume the layout declares each id with these widget types, or a
     * ClassCastException is thrown here.
     */
    public void findViews() {
        leftBorder = (ImageView) mActivity.findViewById(R.id.oliveapp_detected_hint_left_border);
        rightBorder = (ImageView) mActivity.findViewById(R.id.oliveapp_detected_hint_right_border);
        hintText = (TextView) mActivity.findViewById(R.id.oliveapp_detected_hint_text);
        startFrame = (ImageView) mActivity.findViewById(R.id.oliveapp_start_frame);
        detectedLayout = (PercentRelativeLayout) mActivity.findViewById(R.id.oliveapp_detected_layout);
    }

    /**
     * 出现时使三个部分来回抖动一次
     */
    public void playBorderPulse() {
        // Each animator goes from rest to a peak and back over the shared 1000 ms, so the borders
        // move 25 px outward and back while the frame grows to 120% and returns, ending where it
        // started.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator leftBorderAnim = ObjectAnimator.ofFloat(leftBorder, "translationX", 0f, -25f,
                0f);
        ObjectAnimator rightBorderAnim = ObjectAnimator.ofFloat(rightBorder, "translationX", 0f,
                25f, 0f);
        ObjectAnimator frameAnimX = ObjectAnimator.ofFloat(startFrame, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator frameAnimY = ObjectAnimator.ofFloat(startFrame, "scaleY", 1.0f, 1.2f, 1.0f);
        animatorSet.setDuration(1000);
        animatorSet.playTogether(leftBorderAnim, rightBorderAnim, frameAnimX, frameAnimY);
        animatorSet.start();
    }

    /**
     * Removes all hint images and shows the animation for the given state.
     */
    public void showForState(int state, ArrayList<Pair<Double, Double>> frames) {
        // Clears the images from earlier calls before any builder adds new ones, so hints from
        // different states do not pile up in the layout.
        detectedLayout.removeView(sweepImageFirst);
        detectedLayout.removeView(sweepImageSecond);
        detectedLayout.removeView(pulseImageFirst);
        detectedLayout.removeView(pulseImageSecond);
        detectedLayout.removeView(guideImageTop);
        detectedLayout.removeView(guideImageBottom);
        if (guideAnimator != null) guideAnimator.cancel();
        // Only states 1, 53 and 3 build anything; any other value leaves the layout cleared. The
        // frames list is passed on unchanged and must hold as many points as the chosen builder
        // reads.
        switch (state) {
            case 1: {
                showSweepFrames(frames);
                break;
            }
            case 53: {
                showGuideFrames(frames);
                break;
            }
            case 3: {
                showPulseFrames(frames);
                break;
            }
            default:

        }
    }

    /**
     * Shows the first image shrinking in at the first point, then replaces it
     * with the second image growing and fading out.
     */
    public void showSweepFrames(ArrayList<Pair<Double, Double>> edges) {
        // Only the first point is used; an empty list throws IndexOutOfBoundsException before
        // anything is built.
        Pair<Double, Double> center = edges.get(0);
        if (detectedLayout == null) {
            detectedLayout = (PercentRelativeLayout) mActivity.findViewById(R.id.oliveapp_detected_layout);
        }
        sweepImageFirst = new ImageView(mActivity);
        sweepImageSecond = new ImageView(mActivity);
        sweepImageFirst.setImageResource(R.mipmap.g);
        sweepImageSecond.setImageResource(R.mipmap.h);
        sweepImageFirst.setScaleType(ImageView.ScaleType.FIT_XY);
        sweepImageSecond.setScaleType(ImageView.ScaleType.FIT_XY);

        // The cast requires startFrame to sit directly in a PercentRelativeLayout, or a
        // ClassCastException is thrown.
        PercentRelativeLayout.LayoutParams startFrameParams =
                (PercentRelativeLayout.LayoutParams) startFrame.getLayoutParams();
        // Size follows the start frame as fractions of the layout: a frame of 0.6 by 0.4 gives a
        // sweep image of 0.6 / 4 = 0.15 by 0.4 / 8 = 0.05.
        float width = startFrameParams.getPercentLayoutInfo().widthPercent;
        float height = startFrameParams.getPercentLayoutInfo().heightPercent;
        // MATCH_PARENT is only the base size; the percent values set below override it when the
        // percent layout measures the child.
        PercentRelativeLayout.LayoutParams sweepParams =
                new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                        PercentRelativeLayout.LayoutParams.MATCH_PARENT);
        PercentLayoutHelper.PercentLayoutInfo sweepInfo = sweepParams.getPercentLayoutInfo();
        sweepInfo.widthPercent = width / 4.0f;
        sweepInfo.heightPercent = height / 8.0f;
        // x is mirrored and moved 0.1 left, so a point at x 0.3 gives leftPercent 1 - 0.3 - 0.1 =
        // 0.6; y becomes the top edge directly, not the centre.
        sweepInfo.leftPercent = 1.0f - (float) center.first.doubleValue() - 0.1f;
        sweepInfo.topPercent = (float) center.second.doubleValue();
        sweepImageFirst.requestLayout();
        sweepImageSecond.requestLayout();
        // Both images share one LayoutParams object, so they sit on the same spot, and changing it
        // would move both.
        sweepImageFirst.setLayoutParams(sweepParams);
        sweepImageSecond.setLayoutParams(sweepParams);
        // Only the first image is added now; the second joins the layout in the listener when the
        // first half ends.
        detectedLayout.addView(sweepImageFirst);

        AnimatorSet animatorSet = new AnimatorSet();
        // First half: over 500 ms the image shrinks from double size to normal while fading in.
        ObjectAnimator firstAnimX =
                ObjectAnimator.ofFloat(sweepImageFirst, "scaleX", 2.0f, 1.0f);
        ObjectAnimator firstAnimY =
                ObjectAnimator.ofFloat(sweepImageFirst, "scaleY", 2.0f, 1.0f);
        ObjectAnimator firstAnimAlpha =
                ObjectAnimator.ofFloat(sweepImageFirst, "alpha", 0.0f, 1.0f);
        AnimatorSet firstFrameAnim = new AnimatorSet();
        firstFrameAnim.setDuration(500);
        firstFrameAnim.playTogether(firstAnimX, firstAnimY, firstAnimAlpha);
        firstFrameAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fields are read at callback time. If this method runs again
                // before the first half ends, the newer images are the ones swapped.
                detectedLayout.removeView(sweepImageFirst);
                detectedLayout.addView(sweepImageSecond);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Second half: the swapped-in image grows from normal to double size while fading out;
        // nothing here removes it, so it stays in the layout at alpha 0 until showForState removes
        // it.
        ObjectAnimator secondAnimX =
                ObjectAnimator.ofFloat(sweepImageSecond, "scaleX", 1.0f, 2.0f);
        ObjectAnimator secondAnimY =
                ObjectAnimator.ofFloat(sweepImageSecond, "scaleY", 1.0f, 2.0f);
        ObjectAnimator secondAnimAlpha =
                ObjectAnimator.ofFloat(sweepImageSecond, "alpha", 1.0f, 0.0f);
        AnimatorSet secondFrameAnim = new AnimatorSet();
        secondFrameAnim.setDuration(500);
        secondFrameAnim.playTogether(secondAnimX, secondAnimY, secondAnimAlpha);
        // The second half starts when the first ends, so the whole sweep lasts 1000 ms.
        animatorSet.play(firstFrameAnim).before(secondFrameAnim);
        animatorSet.start();

    }

    /**
     * Shows a pulsing image at each of the first two points and removes both
     * when the animation ends.
     */
    public void showPulseFrames(ArrayList<Pair<Double, Double>> edges) {
        // Two points are read, so the list needs at least two entries or get(1) throws
        // IndexOutOfBoundsException.
        Pair<Double, Double> top = edges.get(0);
        Pair<Double, Double> bottom = edges.get(1);
        if (detectedLayout == null) {
            detectedLayout = (PercentRelativeLayout) mActivity.findViewById(R.id.oliveapp_detected_layout);
        }
        pulseImageFirst = new ImageView(mActivity);
        pulseImageSecond = new ImageView(mActivity);
        pulseImageFirst.setImageResource(R.mipmap.c);
        pulseImageSecond.setImageResource(R.mipmap.c);
        pulseImageFirst.setScaleType(ImageView.ScaleType.FIT_XY);
        pulseImageSecond.setScaleType(ImageView.ScaleType.FIT_XY);

        // Each pulse box is a fixed 15% by 10% of the layout, unlike the sweep and guide images,
        // which follow the start frame.
        PercentRelativeLayout.LayoutParams topPulseParams =
                new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                        PercentRelativeLayout.LayoutParams.MATCH_PARENT);
        PercentLayoutHelper.PercentLayoutInfo topPulseInfo = topPulseParams.getPercentLayoutInfo();
        topPulseInfo.widthPercent = 0.15f;
        topPulseInfo.heightPercent = 0.1f;
        // The box sits 0.1 left of the mirrored x and 0.05 above y, half its height, so y lands on
        // its vertical centre: a point at (0.3, 0.5) gives left 0.6 and top 0.45.
        topPulseInfo.leftPercent = 1.0f - (float) top.first.doubleValue() - 0.1f;
        topPulseInfo.topPercent = (float) top.second.doubleValue() - 0.05f;

        pulseImageFirst.requestLayout();

        // The base size here is WRAP_CONTENT, but both percent values are set, so the measured
        // size matches the first image.
        PercentRelativeLayout.LayoutParams bottomPulseParams =
                new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        PercentLayoutHelper.PercentLayoutInfo bottomPulseInfo = bottomPulseParams.getPercentLayoutInfo();
        bottomPulseInfo.widthPercent = 0.15f;
        bottomPulseInfo.heightPercent = 0.1f;
        bottomPulseInfo.leftPercent = 1.0f - (float) bottom.first.doubleValue() - 0.1f;
        bottomPulseInfo.topPercent = (float) bottom.second.doubleValue() - 0.05f;
        pulseImageSecond.requestLayout();

        pulseImageFirst.setLayoutParams(topPulseParams);
        pulseImageSecond.setLayoutParams(bottomPulseParams);
        detectedLayout.addView(pulseImageFirst);
        detectedLayout.addView(pulseImageSecond);

        // Two tracks run in parallel: pulseScale shrinks, grows and shrinks both images, while
        // pulseAlpha fades them in and out.
        AnimatorSet wholePulse = new AnimatorSet();
        AnimatorSet pulseScale = new AnimatorSet();
        AnimatorSet pulseAlpha = new AnimatorSet();

        // Scale step one: from full size down to 35% over 500 ms.
        ObjectAnimator pulseModelImage1SX =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleX", 1.0f, 0.35f);
        ObjectAnimator pulseModelImage1SY =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleY", 1.0f, 0.35f);
        ObjectAnimator pulseModelImage2SX =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleX", 1.0f, 0.35f);
        ObjectAnimator pulseModelImage2SY =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleY", 1.0f, 0.35f);

        AnimatorSet pulseModelSmall = new AnimatorSet();
        pulseModelSmall.setDuration(500);
        pulseModelSmall.playTogether(pulseModelImage1SX, pulseModelImage1SY,
                pulseModelImage2SX, pulseModelImage2SY);

        ObjectAnimator pulseModelImage1SX2 =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleX", 0.35f, 0.60f);
        ObjectAnimator pulseModelImage1SY2 =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleY", 0.35f, 0.60f);
        ObjectAnimator pulseModelImage2SX2 =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleX", 0.35f, 0.60f);
        ObjectAnimator pulseModelImage2SY2 =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleY", 0.35f, 0.60f);
        AnimatorSet pulseModelBig = new AnimatorSet();
        pulseModelBig.setDuration(500);
        pulseModelBig.playTogether(pulseModelImage1SX2, pulseModelImage1SY2, pulseModelImage2SX2, pulseModelImage2SY2);

        ObjectAnimator pulseModelImage1SX3 =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleX", 0.60f, 0.3f);
        ObjectAnimator pulseModelImage1SY3 =
                ObjectAnimator.ofFloat(pulseImageFirst, "scaleY", 0.60f, 0.3f);
        ObjectAnimator pulseModelImage2SX3 =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleX", 0.60f, 0.3f);
        ObjectAnimator pulseModelImage2SY3 =
                ObjectAnimator.ofFloat(pulseImageSecond, "scaleY", 0.6f, 0.3f);
        AnimatorSet pulseModelSmall2 = new AnimatorSet();
        pulseModelSmall2.setDuration(500);
        pulseModelSmall2
                .playTogether(pulseModelImage1SX3, pulseModelImage1SY3, pulseModelImage2SX3,
                        pulseModelImage2SY3);

        // Orders the scale steps: down to 35%, up to 60%, then down to 30%, each 500 ms, 1500 ms
        // in all. Each step starts from the value the previous one ended on, so there is no jump.
        pulseScale.play(pulseModelBig).after(pulseModelSmall).before(pulseModelSmall2);

        ObjectAnimator pulseModelImage1A =
                ObjectAnimator.ofFloat(pulseImageFirst, "alpha", 0f, 1.0f);
        ObjectAnimator pulseModelImage2A =
                ObjectAnimator.ofFloat(pulseImageSecond, "alpha", 0f, 1.0f);
        AnimatorSet pulseModelShow = new AnimatorSet();
        pulseModelShow.setDuration(500);
        pulseModelShow.playTogether(pulseModelImage1A, pulseModelImage2A);

        ObjectAnimator pulseModelImage1HideA =
                ObjectAnimator.ofFloat(pulseImageFirst, "alpha", 1.0f, 0f);
        ObjectAnimator pulseModelImage2HideA =
                ObjectAnimator.ofFloat(pulseImageSecond, "alpha", 1.0f, 0f);
        AnimatorSet pulseModelHide = new AnimatorSet();
        pulseModelHide.setDuration(500);
        pulseModelHide.playTogether(pulseModelImage1HideA, pulseModelImage2HideA);
        // The 500 ms delay and the fade-in both start at time zero, so the fade-out begins at 500
        // ms and ends at 1000 ms; the last scale step then runs while both images are at alpha 0.
        pulseAlpha.play(pulseModelHide).after(500).after(pulseModelShow);

        // The whole set ends when its longer track, the 1500 ms scale sequence, ends.
        wholePulse.playTogether(pulseScale, pulseAlpha);
        wholePulse.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fields are read when the pulse ends, so if another pulse was built in the
                // meantime, its images are the ones removed.
                clearPulseViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        wholePulse.start();

    }

    /**
     * Removes the pulse images and sets the fields to null, so a second call finds nothing to do;
     * if the container is null, nothing is removed and the fields are kept.
     */
    public void clearPulseViews() {
        if (detectedLayout != null) {
            if (pulseImageFirst != null) {
                detectedLayout.removeView(pulseImageFirst);
                pulseImageFirst = null;
            }
            if (pulseImageSecond != null) {
                detectedLayout.removeView(pulseImageSecond);
                pulseImageSecond = null;
            }
        }
    }

    /**
     * Shows a guide image aligned to the start frame and a blinking hint image
     * inside it.
     */
    public void showGuideFrames(ArrayList<Pair<Double, Double>> edges) {

        // The list must hold at least one point, or get(0) throws; the placement below comes from
        // the start frame's percent info.
        Pair<Double, Double> top = edges.get(0);

        if (detectedLayout == null) {
            detectedLayout = (PercentRelativeLayout) mActivity.findViewById(R.id.oliveapp_detected_layout);
        }

        guideImageTop = new ImageView(mActivity);
        guideImageBottom = new ImageView(mActivity);
        guideImageTop.setImageResource(R.mipmap.a);
        guideImageBottom.setImageResource(R.mipmap.b);
        guideImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImageBottom.setScaleType(ImageView.ScaleType.FIT_XY);
        PercentRelativeLayout.LayoutParams startFrameParams =
                (PercentRelativeLayout.LayoutParams) startFrame.getLayoutParams();
        float width = startFrameParams.getPercentLayoutInfo().widthPercent;
        float height = startFrameParams.getPercentLayoutInfo().heightPercent;
        // Start frame's top edge as a fraction of the layout; the blinking image is placed
        // relative to it.
        float topPercent = startFrameParams.getPercentLayoutInfo().topPercent;

        PercentRelativeLayout.LayoutParams guideTopParams =
                new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                        PercentRelativeLayout.LayoutParams.MATCH_PARENT);
        PercentLayoutHelper.PercentLayoutInfo guideTopInfo = guideTopParams.getPercentLayoutInfo();
        // Three quarters of the frame's width and half its height: a 0.6 by 0.4 frame gives 0.45
        // by 0.2.
        guideTopInfo.widthPercent = width / 4.0f * 3.0f;
        guideTopInfo.heightPercent = height / 2.0f;

        // ALIGN_BOTTOM by id only works while the start frame is a sibling in the same relative
        // layout.
        guideTopParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.oliveapp_start_frame);
        guideTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guideImageTop.requestLayout();

        PercentRelativeLayout.LayoutParams guideBottomParams =
                new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT,
                        PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
        PercentLayoutHelper.PercentLayoutInfo guideBottomInfo = guideBottomParams.getPercentLayoutInfo();
        // A seventh of the frame wide and a fifth high, with its top three quarters down the
        // frame: frame top 0.2 and height 0.4 give top 0.2 + 0.3 = 0.5 and height 0.08, ending at
        // 0.58, inside the frame's bottom at 0.6.
        guideBottomInfo.widthPercent = width / 7.0f;
        guideBottomInfo.heightPercent = height / 5.0f;
        guideBottomInfo.topPercent = topPercent + height / 4.0f * 3.0f;
        guideBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        guideImageBottom.requestLayout();
        guideImageTop.setLayoutParams(guideTopParams);
        guideImageBottom.setLayoutParams(guideBottomParams);
        detectedLayout.addView(guideImageTop);
        detectedLayout.addView(guideImageBottom);

        AnimatorSet animatorSet = new AnimatorSet();

        // The top guide zooms in from 150% while fading in over 500 ms.
        ObjectAnimator guideTopAnimX =
                ObjectAnimator.ofFloat(guideImageTop, "scaleX", 1.5f, 1.0f);
        ObjectAnimator guideTopAnimY =
                ObjectAnimator.ofFloat(guideImageTop, "scaleY", 1.5f, 1.0f);
        ObjectAnimator guideTopAnimAlpha =
                ObjectAnimator.ofFloat(guideImageTop, "alpha", 0.0f, 1.0f);
        AnimatorSet guideTopAnim = new AnimatorSet();
        guideTopAnim.setDuration(500);
        guideTopAnim.playTogether(guideTopAnimX, guideTopAnimY, guideTopAnimAlpha);


        ObjectAnimator guideBottomBlink =
                ObjectAnimator.ofFloat(guideImageBottom, "alpha", 0.0f, 1.0f);
        guideBottomBlink.setDuration(500);
        // This repeats forever, fading in and out every 1000 ms, so this set never reaches its
        // end. The image stays until showForState removes it and cancels the set.
        guideBottomBlink.setRepeatCount(ValueAnimator.INFINITE);
        guideBottomBlink.setRepeatMode(ValueAnimator.REVERSE);
        // The blink starts only after the zoom-in has finished.
        animatorSet.play(guideTopAnim).before(guideBottomBlink);
        animatorSet.start();
        // Stored so showForState can cancel the blink; a later call overwrites it, so only the
        // newest set can be cancelled through this field.
        guideAnimator = animatorSet;
    }


    /**
     * Collapses the hint text, swaps in the new text and expands it again.
     */
    public void showHintText(final String hint) {
        // Collapses the text to zero width while the borders slide 100 px inward, all over 250 ms.
        AnimatorSet defaultToHintAnim = new AnimatorSet();
        defaultToHintAnim.playTogether(
                ObjectAnimator.ofFloat(hintText, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(leftBorder, "translationX", 0f, 100f),
                ObjectAnimator.ofFloat(rightBorder, "translationX", 0f, -100f));
        defaultToHintAnim.setDuration(250);

        // The listener is added just after start, which works because the 250 ms set ends on a
        // later frame, not inside start().
        defaultToHintAnim.start();
        defaultToHintAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is swapped while it is collapsed to zero width, so the change itself is
                // not visible.
                hintText.setText(hint);

                // Reverses the first set over another 250 ms: the text expands and the borders
                // return to 0, for 500 ms in all.
                AnimatorSet hintToDefaultAnim = new AnimatorSet();
                hintToDefaultAnim.playTogether(
                        ObjectAnimator.ofFloat(hintText, "scaleX", 0f,
                                1f),
                        ObjectAnimator.ofFloat(leftBorder,
                                "translationX", 100f, 0f),
                        ObjectAnimator.ofFloat(rightBorder,
                                "translationX", -100f, 0f));
                hintToDefaultAnim.setDuration(250);
                hintToDefaultAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
