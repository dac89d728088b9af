/* Stand-in for the OliveApp liveness SDK, which no registry serves: what its face detector reports on each frame. */
package unnamed;

import java.util.ArrayList;

public interface PrestartCallback {
    void onFrameDetected(int frameIndex, int status, int stage, int progressPercent, PrestartResult result, ArrayList<Integer> passed);
    void onStatusUpdate(int frameIndex, int status, int errorCode, int progressPercent, PrestartResult result);
    void onPrestartFail(int errorCode, PrestartError frames);
    void onPrestartSuccess(PrestartError frames, PrestartResult result);
}
