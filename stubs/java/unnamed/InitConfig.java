/* Stand-in for the OliveApp liveness SDK, which no registry serves: its start-up settings (none are needed here). */
package unnamed;

public class InitConfig {
}
