/* Stand-in for the OliveApp liveness SDK, which no registry serves: the liveness check itself. Each action asked for
 * passes when the face region moves enough between two frames; the check fails when time runs
 * out. It decides on the frames it is given. */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class LivenessDetector {
    public static final int EVENT_TIMEOUT = 1;

    private Handler handler;
    private ResultListener listener;
    private LivenessConfig config;
    private float left = -1, top = -1, right = -1, bottom = -1;
    private double lastMean = -1;
    private long startedAt;
    private int actionIndex;
    private final ArrayList<Integer> passedActions = new ArrayList<>();
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private boolean done;

    public void init(Activity activity, Handler handler, ResultListener listener, InitConfig initConfig, LivenessConfig config) {
        this.handler = handler;
        this.listener = listener;
        this.config = config;
    }

    public void setRegion(float left, float top, float right, float bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }

    private int currentAction() {
        if (config.candidateActionList == null || config.candidateActionList.isEmpty()) return 0;
        return config.candidateActionList.get(actionIndex % config.candidateActionList.size());
    }

    /** True when this frame completed an action. */
    public boolean doDetection(byte[] data, int width, int height) {
        if (done || listener == null) return false;
        long now = SystemClock.elapsedRealtime();
        if (startedAt == 0) startedAt = now;
        final int remaining = (int) Math.max(0, config.timeoutMs - (now - startedAt));
        double[] s = FrameAnalysis.stats(data, width, height, left, top, right, bottom);
        final PrestartResult face = new PrestartResult(s[0], s[1], left, top, right, bottom);
        final ResultListener target = listener;
        final int action = currentAction();
        final ArrayList<Integer> passed = new ArrayList<>(passedActions);
        boolean moved = lastMean >= 0 && Math.abs(s[0] - lastMean) > 12;
        lastMean = s[0];
        if (remaining == 0) {
            done = true;
            handler.post(() -> target.onDetectionEvent(EVENT_TIMEOUT, new PrestartError(null)));
            return false;
        }
        handler.post(() -> target.onDetectionUpdate(action, moved ? 1 : 0, passed.size(), remaining, face, passed));
        if (!moved) return false;
        frames.write(data, 0, Math.min(data.length, 1024));
        passedActions.add(action);
        actionIndex++;
        final ArrayList<Integer> nowPassed = new ArrayList<>(passedActions);
        handler.post(() -> target.onDetectionResult(new DetectionResult(true), action, face, nowPassed));
        if (passedActions.size() >= Math.max(1, config.minPass)) {
            done = true;
            final byte[] verification = frames.toByteArray();
            handler.post(() -> target.onLivenessSuccess(new PrestartError(verification), face));
        }
        return true;
    }

    public void release() {
        listener = null;
    }
}
