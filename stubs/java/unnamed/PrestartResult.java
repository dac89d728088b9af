/* Stand-in for the OliveApp liveness SDK, which no registry serves: what was seen of the face in a frame. */
package unnamed;

public class PrestartResult {
    /** Mean brightness and contrast of the face region, 0 to 255. */
    public final double brightness;
    public final double contrast;

    public PrestartResult(double brightness, double contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
    }
}
