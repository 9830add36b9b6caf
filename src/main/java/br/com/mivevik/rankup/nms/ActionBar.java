/*
 * Sends a title, or text on the action bar, to one player through Bukkit and the BungeeCord chat
 * API.
 */
package br.com.mivevik.rankup.nms;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Titles and action bars through the server API.
 */
public class ActionBar {

    public static void sendTitle(Player p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    public static void sendActionBar(Player p, String text) {
        // fromLegacyText turns the § colour codes into chat components, which is the form the
        // action-bar call takes.
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }
}
