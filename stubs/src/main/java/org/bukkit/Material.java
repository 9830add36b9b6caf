/* Stand-in (stubs/): the Bukkit API members that the plug-in calls, not the real server. */
package org.bukkit;

/** The materials that the code and the shipped .yml files name. */
public enum Material {
    AIR, ARROW, BARRIER, BOOK, COAL, COAL_ORE, DIAMOND, DIAMOND_BLOCK, EMERALD, EMERALD_BLOCK, GOLD_INGOT,
    GOLD_BLOCK, GREEN_STAINED_GLASS_PANE, IRON_INGOT, IRON_BLOCK, LIME_WOOL, PAPER, PLAYER_HEAD,
    RED_WOOL, STICK, STONE, WOODEN_PICKAXE
}
