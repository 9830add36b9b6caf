/*
 * Loads a player's stored rank into the rank cache on join and saves and drops it on quit or kick,
 * with join, quit and kick messages set to empty strings.
 */
package br.com.mivevik.rankup.rank.listener;

import br.com.mivevik.rankup.RankUP;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class DataEvents implements Listener {

    @EventHandler
    public void event(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        e.setJoinMessage("");
        RankUP.getRank().getPlayerRankManager().loadPlayerData(p);
    }

    @EventHandler
    public void event(PlayerQuitEvent e) {
        e.setQuitMessage("");
        RankUP.getRank().getPlayerRankManager().unloadPlayerData(e.getPlayer());
    }

    @EventHandler
    public void event(PlayerKickEvent e) {
        e.setLeaveMessage("");
        // A kick can be followed by a quit for the same player; unloadPlayerData skips a UUID with
        // no cached entry, so the second call does nothing.
        RankUP.getRank().getPlayerRankManager().unloadPlayerData(e.getPlayer());
    }

}
