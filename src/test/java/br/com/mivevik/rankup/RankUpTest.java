/*
 * Drives the rank-up plug-in end to end through a Host whose run method takes command lines and
 * returns the text they produce, then checks that text. The first test takes one player through
 * each refusal in turn: too little money, then an unmet requirement. It then checks a promotion
 * with all its effects, and finally the refusal at the last rank. The second test checks that
 * PlayerStatistics reads each requirement name from the matching statistic.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivevik.rankup.rank.player.PlayerStatistics;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RankUpTest {

    @Test
    void rankUpChecksLimitMoneyAndRequirementThenPromotes() throws Exception {
        try (Host host = Host.started()) {
            // Turning SkipMenu on makes the rankup command act directly; without it the command
            // opens the rank menu, as StartTest shows.
            Host.edit("config.yml", "SkipMenu: false", "SkipMenu: true");
            host.run("rankup reload", "join Steve", "join Alex", "money Steve 999");
            // A refusal of 1 coin at 999 means the Iron price is 1000; the money check comes
            // before the requirement check.
            assertTrue(host.run("as Steve rankup").contains("Steve: §cYou need 1 more coins to rank up."));
            host.run("money Steve 1500");
            assertTrue(host.run("as Steve rankup").contains("Steve: §cYou do not meet the requirement: §7Mine 10 STONE"));
            // Exactly 10 STONE meets "Mine 10 STONE", so the requirement passes at equality.
            host.run("stat Steve MINE_BLOCK STONE 10");
            // One promotion gives a chat message, a sound, a console command, a title and an
            // action bar to the other online player.
            String up = host.run("as Steve rankup");
            assertTrue(up.contains("Steve: §aYou ranked up to §fIron§a, Steve!"));
            assertTrue(up.contains("Steve sound: ENTITY_PLAYER_LEVELUP"));
            assertTrue(up.contains("[CONSOLE] Steve reached Iron"));
            assertTrue(up.contains("Steve title: §aRANK UP / §fIron"));
            assertTrue(up.contains("Alex action_bar: §eSteve §7ranked up to §fIron"));
            // 1500 minus the 1000 price leaves 500, so the price was taken once.
            assertEquals("§fIron 500", host.run("papi Steve %erankup_rank% %erankup_coins%").trim());
            // Putting Steve on Diamond leaves no rank after his, so the next rankup is refused.
            host.run("rankup set Steve Diamond");
            assertTrue(host.run("as Steve rankup").contains("Steve: §cYou are already at the last rank."));
        }
    }

    @Test
    void requirementsReadTheirStatistic() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "stat Steve JUMP 5", "stat Steve PLAY_ONE_MINUTE 144000", "stat Steve WALK_ONE_CM 300",
                    "stat Steve PLAYER_KILLS 2", "stat Steve KILL_ENTITY ZOMBIE 3", "stat Steve MINE_BLOCK STONE 4",
                    "stat Steve CRAFT_ITEM STICK 6");
            Player p = Bukkit.getPlayer("Steve");
            // PLAY_ONE_MINUTE counts ticks: 144000 / 20 = 7200 seconds, which is 2 hours, the
            // value PLAYED_TIME expects.
            String[][] cases = {{"JUMP", "5"}, {"PLAYED_TIME", "2"}, {"WALKED_BLOCKS", "300"}, {"PLAYER_KILLS", "2"},
                {"MOB_KILL_ZOMBIE", "3"}, {"MINE_STONE", "4"}, {"CRAFT_STICK", "6"}};
            for (String[] c : cases) {
                int have = Integer.parseInt(c[1]);
                assertEquals(have, PlayerStatistics.getRequiriment(p, c[0]), c[0]);
                assertTrue(PlayerStatistics.hasRequiriments(p, have, c[0]), c[0]);
                // Passing at "have" but failing at have + 1 shows the check is at-least.
                assertFalse(PlayerStatistics.hasRequiriments(p, have + 1, c[0]), c[0]);
            }
            // An unknown requirement name fails even when 0 is needed.
            assertFalse(PlayerStatistics.hasRequiriments(p, 0, "UNKNOWN"));
        }
    }
}
