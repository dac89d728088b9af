/* Stand-in for androidx.percentlayout, which no registry serves: a child's size and place as
 * fractions of its parent. */
package androidx.percentlayout.widget;

public class PercentLayoutHelper {
    /**
     * The library's info also has right, bottom, start and end margins and an aspect ratio.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftPercent = -1f;
        public float topPercent = -1f;
    }
}
