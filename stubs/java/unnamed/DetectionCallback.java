/* Stand-in for the OliveApp liveness SDK, which no registry serves: what the screen hosting a detection is told. */
package unnamed;

import java.util.ArrayList;

public interface DetectionCallback {
    void onInitializeSucc();
    void onInitializeFail(Throwable error);
    void onPrestartSuccess(PrestartError frames, PrestartResult face);
    void onDetectionResult(DetectionResult result, int action, PrestartResult face, ArrayList<Integer> passed);
    void onDetectionFrame(int left, int top, int right, int bottom, PrestartResult face);
    void onDetectionUpdate(int action, int actionState, int sessionState, int remainingMs, PrestartResult face, ArrayList<Integer> passed);
    void onLivenessSuccess(PrestartError frames, PrestartResult face);
    void onDetectionEvent(int code, PrestartError frames);
}
