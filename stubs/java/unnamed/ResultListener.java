/* Stand-in for the OliveApp liveness SDK, which no registry serves: what a detector tells its listener. */
package unnamed;

import java.util.ArrayList;

public interface ResultListener extends PrestartListener {
    /** The check before liveness saw a frame: the face there, in the whole frame. */
    default void onPrestartFrameDetected(Object frame, int progressPercent, PrestartResult face, ArrayList<Integer> passed) {
        onDetectionFrame(0, 0, 1, 1, face);
    }

    void onDetectionResult(DetectionResult result, int action, PrestartResult face, ArrayList<Integer> passed);
    void onDetectionFrame(int left, int top, int right, int bottom, PrestartResult face);
    void onDetectionUpdate(int action, int actionState, int sessionState, int remainingMs, PrestartResult face, ArrayList<Integer> passed);
    void onLivenessSuccess(PrestartError frames, PrestartResult face);
    void onDetectionEvent(int code, PrestartError frames);
}
