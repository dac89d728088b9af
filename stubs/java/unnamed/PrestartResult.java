/* Stand-in for the OliveApp liveness SDK, which no registry serves: what was seen of the face in a frame. */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

public class PrestartResult {
    /** Mean brightness and contrast of the face region, 0 to 255. */
    public final double brightness;
    public final double contrast;
    /** The middle of the region's top and bottom edges, as fractions of the frame (-1 bounds: the whole frame). */
    public final ArrayList<Pair<Double, Double>> edges = new ArrayList<>();

    public PrestartResult(double brightness, double contrast, float left, float top, float right, float bottom) {
        this.brightness = brightness;
        this.contrast = contrast;
        double x = left < 0 || right < 0 ? 0.5 : (left + right) / 2.0;
        edges.add(new Pair<>(x, top < 0 ? 0.0 : (double) top));
        edges.add(new Pair<>(x, bottom < 0 ? 1.0 : (double) bottom));
    }
}
