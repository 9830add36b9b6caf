/*
 * Checks the erankup_ and skill_ placeholder values that papi prints for Steve with the shipped
 * ranks. The progress bar has ten marks: the reached part is green and the rest is grey. Once past
 * the last rank, every value about the next rank becomes the last-rank message.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlaceholderTest {

    /**
     * All seven erankup values in one line, joined by bars, so that one assertion covers them.
     */
    private static final String ERANKUP = "papi Steve %erankup_rank%|%erankup_price%|%erankup_next%|%erankup_coins%|"
            + "%erankup_progress%|%erankup_percent%|%erankup_remaining%";

    @Test
    void erankupPlaceholders() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "money Steve 250");
            // 250 of Iron's 1000 coins gives 25% and 750 remaining; 2.5 of ten marks is drawn as 2
            // green and 8 grey.
            assertEquals("§8Coal|1,000|§fIron|250|§a||§7|||||||||25%|750", host.run(ERANKUP).trim());
            host.run("rankup set Steve Diamond");
            assertEquals("§bDiamond|§cLast rank|§cLast rank|250|§cLast rank|§cLast rank|§cLast rank", host.run(ERANKUP).trim());
        }
    }

    @Test
    void progressCountsMoneyAndRequirementTogether() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve");
            // A new player with no coins or stone gets all ten marks grey.
            assertEquals("§7||||||||||", host.run("papi Steve %erankup_progress%").trim());
            // 500 of 1000 coins and 5 of 10 stone: 505/1010 is frame 5.
            host.run("money Steve 500", "stat Steve MINE_BLOCK STONE 5");
            assertEquals("§a|||||§7|||||", host.run("papi Steve %erankup_progress%").trim());
            // Money is enough: remaining counts the requirement; the full target gives frame 10.
            host.run("money Steve 1000");
            // 5 of the 10 stone are still missing.
            assertEquals("5", host.run("papi Steve %erankup_remaining%").trim());
            host.run("stat Steve MINE_BLOCK STONE 10");
            assertEquals("§a||||||||||", host.run("papi Steve %erankup_progress%").trim());
        }
    }

    @Test
    void skillPlaceholders() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "stat Steve PLAYER_KILLS 1", "stat Steve JUMP 2", "stat Steve WALK_ONE_CM 3",
                    "stat Steve MINE_BLOCK STONE 4", "stat Steve KILL_ENTITY ZOMBIE 5", "stat Steve CRAFT_ITEM STICK 6",
                    "stat Steve PLAY_ONE_MINUTE 504000");
            // PLAY_ONE_MINUTE counts ticks: 504000 / 20 / 3600 gives 7 hours. The requirement
            // reads Iron's "Mine 10 STONE", at 40% from the 4 stone.
            assertEquals("§7Kill 1 players|§7Jump 2 times|§7Walk 3 cm|§7Mine 4 stone|§7Kill 5 zombie|§7Craft 6 stick|"
                    + "§7Play 7 hours|§7Mine 10 STONE|40%", host.run("papi Steve %skill_playerkills%|%skill_jumps%|"
                    + "%skill_walkedblocks%|%skill_mine_stone%|%skill_mobkills_zombie%|%skill_craft_stick%|"
                    + "%skill_played_time%|%skill_requiriment%|%skill_percent%").trim());
            // Diamond, after Gold, has no requirement.
            host.run("rankup set Steve Gold");
            assertEquals("[|]", host.run("papi Steve [%skill_requiriment%|%skill_percent%]").trim());
        }
    }
}
