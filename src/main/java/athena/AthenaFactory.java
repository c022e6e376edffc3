/*
 * Creates a config client around the ConfigManager singleton for the current SDK environment.
 */
package athena;

public class AthenaFactory {

    public static ConfigClient create() {
        return ConfigClient.create(ConfigManager.getInstance(SdkEnvironment.get()));
    }
}
