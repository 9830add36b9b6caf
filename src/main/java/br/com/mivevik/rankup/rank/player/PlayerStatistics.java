/*
 * Reads vanilla player statistics through Bukkit and maps rank requirement keys onto them. The
 * keys are JUMP, PLAYED_TIME, WALKED_BLOCKS, PLAYER_KILLS, MOB_KILL_<entity>, MINE_<material> and
 * CRAFT_<material>, and each is matched by substring. hasRequiriments compares the matched
 * statistic with a target, while getRequiriment returns the raw count. requirimentPercent turns
 * that count into progress toward the next rank's first requirement number.
 */
package br.com.mivevik.rankup.rank.player;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.JavaUtils;
import br.com.mivevik.rankup.rank.Rank;

import java.text.DecimalFormat;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class PlayerStatistics {

    public static int getMineBlocks(Player p) {
        return p.getStatistic(Statistic.MINE_BLOCK);
    }

    public static int getMineBlocks(Player p, Material material) {
        return p.getStatistic(Statistic.MINE_BLOCK, material);
    }

    public static int getCraftedItem(Player p, Material material) {
        return p.getStatistic(Statistic.CRAFT_ITEM, material);
    }


    public static int getPlayersKill(Player p) {
        return p.getStatistic(Statistic.PLAYER_KILLS);
    }

    public static int getMobKills(Player p, EntityType type) {
        return p.getStatistic(Statistic.KILL_ENTITY, type);
    }

    public static int getWalkedBlocks(Player p) {
        // WALK_ONE_CM is counted in centimetres, and the value is returned unchanged.
        return p.getStatistic(Statistic.WALK_ONE_CM);
    }

    /**
     * Statistic.valueOf by name means the constant must exist on the running server. isBelow13 is
     * true for 1_8 to 1_12, so those versions read PLAY_ONE_TICK.
     */
    public static double getGameTime(Player p) {
        if (isBelow13()) {
            // Ticks at 20 per second become seconds, then whole hours by integer division: 144000
            // ticks give 7200 seconds, which is 2 hours.
            int sec = p.getStatistic(Statistic.valueOf("PLAY_ONE_TICK")) / 20;
            return sec / 60 / 60;
        } else {
            int sec = p.getStatistic(Statistic.valueOf("PLAY_ONE_MINUTE")) / 20;
            return sec / 60 / 60;

        }
    }

    public static int getTotalJumps(Player p) {
        return p.getStatistic(Statistic.JUMP);
    }

    public static String requirimentPercent(Player p, String req) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
        Rank rs = RankUP.getRank().getPlayerRank(p);
        // Id 1 has no next rank, so a player there always shows 100%.
        if (rs.getId() <= 1) {
            return "100%";
        }
        // The next rank has the current id minus one. Only its requirements text before the first
        // colon is parsed as the target, so a value starting "200:" gives 200. A count of 50 then
        // yields 25%, formatted with grouping and up to two decimals, and anything at or above 100
        // is shown as 100%.
        Rank rank = RankUP.getRank().getRanksId().get(rs.getId() - 1);
        double atual = getRequiriment(p, req);
        double proximo = Double.parseDouble(rank.getRequiriments().split(":")[0]);
        double division = (atual / proximo) * 100;
        if (division < 100) {
            return decimalFormat.format(division) + "%";
        }
        return "100%";
    }

    public static boolean isBelow13() {
        if (JavaUtils.getVersion().contains("1_8")) {
            return true;
        }
        if (JavaUtils.getVersion().contains("1_9")) {
            return true;
        }
        if (JavaUtils.getVersion().contains("1_10")) {
            return true;
        }
        if (JavaUtils.getVersion().contains("1_11")) {
            return true;
        }
        if (JavaUtils.getVersion().contains("1_12")) {
            return true;
        }
        return false;
    }

    /**
     * Keys are tested with contains, and the first satisfied test returns true. Prefixed keys
     * strip the prefix and need an exact enum constant name, such as STONE from MINE_STONE, or
     * valueOf throws IllegalArgumentException.
     */
    public static boolean hasRequiriments(Player p, int value, String line) {
        if (line.contains("JUMP")) {
            if (getTotalJumps(p) >= value) {
                return true;
            }
        }
        if (line.contains("PLAYED_TIME")) {
            if (PlayerStatistics.getGameTime(p) >= value) {
                return true;
            }
        }
        if (line.contains("WALKED_BLOCKS")) {
            if (getWalkedBlocks(p) >= value) {
                return true;
            }
        }
        if (line.contains("PLAYER_KILLS")) {
            if (getPlayersKill(p) >= value) {
                return true;
            }
        }
        if (line.contains("MOB_KILL_")) {
            String mob = line.replace("MOB_KILL_", "");
            if (getMobKills(p, EntityType.valueOf(mob)) >= value) {
                return true;
            }
        }
        if (line.contains("MINE_")) {
            String mat = line.replace("MINE_", "");
            if (getMineBlocks(p, Material.valueOf(mat)) >= value) {
                return true;
            }
        }
        if (line.contains("CRAFT_")) {
            String item = line.replace("CRAFT_", "");
            if (PlayerStatistics.getCraftedItem(p, Material.valueOf(item)) >= value) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the statistic for the first key that matches, testing CRAFT_ before MINE_, or 0 for
     * an unrecognised key. The played time is cast to int hours.
     */
    public static int getRequiriment(Player p, String line) {
        if (line.contains("JUMP")) {
            return getTotalJumps(p);
        }
        if (line.contains("PLAYED_TIME")) {
            return (int) PlayerStatistics.getGameTime(p);
        }
        if (line.contains("WALKED_BLOCKS")) {
            return getWalkedBlocks(p);
        }
        if (line.contains("PLAYER_KILLS")) {
            return PlayerStatistics.getPlayersKill(p);
        }
        if (line.contains("MOB_KILL_")) {
            String mob = line.replace("MOB_KILL_", "");
            return PlayerStatistics.getMobKills(p, EntityType.valueOf(mob));
        }
        if (line.contains("CRAFT_")) {
            String item = line.replace("CRAFT_", "");
            return PlayerStatistics.getCraftedItem(p, Material.valueOf(item));
        }
        if (line.contains("MINE_")) {
            String mat = line.replace("MINE_", "");
            return PlayerStatistics.getMineBlocks(p, Material.valueOf(mat));
        }
        return 0;
    }
}
