package athena;

/**
 * Athena's config client: making one fetches the configs that are due and the server time.
 */
public final class ConfigClient {

    final ConfigManager manager;

    private ConfigClient(ConfigManager manager) {
        this.manager = manager;
    }

    public static ConfigClient create(ConfigManager manager) {
        manager.refresh();
        return new ConfigClient(manager);
    }
}
