/* Stand-in (stubs/): the Bukkit API members that the plug-in calls, not the real server. */
package org.bukkit;

public enum Statistic {
    CRAFT_ITEM, JUMP, KILL_ENTITY, MINE_BLOCK, PLAYER_KILLS, PLAY_ONE_MINUTE, WALK_ONE_CM
}
