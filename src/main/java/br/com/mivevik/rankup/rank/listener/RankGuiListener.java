/*
 * Handles clicks in the rank menus, telling screens apart by the view title and buttons by the
 * clicked item's display name, both compared with configured strings. A confirm screen ranks up or
 * closes, a profile screen goes back or starts a rank-up, and paged rank lists offer back, next,
 * close, profile and one item per rank. Rank items are matched to ranks by resolving each rank's
 * display through PlaceholderAPI for the clicking player. The GUI_CONFIRM flag decides whether a
 * rank-up asks for confirmation first.
 */
package br.com.mivevik.rankup.rank.listener;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.SoundsAPI;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.utils.Messages;
import br.com.mivevik.rankup.rank.utils.RankMenu;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class RankGuiListener implements Listener {

    private Messages m = RankUP.getRank().getMessages();

    @EventHandler
    public void event(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Clicks on empty slots or on items without a display name return before any cancel, so
        // they are left untouched.
        if (e.getCurrentItem() == null) {
            return;
        }
        if (!e.getCurrentItem().hasItemMeta()) {
            return;
        }
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) {
            return;
        }
        String name = e.getCurrentItem().getItemMeta().getDisplayName();
        if (e.getView().getTitle().equals(m.m().get("CONFIRM_TITLE"))) {
            e.setCancelled(true);
            if (name.equals(m.m().get("CONFIRM_C_N"))) {
                RankUP.getRank().rankUp(p);
                p.closeInventory();
                e.setCancelled(true);
                return;
            }
            if (name.equals(m.m().get("CONFIRM_D_N"))) {
                p.closeInventory();
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                e.setCancelled(true);
                return;
            }
        }
        if (e.getView().getTitle().equals(m.m().get("PF_TITLE"))) {
            e.setCancelled(true);
            if(name.equals(m.m().get("BACK_NAME"))) {
                RankMenu.openPage(p, 1);
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                e.setCancelled(true);
            }
            if(e.getCurrentItem().getItemMeta().getDisplayName().equals(m.m().get("PF_NAME"))) {
                // GUI_CONFIRM true opens the confirm menu first; false ranks up at once.
                if (m.b().get("GUI_CONFIRM")) {
                    RankMenu.confirmRank(p);
                } else {
                    RankUP.getRank().rankUp(p);
                }
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                e.setCancelled(true);
            }
        }
        if (e.getView().getTitle().contains(m.m().get("GUI_TITLE"))) {
            e.setCancelled(true);
            // The page number comes from the title. With GUI_TITLE "Ranks" and the title "Ranks -
            // 2", removing both leaves "2", so back opens page 1 and next opens page 3. The title
            // must end in a number here or parseInt throws.
            String pS = e.getView().getTitle().replace(m.m().get("GUI_TITLE"), "").replace(" - ", "");
            if (name.equals(m.m().get("BACK_NAME"))) {
                e.setCancelled(true);
                RankMenu.openPage(p, Integer.parseInt(pS) - 1);
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
            }
            if (name.equals(m.m().get("NEXT_NAME"))) {
                e.setCancelled(true);
                RankMenu.openPage(p, Integer.parseInt(pS) + 1);
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
            }
            if (name.equals(m.m().get("CLOSE_NAME"))) {
                e.setCancelled(true);
                p.closeInventory();
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
            }
            if (name.equals(m.m().get("PROFILE_NAME"))) {
                e.setCancelled(true);
                RankMenu.openProfile(p);
                p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                return;
            }
            // A non-rank item ends the handling; contains is called again below to get the rank
            // itself.
            if (contains(p, e.getCurrentItem()) == null) {
                return;
            } else {
                Rank rank = RankUP.getRank().getPlayerRank(p);
                if (PlaceholderAPI.setPlaceholders(p, rank.getDisplay()).equals(name)) {
                    p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                    return;
                }
                Rank clicked = contains(p, e.getCurrentItem());
                // Lower ids are higher ranks: the next rank is the current id minus one, and id 1
                // has none. A clicked rank with a larger id than the player's is one already
                // passed and only plays a sound.
                if (clicked.getId() > rank.getId()) {
                    p.playSound(p.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1f, 1f);
                    return;
                }
                // For a player at id 5 the next rank is id 4. Clicking id 3 or lower sends
                // RANK_ADVANCED, while clicking id 4 goes on to the rank-up below.
                if (rank.getId() > 1) {
                    Rank next = RankUP.getRank().getRanksId().get(rank.getId() - 1);
                    if (clicked.getId() < next.getId()) {
                        p.sendMessage(m.m().get("RANK_ADVANCED"));
                        // S_LIMIT must name a SoundsAPI constant, or valueOf throws.
                        p.playSound(p.getLocation(), SoundsAPI.valueOf(m.m().get("S_LIMIT")).bukkitSound(), 1f, 1.2f);
                        return;
                    }
                }
                if (m.b().get("GUI_CONFIRM")) {
                    RankMenu.confirmRank(p);
                } else {
                    RankUP.getRank().rankUp(p);
                }
            }

        }


    }

    /**
     * Returns the first rank, in getRanksId order, whose placeholder-resolved display equals the
     * item's display name, or null. The item must have meta, which the click handler checks first.
     */
    public Rank contains(Player p, ItemStack item) {
        for (Rank rank : RankUP.getRank().getRanksId().values()) {
            String s = PlaceholderAPI.setPlaceholders(p, rank.getDisplay());
            if (s.equals(item.getItemMeta().getDisplayName())) {
                return rank;
            }
        }
        return null;
    }

}
