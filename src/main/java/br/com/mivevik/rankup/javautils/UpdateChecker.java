package br.com.mivevik.rankup.javautils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the update site for the latest version of a resource. The address is the system property
 * erankup.updateUrl when set, else SpigotMC's legacy update address; the resource id is appended.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * The request runs off the main thread; the first line of the answer goes to the consumer. A
     * failed request is only logged.
     */
    public void getLatestVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            String address = System.getProperty("erankup.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address + this.resourceId).openStream(), StandardCharsets.UTF_8))) {
                consumer.accept(reader.readLine());
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR, "§c[eRankUP] Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
