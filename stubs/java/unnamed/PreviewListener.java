/* Stand-in for the OliveApp liveness SDK, which no registry serves: told when the camera preview runs. */
package unnamed;

public interface PreviewListener {
    void onCameraReady();
}
