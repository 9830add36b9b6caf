/*
 * Supplies the skill placeholders to PlaceholderAPI, each filling a configured message template
 * with a number taken from PlayerStatistics. Names are tested in a fixed order, several of them by
 * substring, so the first branch whose text appears in the name wins. Besides the per-statistic
 * counters, requiriment describes the next rank's "amount:type" requirement with its target
 * amount, and percent reports progress toward that requirement. Both return an empty string at the
 * last rank or when no requirement is set, while a null player or an unmatched name yields "0".
 */
package br.com.mivevik.rankup.javautils;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.JavaUtils;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.player.PlayerStatistics;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class PapiStatistics extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "skill";
    }

    @Override
    public String getAuthor() {
        return "RankDev";
    }

    @Override
    public String getVersion() {
        return "1.0.7";
    }


    @Override
    public String onPlaceholderRequest(Player p, String s) {
        if (p == null) {
            return "0";
        }

        // Matched by substring, so any name containing playerkills lands here before the later
        // branches are tried.
        if (s.contains("playerkills")) {
            String value = JavaUtils.convert(PlayerStatistics.getPlayersKill(p));
            return RankUP.getRank().getMessages().m().get("REQ_PLAYERKILL").replace("$value", value);
        }
        if (s.equals("jumps")) {
            return RankUP.getRank().getMessages().m().get("REQ_JUMP").replace("$value", JavaUtils.convert(PlayerStatistics.getTotalJumps(p)));
        }
        if (s.equals("walkedblocks")) {
            return RankUP.getRank().getMessages().m().get("REQ_WALK").replace("$distance", JavaUtils.convert(PlayerStatistics.getWalkedBlocks(p)));
        }
        // For mine_stone the suffix becomes STONE for Material.valueOf and the count replaces
        // $value, while $block gets the suffix as typed. A suffix that is not a Material constant
        // makes valueOf throw IllegalArgumentException.
        if (s.contains("mine_")) {
            String value = JavaUtils.convert(PlayerStatistics.getMineBlocks(p, Material.valueOf(s.replace("mine_", "").toUpperCase())));
            return RankUP.getRank().getMessages().m().get("REQ_MINE").replace("$block", s.replace("mine_", "")).replace("$value", value);
        }
        if (s.contains("mobkills_")) {
            // Follows the same pattern with EntityType, so mobkills_zombie looks up ZOMBIE.
            String value = JavaUtils.convert(PlayerStatistics.getMobKills(p, EntityType.valueOf(s.replace("mobkills_", "").toUpperCase())));
            return RankUP.getRank().getMessages().m().get("REQ_MOBKILL").replace("$mob", s.replace("mobkills_", "")).replace("$value", value);
        }
        if (s.contains("craft_")) {
            String value = JavaUtils.convert(PlayerStatistics.getCraftedItem(p, Material.valueOf(s.replace("craft_", "").toUpperCase())));
            return RankUP.getRank().getMessages().m().get("REQ_CRAFT").replace("$item", s.replace("craft_", "")).replace("$value", value);
        }
        if (s.contains("played_time")) {
            String message = RankUP.getRank().getMessages().m().get("REQ_TIMEPLAY");
            // The value from getGameTime fills the $hours token as it is returned, with no unit
            // conversion here.
            double value = PlayerStatistics.getGameTime(p);
            return message.replace("$hours", JavaUtils.convert(value));
        }

        if (s.equals("requiriment")) {
            Rank rank = RankUP.getRank().getPlayerRank(p);
            if (rank.getId() <= 1) {
                return "";
            }
            Rank next = RankUP.getRank().getRanksId().get(rank.getId() - 1);
            String message = "";

            if (next.getRequiriments() == null) {
                return "";
            }
            // The leading amount is parsed before the type is known, so for 50:JUMP the message
            // shows 50, which is the target and not the player's progress.
            int value = Integer.parseInt(next.getRequiriments().split(":")[0]);
            // The checks run in sequence and each match overwrites message, so the last matching
            // type decides. A type that matches none leaves the empty string.
            if (next.getRequiriments().contains("JUMP")) {
                message = RankUP.getRank().getMessages().m().get("REQ_JUMP").replace("$value", JavaUtils.convert(value));
            }
            if (next.getRequiriments().contains("WALKED_BLOCKS")) {
                message = RankUP.getRank().getMessages().m().get("REQ_WALK").replace("$distance", JavaUtils.convert(value));
            }
            if (next.getRequiriments().contains("CRAFT_")) {
                message = RankUP.getRank().getMessages().m().get("REQ_CRAFT").replace("$value", JavaUtils.convert(value));
                // For 64:CRAFT_STICK the type part without its prefix, STICK, must be an exact
                // Material name, and its name() fills $item.
                message = message.replace("$item", Material.valueOf(next.getRequiriments().split(":")[1].replace("CRAFT_", "")).name());
            }
            if (next.getRequiriments().contains("MOB_KILL_")) {
                message = RankUP.getRank().getMessages().m().get("REQ_MOBKILL").replace("$value", JavaUtils.convert(value));
                message = message.replace("$mob", EntityType.valueOf(next.getRequiriments().split(":")[1].replace("MOB_KILL_", "")).name());
            }
            if (next.getRequiriments().contains("MINE_")) {
                message = RankUP.getRank().getMessages().m().get("REQ_MINE").replace("$value", JavaUtils.convert(value));
                message = message.replace("$block", Material.valueOf(next.getRequiriments().split(":")[1].replace("MINE_", "")).name());
            }
            if (next.getRequiriments().contains("PLAYER_KILLS")) {
                message = RankUP.getRank().getMessages().m().get("REQ_PLAYERKILL").replace("$value", JavaUtils.convert(value));
            }
            // Played time returns at once with the amount in $hours, skipping the shared return
            // below.
            if (next.getRequiriments().contains("PLAYED_TIME")) {
                message = RankUP.getRank().getMessages().m().get("REQ_TIMEPLAY");
                return message.replace("$hours", JavaUtils.convert(value));
            }
            return message;
        }

        if (s.equals("percent")) {
            Rank rank = RankUP.getRank().getPlayerRank(p);
            if (rank.getId() <= 1) {
                return "";
            }
            if (RankUP.getRank().getRanksId().get(rank.getId() - 1).getRequiriments() == null) {
                return "";
            }
            // Only the type part after the colon is passed on, for example JUMP from 50:JUMP.
            // PlayerStatistics.requirimentPercent builds the returned percentage string.
            String req = RankUP.getRank().getRanksId().get(rank.getId() - 1).getRequiriments().split(":")[1];
            return PlayerStatistics.requirimentPercent(p, req);
        }
        return "0";
    }
}
