/*
 * Builds a player-head item owned by the player with the given UUID, which JavaUtils.getConfigItem
 * uses for a head line when a player is given.
 */
package br.com.mivevik.rankup.javautils.api;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds player heads.
 */
public class SkullCreator {

    public static ItemStack itemFromUuid(UUID id) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        // The owner is looked up by UUID as an offline player, so the player need not be online.
        meta.setOwningPlayer(Bukkit.getOfflinePlayer(id));
        item.setItemMeta(meta);
        return item;
    }
}
