/* Stand-in for the OliveApp liveness SDK, which no registry serves: its face detector, which finds a face-like, lit and
 * contrasted picture in the region. It decides on each frame it is given. */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

public class Detector {
    private Handler handler;
    private PrestartCallback callback;
    private float left = -1, top = -1, right = -1, bottom = -1;
    private int frameIndex;
    private boolean passed;

    public void init(Activity activity, Handler handler, PrestartCallback callback, InitConfig initConfig, LivenessConfig config) {
        this.handler = handler;
        this.callback = callback;
    }

    public void setRegion(float left, float top, float right, float bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }

    /** True when the box (fractions of the frame) lies inside the region looked at. */
    public boolean isInside(float left, float top, float right, float bottom) {
        return left >= Math.max(0, this.left) && top >= Math.max(0, this.top)
                && right <= (this.right < 0 ? 1 : this.right) && bottom <= (this.bottom < 0 ? 1 : this.bottom);
    }

    public void pushData(byte[] data, int width, int height) {
        if (passed || callback == null) return;
        double[] s = FrameAnalysis.stats(data, width, height, left, top, right, bottom);
        final PrestartResult face = new PrestartResult(s[0], s[1], left, top, right, bottom);
        boolean usable = s[0] >= 40 && s[0] <= 220 && s[1] >= 15;
        callback.onFrameDetected(frameIndex++, usable ? 1 : 0, 0, usable ? 100 : 0, face, new ArrayList<>());
        if (!usable) return;
        passed = true;
        final byte[] frame = data.clone();
        final PrestartCallback target = callback;
        handler.post(() -> target.onPrestartSuccess(new PrestartError(frame), face));
    }

    public void release() {
        callback = null;
    }
}
