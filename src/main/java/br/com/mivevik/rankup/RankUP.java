/*
 * Serves as the plugin's entry point. On enable it checks that PlaceholderAPI and Vault are
 * installed, then builds the Vault wrapper and rank manager, registers both placeholder
 * expansions, the two listeners and the rankup command, loads data for players already online, and
 * compares the running version with the one UpdateChecker reports. The plugin instance, Vault
 * wrapper and rank manager are kept in static fields that other classes read through the static
 * getters, and they stay null until onEnable sets them. On disable, data for every player the rank
 * manager still holds is unloaded.
 */
package br.com.mivevik.rankup;

import br.com.mivevik.rankup.javautils.Logger;
import br.com.mivevik.rankup.javautils.Papi;
import br.com.mivevik.rankup.javautils.PapiStatistics;
import br.com.mivevik.rankup.javautils.UpdateChecker;
import br.com.mivevik.rankup.javautils.api.VaultAPI;
import br.com.mivevik.rankup.rank.commands.RankCommand;
import br.com.mivevik.rankup.rank.listener.DataEvents;
import br.com.mivevik.rankup.rank.listener.RankGuiListener;
import br.com.mivevik.rankup.rank.utils.RankManager;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RankUP extends JavaPlugin {

    /**
     * These are static so the placeholder expansions and other classes can reach them through the
     * getters without holding a plugin reference.
     */
    private static VaultAPI vault;
    private static RankManager rank;
    private static RankUP rankUP;

    @Override
    public void onEnable() {
        // When a dependency is missing, setupDependece has already logged the problem and disabled
        // the plugin, so nothing below runs.
        if (setupDependece()) {
            try {
                Logger.log(Logger.LogLevel.OUTLINE, "§a***********************************");
                // The static instance is set before the rank manager, expansions and listeners are
                // built, so getRankUP() is already available to them.
                setRankUP(this);
                setVault(new VaultAPI());
                Logger.log(Logger.LogLevel.INFO, "§a[eRankUP] Vault activated");
                // The rank manager must exist before the expansions are registered and before
                // forceStart runs, since both go through getRank().
                setRank(new RankManager());
                new Papi().register();
                new PapiStatistics().register();
                Logger.log(Logger.LogLevel.INFO, "§a[eRankUP] PlaceholdersAPI activated");

                getServer().getPluginManager().registerEvents(new DataEvents(), this);
                getServer().getPluginManager().registerEvents(new RankGuiListener(), this);
                getCommand("rankup").setExecutor(new RankCommand());
                // Runs after the manager and listeners are in place, so players already online
                // when the plugin is enabled (for example after a reload) also get their data
                // loaded.
                forceStart();
                // The callback compares the fetched version with the version in the plugin
                // description, ignoring case. Any difference, older or newer, produces the
                // new-version banner.
                new UpdateChecker(this, 94423).getLatestVersion(version -> {
                    if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                        Logger.log(Logger.LogLevel.OUTLINE, "§a********************************************");
                        Logger.log(Logger.LogLevel.SUCCESS, "              §a[eRankUP]");
                        Logger.log(Logger.LogLevel.SUCCESS, "§a      Plugin has been activated");
                        Logger.log(Logger.LogLevel.SUCCESS, "§a       Plugin is up to date. ");
                        Logger.log(Logger.LogLevel.OUTLINE, "§a********************************************");
                    } else {
                        Logger.log(Logger.LogLevel.OUTLINE, "§c**********************************************");
                        Logger.log(Logger.LogLevel.ERROR, "              §c[eRankUP]");
                        Logger.log(Logger.LogLevel.ERROR, "§c§cThe plugin has a new version available. ");
                        Logger.log(Logger.LogLevel.OUTLINE, "§c**********************************************");

                    }
                });
                Logger.log(Logger.LogLevel.OUTLINE, "§a*********************");

                System.gc();
            } catch (Exception e) {
                // Any exception during setup is logged with its stack trace, and the plugin is
                // then disabled so it does not stay active half-initialised.
                Logger.log(Logger.LogLevel.ERROR, "§c[eRankUP] Plugin disabled due to an error on start: " + e);
                e.printStackTrace();
                getServer().getPluginManager().disablePlugin(this);
            }
        }
    }

    @Override
    public void onDisable() {
        forceReset();
    }

    public void forceReset() {
        // Does nothing unless both dependencies are present and a rank manager was created, so a
        // plugin that stopped early has nothing to unload.
        if (setupDependece()) {
            if (getRank() != null) {
                if (!getRank().getPlayerRankManager().getPRank().isEmpty()) {
                    // Loops over a copy of the key set, so the loop is unaffected if
                    // unloadPlayerData removes entries from the map.
                    for (UUID p : new ArrayList<>(getRank().getPlayerRankManager().getPRank().keySet())) {
                        // Bukkit.getPlayer returns the online player for the UUID, or null if that
                        // player is no longer online.
                        getRank().getPlayerRankManager().unloadPlayerData(Bukkit.getPlayer(p));
                    }
                }
            }
        }
    }

    public void forceStart() {
        for (Player p : getServer().getOnlinePlayers()) {
            getRank().getPlayerRankManager().loadPlayerData(p);
        }
    }

    /**
     * Returns true only when both PlaceholderAPI and Vault are loaded. Otherwise it logs which one
     * is absent, disables this plugin and returns false. PlaceholderAPI is checked first, so if
     * both are missing only its message appears.
     */
    public boolean setupDependece() {
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            try {
                Logger.log(Logger.LogLevel.OUTLINE, "§c*******************************************************");
                Logger.log(Logger.LogLevel.ERROR, "§c[eRankUP] Plugin disabled due to lack of PlaceholderAPI");

                getServer().getPluginManager().disablePlugin(this);

                Logger.log(Logger.LogLevel.OUTLINE, "§c*******************************************************");
            } catch (Exception e) {
                // If disabling throws, the same message is still logged and false is still
                // returned.
                Logger.log(Logger.LogLevel.OUTLINE, "§c*******************************************************");
                Logger.log(Logger.LogLevel.ERROR, "§c[eRankUP] Plugin disabled due to lack of PlaceholderAPI");
                Logger.log(Logger.LogLevel.OUTLINE, "§c*******************************************************");
            }
            return false;
        }
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            try {
                Logger.log(Logger.LogLevel.OUTLINE, "§c***********************************************");
                Logger.log(Logger.LogLevel.ERROR, "§c[eRankUP] Plugin disabled due to lack of Vault");
                Logger.log(Logger.LogLevel.OUTLINE, "§c*********************");
                getServer().getPluginManager().disablePlugin(this);
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.OUTLINE, "§c***********************************************");
                Logger.log(Logger.LogLevel.ERROR, "§ceRankUP] Plugin disabled due to lack of Vault");
                Logger.log(Logger.LogLevel.OUTLINE, "§c***********************************************");
            }
            return false;
        }

        return true;
    }

    public static RankManager getRank() {
        return rank;
    }

    public static void setRank(RankManager mRank) {
        rank = mRank;
    }

    public static VaultAPI getVault() {
        return vault;
    }

    public static void setVault(VaultAPI vault) {
        RankUP.vault = vault;
    }

    public static RankUP getRankUP() {
        return rankUP;
    }

    public static void setRankUP(RankUP rankUP) {
        RankUP.rankUP = rankUP;
    }
}
