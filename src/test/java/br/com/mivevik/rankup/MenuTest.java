/*
 * Checks the rank, profile and confirm menus as a player meets them. When a menu opens it prints
 * its title and each filled slot with material, name and lore. The tests also check the sounds
 * that clicks play and the rank-up messages. "click Name slot" clicks a slot of the open menu.
 * money and stat set a player's coins and statistics, which Iron's price of 1000 and its "Mine 10
 * STONE" requirement read. Settings are changed by editing files in the data folder and then
 * running rankup reload.
 */
package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void rankupCommandFollowsSkipAndConfirmSettings() throws Exception {
        try (Host host = Host.started()) {
            // 1000 coins and 10 stone meet both Iron's price and its requirement, so a rank up can
            // succeed.
            host.run("join Steve", "money Steve 1000", "stat Steve MINE_BLOCK STONE 10");
            assertTrue(host.run("as Steve rankup").contains("Steve opens: §8Ranks - 1"));
            // With SkipMenu on, the command no longer opens the rank menu. It opens the confirm
            // menu while ConfirmMenu is on, and ranks up at once when ConfirmMenu is off.
            Host.edit("config.yml", "SkipMenu: false", "SkipMenu: true");
            Host.edit("config.yml", "ConfirmMenu: false", "ConfirmMenu: true");
            host.run("rankup reload");
            assertTrue(host.run("as Steve rankup").contains("Steve opens: §8Confirm the rank up"));
            Host.edit("config.yml", "ConfirmMenu: true", "ConfirmMenu: false");
            host.run("rankup reload");
            assertTrue(host.run("as Steve rankup").contains("Steve: §aYou ranked up to §fIron"));
        }
    }

    @Test
    void rankMenuShowsPagesButtonsAndIcons() throws Exception {
        try (Host host = Host.started()) {
            // Adds a rank entry Emerald at slot 13 of page 2, just ahead of Items; ranks.yml has
            // no Emerald, so that slot shows the invalid-rank barrier.
            Host.edit("gui.yml", "  Items:\n    Back:", "    Emerald:\n      Slot: 13\n      Page: 2\n  Items:\n    Back:");
            // Adds a plain item Map at slot 8 of page 2, just before the Confirm section, so the
            // test can show that it appears only on its own page.
            Host.edit("gui.yml", "\nConfirm:\n  Title", "\n    Map:\n      Name: '&fMap'\n      Material: PAPER\n      Slot: 8\n      Page: 2\nConfirm:\n  Title");
            host.run("rankup reload", "join Steve", "stat Steve MINE_BLOCK STONE 4");
            String page1 = host.run("as Steve rankup");
            assertTrue(page1.contains("Steve opens: §8Ranks - 1"));
            assertTrue(page1.contains("slot 0: BOOK §bCoins: 0 [§7Next rank: §fIron]"));
            assertTrue(page1.contains("slot 4: PLAYER_HEAD §eProfile [§7Rank: §8Coal]"));
            assertTrue(page1.contains("slot 11: COAL_ORE §8Coal [§aReached]"));
            // 4 of 10 stone gives 40%, and the price 1000 is shown as 1,000.
            assertTrue(page1.contains("slot 15: IRON_INGOT §fIron [§7Price: 1,000, §7Mine 10 STONE §7(40%)]"));
            assertTrue(page1.contains("slot 22: BARRIER §cClose"));
            assertTrue(page1.contains("slot 26: ARROW §aNext"));
            // Slot 18 holds Back and slot 8 holds Map; neither may appear on page 1.
            assertFalse(page1.contains("slot 18:") || page1.contains("slot 8:"));

            String page2 = host.run("click Steve 26");
            assertTrue(page2.contains("Steve opens: §8Ranks - 2"));
            assertTrue(page2.contains("slot 0: BOOK") && page2.contains("slot 8: PAPER §fMap []"));
            // A CRAFT_ requirement: its message key is REQ_CRAFT.
            assertTrue(page2.contains("slot 11: GOLD_INGOT §6Gold [§7Price: 5,000, §7Craft 5 WOODEN_PICKAXE §7(0%)]"));
            assertTrue(page2.contains("slot 13: BARRIER §CInvalid rank"));
            assertTrue(page2.contains("slot 18: ARROW §cBack"));
            // The last page has no Next button.
            assertFalse(page2.contains("slot 26:"));
            assertTrue(host.run("click Steve 18").contains("Steve opens: §8Ranks - 1"));
            assertTrue(host.run("click Steve 22").contains("Steve closes: §8Ranks - 1"));
        }
    }

    @Test
    void rankMenuClicksOnRanks() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "money Steve 1000", "stat Steve MINE_BLOCK STONE 10", "as Steve rankup");
            // Clicking the rank one already holds only plays the click sound, with no chat line.
            String own = host.run("click Steve 11");
            assertTrue(own.contains("Steve sound: UI_BUTTON_CLICK"));
            assertFalse(own.contains("Steve: "));
            host.run("click Steve 26");
            // Slot 11 on page 2 is Gold, two ranks ahead, which is refused until Iron is reached.
            String ahead = host.run("click Steve 11");
            assertTrue(ahead.contains("Steve: §cRank up to the next rank first."));
            assertTrue(ahead.contains("Steve sound: ENTITY_VILLAGER_NO"));
            host.run("click Steve 18");
            assertTrue(host.run("click Steve 15").contains("Steve: §aYou ranked up to §fIron"));
            host.run("as Steve rankup");
            // After the rank up, Coal is a passed rank and a click on it gets the same silent
            // click as the own rank.
            String passed = host.run("click Steve 11");
            assertTrue(passed.contains("Steve sound: UI_BUTTON_CLICK"));
            assertFalse(passed.contains("Steve: "));
            // The own rank is told apart by its display with placeholders set.
            Host.edit("ranks.yml", "'&fIron'", "'&fIron &7%erankup_coins%'");
            host.run("rankup reload", "as Steve rankup");
            String ownWithPlaceholder = host.run("click Steve 15");
            assertTrue(ownWithPlaceholder.contains("Steve sound: UI_BUTTON_CLICK"));
            assertFalse(ownWithPlaceholder.contains("Steve: "));
        }
    }

    @Test
    void profileMenuGoesBackOrRanksUp() throws Exception {
        try (Host host = Host.started()) {
            host.run("join Steve", "money Steve 1000", "stat Steve MINE_BLOCK STONE 10", "as Steve rankup");
            String profile = host.run("click Steve 4");
            assertTrue(profile.contains("Steve opens: §8Your profile"));
            // The bar is full, with ten green marks and 100%, because both the coins and the stone
            // meet Iron's targets.
            assertTrue(profile.contains("slot 13: PLAYER_HEAD §aRank up [§7Rank: §8Coal, §7Next: §fIron §7for 1,000, "
                    + "§7Progress: §a|||||||||| 100%, §7Mine 10 STONE]"));
            assertTrue(profile.contains("slot 18: ARROW §cBack"));
            assertTrue(host.run("click Steve 18").contains("Steve opens: §8Ranks - 1"));
            host.run("click Steve 4");
            assertTrue(host.run("click Steve 13").contains("Steve: §aYou ranked up to §fIron"));
        }
    }

    @Test
    void confirmMenuConfirmsOrCancels() throws Exception {
        try (Host host = Host.started()) {
            Host.edit("config.yml", "ConfirmMenu: false", "ConfirmMenu: true");
            host.run("rankup reload", "join Steve", "money Steve 1000", "stat Steve MINE_BLOCK STONE 10", "as Steve rankup");
            String confirm = host.run("click Steve 15");
            assertTrue(confirm.contains("Steve opens: §8Confirm the rank up"));
            assertTrue(confirm.contains("slot 11: LIME_WOOL §aConfirm [§7Price: 1,000]"));
            // Slot 15 of the confirm menu cancels: the menu closes and no rank up happens.
            String cancel = host.run("click Steve 15");
            assertTrue(cancel.contains("Steve closes: §8Confirm the rank up"));
            assertFalse(cancel.contains("ranked up"));
            // The rank-up head of the profile menu also goes through the confirm menu while
            // ConfirmMenu is on.
            assertTrue(host.run("as Steve rankup", "click Steve 4", "click Steve 13").contains("Steve opens: §8Confirm the rank up"));
            host.run("as Steve rankup", "click Steve 15");
            assertTrue(host.run("click Steve 11").contains("Steve: §aYou ranked up to §fIron"));
        }
    }
}
