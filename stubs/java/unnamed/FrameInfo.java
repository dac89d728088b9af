/* Stand-in for the OliveApp liveness SDK, which no registry serves: how camera frames are turned. */
package unnamed;

public class FrameInfo {
    public static FrameInfo current;
    public int cameraRotation;

    public void setCameraRotation(int rotation) {
        cameraRotation = rotation;
    }
}
