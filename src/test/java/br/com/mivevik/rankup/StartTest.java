/*
 * Checks the plug-in's start and its failure paths through Host. A normal start writes the four
 * default files, logs each rank it loads and loads players already online, and a player's data
 * file exists after they quit. A rank lacking its Completed part, or a missing PlaceholderAPI or
 * Vault, leaves the plug-in disabled with its command unknown. The update check compares
 * Host.latest against the plug-in's own version.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startCopiesFilesLoadsRanksAndRegistersEverything() throws Exception {
        try (Host host = new Host(Collections.<String>emptyList())) {
            host.run("join Steve");
            // Enabling after the join makes Steve a player who was online before the start.
            host.enable();
            for (String file : new String[] {"messages.yml", "config.yml", "gui.yml", "ranks.yml"}) {
                assertTrue(new File(Host.DATA, file).exists(), file);
            }
            for (String rank : new String[] {"Coal", "Iron", "Gold", "Diamond"}) {
                assertTrue(host.all().contains("[eRankUP] RANK §6" + rank + "§f LOADED"), rank);
            }
            // Steve was online before the start: forceStart loaded him.
            assertTrue(host.run("papi Steve %erankup_rank% %skill_playerkills%").contains("§8Coal §7Kill 0 players"));
            // Without SkipMenu the rankup command opens the rank menu rather than ranking up.
            assertTrue(host.run("as Steve rankup").contains("Steve opens: §8Ranks - 1"));
            host.run("join Alex", "quit Alex");
            assertTrue(new File(Host.DATA, Host.dataFile("Alex")).exists());
        }
        // A rank without its Completed part fails the start: it is logged and the plug-in disabled.
        try (Host host = Host.started("ranks.yml", "Ranks:\n  Coal:\n    Name: '&8Coal'\n    Material: COAL\n")) {
            assertTrue(host.all().contains("Plugin disabled due to an error on start"), host.all());
            assertTrue(host.run("as Steve rankup").contains("Unknown command"));
        }
    }

    @Test
    void missingDependencyDisablesThePlugin() throws Exception {
        for (String missing : new String[] {"PlaceholderAPI", "Vault"}) {
            try (Host host = new Host(Collections.singletonList(missing))) {
                host.enable();
                assertTrue(host.all().contains("Plugin disabled due to lack of " + missing), host.all());
                assertTrue(host.run("as Steve rankup").contains("Unknown command"));
                // With a dependency missing, the start stops before ranks.yml is written.
                assertFalse(new File(Host.DATA, "ranks.yml").exists());
            }
        }
    }

    @Test
    void updateCheckComparesTheSiteVersionWithItsOwn() throws Exception {
        try (Host host = Host.started()) {
            assertTrue(host.all().contains("Plugin is up to date."));
        }
        // Host.latest is static, so a newer value than the plug-in's own makes the check report an
        // update.
        Host.latest = "1.0.8";
        try (Host host = Host.started()) {
            assertTrue(host.all().contains("The plugin has a new version available."));
        } finally {
            // Putting back 1.0.7, the value under which the first start reported up to date, keeps
            // later tests from seeing the changed value.
            Host.latest = "1.0.7";
        }
    }
}
