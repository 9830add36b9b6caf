/*
 * Stand-in (stubs/) for a player of the stand-in server: everything the player gets (chat, sounds,
 * titles, action bar, inventories) is printed with the player's name in front.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer implements Player {

    final Map<String, Integer> statistics = new ConcurrentHashMap<>();
    volatile boolean online;
    volatile boolean op;
    private final String name;
    private final UUID id;
    private View view;

    /** The UUID is the offline-mode one that a server derives from the name. */
    StandInPlayer(String name) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void print(String text) {
        System.out.println(name + text);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        print(": " + message);
    }

    /** Ops hold every permission, others none. */
    @Override
    public boolean hasPermission(String permission) {
        // Bukkit instead lets a permission's default and explicit grants decide, so a non-op there
        // still holds permissions that default to true.
        return op;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print(" sound: " + sound);
    }

    @Override
    public int getStatistic(Statistic statistic) {
        // An unset statistic reads 0, and nothing checks that the statistic's type fits the
        // material or entity given, where Bukkit throws IllegalArgumentException on a mismatch.
        return statistics.getOrDefault(statistic.name(), 0);
    }

    @Override
    public int getStatistic(Statistic statistic, Material material) {
        return statistics.getOrDefault(statistic.name() + ":" + material.name(), 0);
    }

    @Override
    public int getStatistic(Statistic statistic, EntityType entityType) {
        return statistics.getOrDefault(statistic.name() + ":" + entityType.name(), 0);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        print(" title: " + title + " / " + subtitle);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                print(" " + position.name().toLowerCase() + ": " + BaseComponent.toLegacyText(components));
            }
        };
    }

    /** Prints the title, then each non-empty slot with its material, name and lore. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent or InventoryCloseEvent is called when opening or closing, unlike
        // Bukkit, whose listeners can cancel an opening.
        closeInventory();
        view = new View((StandInServer.Chest) inventory);
        print(" opens: " + view.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                print("   slot " + slot + ": " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            print(" closes: " + view.getTitle());
            view = null;
        }
    }

    /** Clicks a slot of the open inventory. */
    void click(int slot) {
        if (view == null) {
            print(" has no inventory open");
            return;
        }
        Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(view, slot));
    }

    private final class View extends InventoryView {

        private final StandInServer.Chest top;

        View(StandInServer.Chest top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public String getTitle() {
            return top.getTitle();
        }
    }
}
