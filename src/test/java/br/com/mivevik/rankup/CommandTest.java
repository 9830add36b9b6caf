/*
 * Drives the rankup command with console lines and checks the replies and the stored ranks. Each
 * test starts a new server with the shipped files through Host.started, which empties the data
 * folder first, so ops and ranks do not carry over from one test to the next. Lines that begin
 * with "as Name" run as that player, and his replies come back prefixed with "Name:". Other lines
 * run from the console. papi lines print placeholder values for a player.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void reloadRereadsFilesAndKeepsRanks() throws Exception {
        try (Host host = Host.started()) {
            // Steve is made op so that his later reload passes the permission check.
            host.run("join Steve", "join Alex", "op Steve", "rankup set Steve Gold", "rankup set Alex Iron");
            // Changes the last-rank message on disk, so the next-rank value after Diamond proves
            // that messages.yml was read again on reload.
            Host.edit("messages.yml", "Last rank'", "Top rank'");
            assertTrue(host.run("as Steve rankup reload").contains("Steve: §aPlugin reloaded"));
            // Ranks set before the reload are kept: Steve is still Gold, with Diamond next.
            assertEquals("§6Gold §bDiamond", host.run("papi Steve %erankup_rank% %erankup_next%").trim());
            assertTrue(host.run("papi Alex %erankup_rank%").contains("§fIron"));
            host.run("rankup set Steve Diamond");
            assertEquals("§cTop rank", host.run("papi Steve %erankup_next%").trim());
        }
    }

    @Test
    void resetChecksPermissionAndTarget() throws Exception {
        try (Host host = Host.started()) {
            // Bob joins and then quits, so he has an account but is offline when his rank is
            // reset.
            host.run("join Steve", "join Alex", "join Bob", "quit Bob", "rankup set Steve Gold", "rankup set Alex Gold");
            assertTrue(host.run("as Alex rankup reset Steve").contains("Alex: §cYou do not have permission."));
            host.run("op Steve");
            assertTrue(host.run("as Steve rankup reset").contains("Steve: §aYour rank was reset."));
            assertTrue(host.run("as Steve rankup reset Alex").contains("Steve: §aThe rank of Alex was reset."));
            assertEquals("§8Coal §8Coal", host.run("papi Steve %erankup_rank% %erankup_rank%").trim());
            assertTrue(host.run("papi Alex %erankup_rank%").contains("§8Coal"));
            host.run("rankup set Bob Iron");
            assertTrue(host.run("as Steve rankup reset Bob").contains("Steve: §aThe rank of Bob was reset."));
            // An offline player's reset is written to his data file, Data/<uuid>.data.
            assertEquals("Rank: Coal", Host.read(Host.dataFile("Bob")).trim());
            assertTrue(host.run("as Steve rankup reset Ghost").contains("Steve: §cThe player Ghost has no account."));
            // The console has no rank of its own, so a bare reset from it only prints the usage
            // hint.
            assertTrue(host.run("rankup reset").contains("rankup reset <player>"));
        }
    }

    @Test
    void setChecksPermissionTargetAndRank() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "join Bob", "quit Bob");
            // Until Steve is op he is refused even when he targets himself.
            assertTrue(host.run("as Steve rankup set Steve Diamond").contains("Steve: §cYou do not have permission."));
            host.run("op Steve");
            assertTrue(host.run("as Steve rankup set").contains("Steve: §e/rankup set <player> <rank>"));
            // Emerald is not a rank in the shipped ranks.yml.
            assertTrue(host.run("as Steve rankup set Steve Emerald").contains("Steve: §cThe rank Emerald does not exist."));
            assertTrue(host.run("as Steve rankup set Ghost Iron").contains("Steve: §cThe player Ghost has no account."));
            assertTrue(host.run("as Steve rankup set Steve Iron").contains("Steve: §aThe rank of Steve is now Iron."));
            assertTrue(host.run("papi Steve %erankup_rank%").contains("§fIron"));
            host.run("as Steve rankup set Bob Gold");
            // Setting the rank of the offline player Bob goes straight to his data file.
            assertEquals("Rank: Gold", Host.read(Host.dataFile("Bob")).trim());
        }
    }

    @Test
    void consoleWithoutArgumentsGetsHints() throws Exception {
        try (Host host = Host.started()) {
            String out = host.run("rankup");
            // The console gets each hint on its own line, in this order.
            assertTrue(out.contains("rankup reload\nrankup reset <player>\n"), out);
        }
    }
}
