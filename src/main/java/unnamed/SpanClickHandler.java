package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clicking forwards the stored action to the delegate, with the span id in the bundle identifying
 * which span was clicked.
 */
public final class SpanClickHandler extends ClickableSpan {
   public final int spanId;
   public final AccessibilityNodeWrapper delegate;
   public final int action;

   public SpanClickHandler(int spanId, AccessibilityNodeWrapper delegate, int action) {
      this.spanId = spanId;
      this.delegate = delegate;
      this.action = action;
   }

   @Override
   public void onClick(View widget) {
      Bundle bundle = new Bundle();
      bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      this.delegate.performAction(this.action, bundle);
   }
}
