/*
 * Checks that ranks survive players leaving and the server stopping, first in the per-player data
 * files and then in the MySQL table. On join, a stored rank name that ranks.yml does not have is
 * replaced by the default rank, and the player is told so. The MySQL test needs the database
 * erankup_test on localhost:3306 with user erankup. It drops the table first, so each run starts
 * empty.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class PlayerDataTest {

    @Test
    void filesKeepRanksAcrossQuitKickAndStop() throws Exception {
        try (Host host = Host.started()) {
            // A first join gives the default rank, Coal.
            assertTrue(host.run("join Steve", "papi Steve %erankup_rank%").contains("§8Coal"));
            host.run("rankup set Steve Gold", "quit Steve");
            // Quitting writes the rank as "Rank: <name>" into Data/<uuid>.data.
            assertEquals("Rank: Gold", Host.read(Host.dataFile("Steve")).trim());
            assertTrue(host.run("join Steve", "papi Steve %erankup_rank%").contains("§6Gold"));
            host.run("rankup set Steve Iron", "kick Steve");
            assertEquals("Rank: Iron", Host.read(Host.dataFile("Steve")).trim());

            // A data file written before Alex ever joins, naming a rank that ranks.yml does not
            // have.
            Host.write(Host.dataFile("Alex"), "Rank: Emerald\n");
            String out = host.run("join Alex", "papi Alex %erankup_rank%");
            assertTrue(out.contains("Alex: §cYour rank no longer exists and was reset."));
            assertTrue(out.contains("§8Coal"));

            // Stopping saves every online player, not only the first one.
            host.run("join Steve", "rankup set Steve Gold", "rankup set Alex Diamond", "stop");
            assertEquals("Rank: Gold", Host.read(Host.dataFile("Steve")).trim());
            assertEquals("Rank: Diamond", Host.read(Host.dataFile("Alex")).trim());
        }
    }

    @Test
    void mysqlStoresRanksInTheTable() throws Exception {
        // Written in place of the shipped config.yml. With SkipMenu true and ConfirmMenu false,
        // "as Steve rankup" ranks up at once.
        String config = "MySQL:\n  Activated: true\n  Host: localhost\n  Port: 3306\n  Database: erankup_test\n"
                + "  User: erankup\n  Password: erankup\nSounds:\n  Evolved: LEVEL_UP\n  Limit: VILLAGER_NO\n"
                + "  InsufficientFunds: NOTE_BASS\nSkipMenu: true\nConfirmMenu: false\n";
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/erankup_test", "erankup", "erankup")) {
            // Dropping the table makes the plugin create it again, so no row from an earlier run
            // is left.
            db.createStatement().execute("DROP TABLE IF EXISTS erankup");
            try (Host host = Host.started("config.yml", config)) {
                host.run("join Steve");
                assertEquals("Coal", rank(db, "Steve"));
                host.run("money Steve 1000", "stat Steve MINE_BLOCK STONE 10", "as Steve rankup");
                // The row already holds Iron while Steve is still online, right after the rank up.
                assertEquals("Iron", rank(db, "Steve"));
                host.run("rankup set Steve Gold", "quit Steve");
                assertEquals("Gold", rank(db, "Steve"));
                host.run("rankup set Steve Diamond");
                // Steve is offline here, and setting his rank still reaches the table.
                assertEquals("Diamond", rank(db, "Steve"));
                host.run("rankup reset Steve");
                assertEquals("Coal", rank(db, "Steve"));
                // Ghost never joined, so he has no row and the reply says he has no account.
                assertTrue(host.run("rankup set Ghost Iron").contains("The player Ghost has no account."));

                // Writes a rank that ranks.yml does not have into every row directly.
                db.createStatement().execute("UPDATE erankup SET player_rank = 'Emerald'");
                assertTrue(host.run("join Steve").contains("Steve: §cYour rank no longer exists and was reset."));
                assertEquals("Coal", rank(db, "Steve"));
                host.run("rankup set Steve Gold", "kick Steve");
                assertEquals("Gold", rank(db, "Steve"));
            }
        }
    }

    /**
     * Reads a player's rank straight from the table, using the offline UUID that Host derives from
     * the name; gives null when there is no row.
     */
    private static String rank(Connection db, String player) throws Exception {
        try (PreparedStatement st = db.prepareStatement("SELECT player_rank FROM erankup WHERE uuid = ?")) {
            st.setString(1, Host.uuid(player).toString());
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
