/*
 * Turns a click on a text span into an accessibility action: the span's id is packed into a
 * Bundle, and the stored action is performed on the stored node.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class SpanClickHandler extends ClickableSpan {
   public final int spanId;
   public final AccessibilityNodeInfoCompat delegate;
   public final int action;

   public SpanClickHandler(int spanId, AccessibilityNodeInfoCompat delegate, int action) {
      this.spanId = spanId;
      this.delegate = delegate;
      this.action = action;
   }

   @Override
   public void onClick(View widget) {
      Bundle bundle = new Bundle();
      // A fresh Bundle per click carries only this id.
      bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      this.delegate.performAction(this.action, bundle);
   }
}
