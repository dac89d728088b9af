/* Stand-in for the OliveApp liveness SDK, which no registry serves: the check before liveness that a face-like, lit and
 * contrasted picture is in the region. It decides on each frame it is given. */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class PrestartDetector {
    private Handler handler;
    private ResultListener listener;
    private float left = -1, top = -1, right = -1, bottom = -1;
    private boolean passed;

    public void init(Activity activity, Handler handler, ResultListener listener, InitConfig initConfig, LivenessConfig config) {
        this.handler = handler;
        this.listener = listener;
    }

    public void setRegion(float left, float top, float right, float bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }

    /** True when this frame shows a usable face region. */
    public boolean doDetection(byte[] data, int width, int height) {
        if (passed || listener == null) return passed;
        double[] s = FrameAnalysis.stats(data, width, height, left, top, right, bottom);
        final PrestartResult face = new PrestartResult(s[0], s[1], left, top, right, bottom);
        listener.onDetectionFrame(0, 0, width, height, face);
        if (s[0] < 40 || s[0] > 220 || s[1] < 15) return false;
        passed = true;
        final byte[] frame = data.clone();
        final ResultListener target = listener;
        handler.post(() -> target.onPrestartSuccess(new PrestartError(frame), face));
        return true;
    }

    public void release() {
        listener = null;
    }
}
