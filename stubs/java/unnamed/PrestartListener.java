/* Stand-in for the OliveApp liveness SDK, which no registry serves: what the check before liveness tells its listener. */
package unnamed;

import java.util.ArrayList;

public interface PrestartListener {
    void onPrestartFrameDetected(Object frame, int progressPercent, PrestartResult face, ArrayList<Integer> passed);
    void onPrestartFail(int code);
    void onPrestartSuccess(PrestartError frames, PrestartResult face);
}
