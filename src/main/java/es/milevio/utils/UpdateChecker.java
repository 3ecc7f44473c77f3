package es.milevio.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the plugin site's update API for the latest version of a resource, off the server thread.
 * The system property itemrenamer.update.url points it at another address.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the version text to the consumer, or null when the request fails.
     */
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            String url = System.getProperty("itemrenamer.update.url", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
            String version;
            try (InputStream in = URI.create(url).toURL().openStream()) {
                version = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                this.plugin.getLogger().warning("Unable to check for updates: " + e);
                version = null;
            }
            consumer.accept(version);
        });
    }
}
