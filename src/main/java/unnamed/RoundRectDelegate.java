/*
 * Gives a CardView its card behaviour by installing a RoundRectDrawable as the view's background
 * and forwarding getters and setters to it. Changes that can alter size (radius, elevation, max
 * elevation, corner-overlap flag) are followed by updatePadding. updatePadding copies the
 * drawable's padding and rounded-up minimum size back onto the view. initStaticCallback installs a
 * painter shared across the class that fills a rounded rectangle from four quarter-circle wedges
 * and three rectangles. initialize must run before the other per-card methods, because getDrawable
 * casts the current background.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectDelegate implements CardDelegate {
    /**
     * Reused by the static painter for every arc so drawing allocates nothing. The painter
     * captures the delegate instance that installed it.
     */
    public final RectF tempRect = new RectF();

    @Override
    public void initStaticCallback() {
        RoundRectDrawable.backgroundPainter = new RoundRectDrawable.BackgroundPainter() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                float diameter = cornerRadius * 2.0f;
                // Distance between the centres of two horizontally adjacent corner arcs. For a
                // width of 100 and a radius of 10, halfRadius is 10.5 and width is 79, so the
                // centres sit at left+10.5 and left+89.5, which is right-10.5.
                float width = (bounds.width() - diameter) - 1.0f;
                float height = (bounds.height() - diameter) - 1.0f;

                // Radii below one pixel skip the corners and strips, and only the centre rectangle
                // is drawn.
                if (cornerRadius >= 1.0f) {
                    float halfRadius = cornerRadius + 0.5f;
                    tempRect.set(-halfRadius, -halfRadius, halfRadius, halfRadius);

                    int saveCount = canvas.save();
                    canvas.translate(bounds.left + halfRadius, bounds.top + halfRadius);
                    // Each call draws the same top-left quadrant wedge. After every 90-degree
                    // rotation, translating along x moves clockwise around the card, so the four
                    // wedges land top-left, top-right, bottom-right and bottom-left.
                    canvas.drawArc(tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(height, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(tempRect, 180.0f, 90.0f, true, paint);
                    // Restores the translations and rotations so the rectangles below draw in
                    // untouched bounds coordinates.
                    canvas.restoreToCount(saveCount);

                    // The top strip spans between the corner centres and is widened by one pixel
                    // on each side, so it overlaps the wedges and leaves no seam.
                    float topRectLeft = (bounds.left + halfRadius) - 1.0f;
                    float topRectTop = bounds.top;
                    float topRectRight = (bounds.right - halfRadius) + 1.0f;
                    float topRectBottom = topRectTop + halfRadius;
                    canvas.drawRect(topRectLeft, topRectTop, topRectRight, topRectBottom, paint);

                    float bottomRectLeft = (bounds.left + halfRadius) - 1.0f;
                    float bottomRectTop = (bounds.bottom - halfRadius) + 0.0f;
                    float bottomRectRight = (bounds.right - halfRadius) + 1.0f;
                    float bottomRectBottom = bounds.bottom;
                    canvas.drawRect(bottomRectLeft, bottomRectTop, bottomRectRight, bottomRectBottom, paint);
                }

                float centerRectLeft = bounds.left;
                // The centre band covers the full width from top+radius to bottom-radius and
                // overlaps each strip by half a pixel.
                float centerRectTop = bounds.top + cornerRadius;
                float centerRectRight = bounds.right;
                float centerRectBottom = (bounds.bottom - cornerRadius) + 0.0f;
                canvas.drawRect(centerRectLeft, centerRectTop, centerRectRight, centerRectBottom, paint);
            }
        };
    }

    @Override
    public float getMinHeight(CardView cardView) {
        return getDrawable(cardView).getMinHeight();
    }

    /**
     * Throws ClassCastException if the background is not the RoundRectDrawable that initialize
     * installed.
     */
    public final RoundRectDrawable getDrawable(CardView cardView) {
        return (RoundRectDrawable) cardView.getBackgroundDrawable();
    }

    @Override
    public float getMinWidth(CardView cardView) {
        return getDrawable(cardView).getMinWidth();
    }

    @Override
    public void setRadius(CardView cardView, float radius) {
        getDrawable(cardView).setRadius(radius);
        updatePadding(cardView);
    }

    @Override
    public ColorStateList getBackgroundColor(CardView cardView) {
        return getDrawable(cardView).getColor();
    }

    @Override
    public void setMaxElevation(CardView cardView, float maxElevation) {
        getDrawable(cardView).setMaxElevation(maxElevation);
        updatePadding(cardView);
    }

    @Override
    public void setElevation(CardView cardView, float elevation) {
        getDrawable(cardView).setElevation(elevation);
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardView cardView, ColorStateList color) {
        // A colour change does not affect size, so unlike the other setters it skips
        // updatePadding.
        getDrawable(cardView).setColor(color);
    }

    @Override
    public float getCornerRadius(CardView cardView) {
        return getDrawable(cardView).getCornerRadius();
    }

    public final RoundRectDrawable createDrawable(Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        return new RoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation);
    }

    @Override
    public float getMaxElevation(CardView cardView) {
        return getDrawable(cardView).getMaxElevation();
    }

    @Override
    public void initialize(CardView cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawable drawable = createDrawable(context, backgroundColor, radius, elevation, maxElevation);
        // The overlap flag is copied before the drawable becomes the background, so the first
        // updatePadding already reflects it.
        drawable.setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        cardView.setBackgroundDrawable(drawable);
        updatePadding(cardView);
    }

    @Override
    public void updateDrawable(CardView cardView) {
        getDrawable(cardView).setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public float getShadowSize(CardView cardView) {
        return getDrawable(cardView).getShadowSize();
    }

    @Override
    public void onPreventCornerOverlap(CardView cardView) {
    }

    @Override
    public void updatePadding(CardView cardView) {
        Rect rect = new Rect();
        getDrawable(cardView).getPadding(rect);
        // Ceil keeps the integer minimum at least as large as the drawable's float minimum; for
        // example, 20.3 becomes 21.
        cardView.setMinWidthHeight((int) Math.ceil(getMinWidth(cardView)), (int) Math.ceil(getMinHeight(cardView)));
        cardView.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
