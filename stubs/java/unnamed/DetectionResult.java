/* Stand-in for the OliveApp liveness SDK, which no registry serves: an action's outcome. */
package unnamed;

public class DetectionResult {
    public final boolean passed;

    public DetectionResult(boolean passed) {
        this.passed = passed;
    }
}
