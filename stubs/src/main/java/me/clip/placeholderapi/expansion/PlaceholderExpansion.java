/* Stand-in (stubs/) for the PlaceholderAPI plug-in: the expansion type that plug-ins extend. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Records this expansion under its identifier. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
