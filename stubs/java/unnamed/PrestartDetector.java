/* Stand-in for the OliveApp liveness SDK, which no registry serves: the check before liveness as the SDK hands it to the
 * app, its PrestartValidator fed frame by frame. */
package unnamed;

public class PrestartDetector extends PrestartValidator {
    public void setRegion(float left, float top, float right, float bottom) {
        if (detector != null) detector.setRegion(left, top, right, bottom);
    }

    /** True when the frame went to the detector, false once the check has passed. */
    public boolean doDetection(byte[] data, int width, int height) throws Exception {
        return pushData(data, width, height);
    }
}
