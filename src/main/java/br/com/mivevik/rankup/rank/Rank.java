/*
 * Holds one rank as read from ranks.yml: key name, coloured display, id, menu lore and icon,
 * commands, price and requirement. The constructor sets all of these. The three completed-variant
 * fields stay null until their setters are called. Each getter returns the stored list or item
 * itself, so changes made through it reach the rank.
 */
package br.com.mivevik.rankup.rank;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * One rank of ranks.yml. The "C" fields are the completed variant shown for ranks already
 * reached. The requirement is "amount:TYPE", or null for none.
 */
public class Rank {

    /**
     * The key that is stored for players, for example Gold as written in Data files as "Rank:
     * Gold" and in the MySQL player_rank column.
     */
    private String name;
    /**
     * The coloured text that players see, for example §6Gold as the rank placeholder prints it.
     */
    private String display;
    private int id;
    private List<String> lore;
    private List<String> cmd;
    private ItemStack icon;
    /**
     * The price in coins; the menus show 1000 as 1,000.
     */
    private double value;
    private String requiriments;
    private ItemStack iconC;
    private List<String> loreC;
    private String nameC;

    public Rank(String name, String display, int id, List<String> lore, List<String> cmd, ItemStack icon, double value, String requiriments) {
        this.name = name;
        this.display = display;
        this.id = id;
        this.lore = lore;
        this.cmd = cmd;
        this.icon = icon;
        this.value = value;
        this.requiriments = requiriments;
    }

    public String getName() {
        return name;
    }

    public String getDisplay() {
        return display;
    }

    public int getId() {
        return id;
    }

    public List<String> getLore() {
        return lore;
    }

    public List<String> getCmd() {
        return cmd;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public double getValue() {
        return value;
    }

    public String getRequiriments() {
        return requiriments;
    }

    public ItemStack getIconC() {
        return iconC;
    }

    public void setIconC(ItemStack iconC) {
        this.iconC = iconC;
    }

    public List<String> getLoreC() {
        return loreC;
    }

    public void setLoreC(List<String> loreC) {
        this.loreC = loreC;
    }

    public String getNameC() {
        return nameC;
    }

    public void setNameC(String nameC) {
        this.nameC = nameC;
    }
}
