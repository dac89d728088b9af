/* Stand-in for the OliveApp liveness SDK, which no registry serves: where its model files lie. */
package unnamed;

public class Constants {
    public static final String MODEL_PATH = "liveness";
    public static final String SDCARD_PATH = "";
}
