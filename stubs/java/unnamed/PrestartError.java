/* Stand-in for the OliveApp liveness SDK, which no registry serves: the frames a detection collected. */
package unnamed;

public class PrestartError {
    /** The data the server verifies: the frames' bytes. */
    public byte[] frameData;

    public PrestartError(byte[] frameData) {
        this.frameData = frameData;
    }
}
