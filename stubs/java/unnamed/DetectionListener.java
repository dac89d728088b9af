/* Stand-in for the OliveApp liveness SDK, which no registry serves: what a detection controller offers. */
package unnamed;

public interface DetectionListener {
    void advanceState();
    void destroy();
    boolean setRegion(float left, float top, float right, float bottom);
    int getState();
}
