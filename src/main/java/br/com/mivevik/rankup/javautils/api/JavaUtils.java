package br.com.mivevik.rankup.javautils.api;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Number formatting, the server version and items built from config lines.
 */
public class JavaUtils {

    /** 1500 gives "1,500" and 2.5 gives "2.5". */
    public static String convert(double value) {
        return new DecimalFormat("###,###.##").format(value);
    }

    /** The server version with underscores, "1_16_5" for 1.16.5. */
    public static String getVersion() {
        return Bukkit.getBukkitVersion().split("-")[0].replace(".", "_");
    }

    /**
     * A line is "MATERIAL" or "MATERIAL:data". A player head with a player given is that player's
     * head.
     */
    @SuppressWarnings("deprecation")
    public static ItemStack getConfigItem(String line, Player p) {
        String[] parts = line.split(":");
        Material material = Material.valueOf(parts[0]);
        if (material == Material.PLAYER_HEAD && p != null) {
            return SkullCreator.itemFromUuid(p.getUniqueId());
        }
        short data = parts.length > 1 ? Short.parseShort(parts[1]) : 0;
        return new ItemStack(material, 1, data);
    }

    /** A named item; an amount below one still gives one item, so that it shows in a menu. */
    @SuppressWarnings("deprecation")
    public static ItemStack add(Material material, int amount, int data, String name) {
        ItemStack item = new ItemStack(material, Math.max(1, amount), (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
