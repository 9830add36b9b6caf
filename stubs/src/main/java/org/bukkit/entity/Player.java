/* Stand-in (stubs/): the Bukkit API members that the plug-in calls, not the real server. */
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;

public interface Player extends HumanEntity, OfflinePlayer {

    String getDisplayName();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    int getStatistic(Statistic statistic);

    int getStatistic(Statistic statistic, Material material);

    int getStatistic(Statistic statistic, EntityType entityType);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    Spigot spigot();

    class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // Spigot delivers the components at the given chat position; this stub throws on every
            // call.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
