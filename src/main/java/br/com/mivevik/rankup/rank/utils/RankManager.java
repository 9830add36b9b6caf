/*
 * Holds the rank ladder read from ranks.yml and performs rank-ups for players. Ranks are indexed
 * by name and by numeric id: the first rank in the file gets the highest id and the last gets id
 * 1, so advancing moves a player from id n to id n-1. A player's current rank comes from the UUID
 * map held by PlayerRank. rankUp checks balance and requirements against the next rank, then
 * updates that map, the optional MySQL store and the Vault balance. percent and barra turn the
 * balance-to-price ratio into display text.
 */
package br.com.mivevik.rankup.rank.utils;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.Logger;
import br.com.mivevik.rankup.javautils.api.JavaUtils;
import br.com.mivevik.rankup.javautils.api.SoundsAPI;
import br.com.mivevik.rankup.nms.ActionBar;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.player.PlayerRank;
import br.com.mivevik.rankup.rank.player.PlayerStatistics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RankManager {


    /**
     * Holds the per-player rank map keyed by UUID; it is created in the constructor only after
     * loadRanks has filled both rank maps.
     */
    private PlayerRank playerRankManager;
    private Map<String, Rank> ranksName = new HashMap<>();
    private Map<Integer, Rank> ranksId = new HashMap<>();
    /**
     * Initialised with the field, so all three config files are read before the constructor body
     * loads ranks.
     */
    private Messages messages = new Messages();

    public RankManager() {

        loadRanks();
        setPlayerRankManager(new PlayerRank());
    }

    /**
     * Returns null when the player has no entry in PlayerRank's map; rankUp, percent and barra
     * dereference the result directly.
     */
    public Rank getPlayerRank(Player p) {
        return getPlayerRankManager().getPRank().get(p.getUniqueId());
    }

    /**
     * With ids running 1..size, the highest id is the first rank in ranks.yml, the starting rank;
     * with five ranks this returns id 5.
     */
    public Rank getDefault() {
        return getRanksId().get(getRanksId().size());
    }

    /**
     * Every check runs before any state changes, and each failed check sends its message and sound
     * and returns early.
     */
    public void rankUp(Player p) {
        double value = RankUP.getVault().getEconomy().getBalance(p);
        Rank rank = getPlayerRank(p);
        // Id 1 is the top rank, so there is no next rank to buy.
        if (rank.getId() <= 1) {
            p.sendMessage(PlaceholderAPI.setPlaceholders(p, messages.m().get("LIMIT")));
            p.playSound(p.getLocation(), SoundsAPI.valueOf(messages.m().get("S_LIMIT")).bukkitSound(),1,1.2f);
            return;
        }
        Rank next = getRanksId().get(rank.getId() - 1);
        // For example, a balance of 900 against a next-rank price of 1000 is refused here.
        if (value < next.getValue()) {
            p.sendMessage(PlaceholderAPI.setPlaceholders(p, messages.m().get("COINT_I")));
            p.playSound(p.getLocation(), SoundsAPI.valueOf(messages.m().get("S_COIN")).bukkitSound(), 1,1.2f);
            return;
        }
        // The requirement string is "count:kind": the first field is parsed as an integer,
        // throwing NumberFormatException if it is not one, and the second is passed to
        // PlayerStatistics as the kind to check.
        if(next.getRequiriments() != null) {
            int requiriments = Integer.parseInt(next.getRequiriments().split(":")[0]);
            if (!PlayerStatistics.hasRequiriments(p, requiriments, next.getRequiriments().split(":")[1])) {
             p.sendMessage(PlaceholderAPI.setPlaceholders(p, messages.m().get("REQUIRIMENT_I")));
             p.playSound(p.getLocation(), SoundsAPI.valueOf(messages.m().get("S_COIN")).bukkitSound(), 1,1.2f);
             return;
           }
        }
        // MySQL is optional; when it is absent only the in-memory rank map changes.
        if(getPlayerRankManager().getMySQL() != null) {
            getPlayerRankManager().getMySQL().setRank(p.getUniqueId(), next.getName());
        }
        getPlayerRankManager().getPRank().put(p.getUniqueId(), next);
        // The price is withdrawn only after all checks passed and the new rank is stored.
        RankUP.getVault().getEconomy().withdrawPlayer(p, next.getValue());
        // The personal message substitutes "%player", while the global one below substitutes
        // "$player".
        p.sendMessage(PlaceholderAPI.setPlaceholders(p, messages.m().get("EVOLVED").replace("%player", p.getDisplayName())));
        p.playSound(p.getLocation(), SoundsAPI.valueOf(messages.m().get("S_EVOLVED")).bukkitSound(), 1,1.2f);
        // Reward commands run from the console with "%player" replaced by the account name, not
        // the display name.
        for (String s : next.getCmd()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player", p.getName()));
        }
        ActionBar.sendTitle(p, PlaceholderAPI.setPlaceholders(p, getMessages().m().get("EVOLVED_TITLE")), PlaceholderAPI.setPlaceholders(p, getMessages().m().get("EVOLVED_SUBTITLE")), 20, 100, 20);
        String message = getMessages().m().get("EVOLVED_GLOBAL").replace("$player", p.getDisplayName());
        // Placeholders are resolved for the player who ranked up, not for each recipient.
        for (Player g : RankUP.getRankUP().getServer().getOnlinePlayers()) {
            ActionBar.sendActionBar(g, PlaceholderAPI.setPlaceholders(p, message));
        }
        p.closeInventory();
    }


    public Map<Integer, Rank> getRanksId() {
        return ranksId;
    }

    public void setRanksId(Map<Integer, Rank> ranksId) {
        this.ranksId = ranksId;
    }

    public Map<String, Rank> getRanksName() {
        return ranksName;
    }

    public void setRanksName(Map<String, Rank> ranksName) {
        this.ranksName = ranksName;
    }

    public PlayerRank getPlayerRankManager() {
        return playerRankManager;
    }

    public void setPlayerRankManager(PlayerRank playerRank) {
        this.playerRankManager = playerRank;
    }

    public void loadRanks() {
        File ranks = new File(RankUP.getRankUP().getDataFolder(), "ranks.yml");
        if (!ranks.exists()) {
            RankUP.getRankUP().saveResource("ranks.yml", true);

        }
        YamlConfiguration rank = YamlConfiguration.loadConfiguration(ranks);

        // The first rank in the file gets the highest id; id 1 is the last (top) rank.
        int id = rank.getConfigurationSection("Ranks").getKeys(false).size();
        Logger.log(Logger.LogLevel.INFO, "§a[eRankUP] Loading ranks files");
        // Ranks are numbered in key order, so moving an entry in ranks.yml changes its id and its
        // place in the ladder.
        for (String ranked : rank.getConfigurationSection("Ranks").getKeys(false)) {
            String display = rank.getString("Ranks." + ranked + ".Name").replace("&", "§");
            String displayC = rank.getString("Ranks." + ranked + ".Completed.Name").replace("&", "§");
            double valor = rank.getDouble("Ranks." + ranked + ".Price");
            List<String> comandos = rank.getStringList("Ranks." + ranked + ".Commands");
            List<String> lore = new ArrayList<>();
            List<String> loreC = new ArrayList<>();

            for (String list : rank.getStringList("Ranks." + ranked + ".Lore")) {
                lore.add(list.replace("&", "§"));
            }
            for (String list : rank.getStringList("Ranks." + ranked + ".Completed.Lore")) {
                loreC.add(list.replace("&", "§"));
            }
            // Null when the rank has no Requiriments key; rankUp and barra then skip the
            // statistics check.
            String requiriments = rank.getString("Ranks." + ranked + ".Requiriments");
            String itemName = rank.getString("Ranks." + ranked + ".Material");
            String itemNameC = rank.getString("Ranks." + ranked + ".Completed.Material");
            ItemStack item = JavaUtils.getConfigItem(itemName,null);
            ItemStack itemC = JavaUtils.getConfigItem(itemNameC,null);
            ItemMeta meta = item.getItemMeta();
            meta.setLore(lore);
            meta.setDisplayName(display);

            ItemMeta metaC = itemC.getItemMeta();
            metaC.setLore(loreC);
            metaC.setDisplayName(displayC);

            item.setItemMeta(meta);
            itemC.setItemMeta(metaC);
            Rank r = new Rank(ranked, display, id, lore, comandos, item, valor, requiriments);
            r.setIconC(itemC);
            r.setLoreC(loreC);
            r.setNameC(displayC);
            getRanksName().put(ranked, r);
            getRanksId().put(id, r);
            Logger.log(Logger.LogLevel.INFO, "§f[eRankUP] RANK §6"+ranked+"§f LOADED");
            // Three keys A, B, C therefore get ids 3, 2 and 1.
            id--;
        }
    }

    /**
     * Balance divided by the next rank's price, times 100, capped at "100%": a balance of 250
     * against 1000 gives "25%", and 1/3 of the price gives "33.33" with the two-decimal format. A
     * price of 0 yields Infinity or NaN, neither below 100, so it returns "100%".
     */
    public String percent(UUID uuid) {
        DecimalFormat f = new DecimalFormat("###,###.##");
        Rank rank = getPlayerRank(Bukkit.getPlayer(uuid));
        if (rank.getId() == 1) {
            return getMessages().m().get("LIMIT_R");
        }
        Double atual = RankUP.getVault().getEconomy().getBalance(Bukkit.getPlayer(uuid));
        Double proximo =getRanksId().get(rank.getId() - 1).getValue();
        Double calc = (atual / proximo) * 100;
        if (calc < 100) {
            return f.format(calc) + "%";
        } else {
            return "100%";
        }
    }

    /**
     * Picks one of eleven PROGRESS_BAR lines by tenths of progress, so that list needs at least
     * eleven entries.
     */
    public String barra(UUID uuid) {
        String xbar =  getMessages().m().get("BAR");
        List<String> gbar = new ArrayList<>();
        for (String bar : getMessages().getL().get("PROGRESS_BAR")) {
            // Every lowercase 'x' in a line is replaced, including any inside ordinary words.
            String x = bar.replace("&", "§").replace("x", xbar);
            gbar.add(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(uuid), x));
        }
        Rank rank = getPlayerRank(Bukkit.getPlayer(uuid));
        if (rank.getId() == 1) {
            return getMessages().m().get("LIMIT_R");
        }
        Double atual = RankUP.getVault().getEconomy().getBalance(Bukkit.getPlayer(uuid));
        Double proximo = getRanksId().get(rank.getId() - 1).getValue();
        Rank next = getRanksId().get(rank.getId() - 1);
        // Requirement progress is added to both sides, merging money and statistic into one ratio:
        // balance 500, price 1000 and 20 of 50 needed gives 520/1050, about 0.495.
        if(next.getRequiriments() != null){
            Integer playerReq = PlayerStatistics.getRequiriment(Bukkit.getPlayer(uuid),next.getRequiriments().split(":")[1]);
            Integer nextReq = Integer.parseInt(next.getRequiriments().split(":")[0]);
            atual += playerReq;
            proximo += nextReq;
        }
        if (atual >= proximo) {
            // At or past the target the last (full) bar is shown.
            return gbar.get(10);
        }
        // The int cast truncates, so 0.495 times 10 becomes 4; the branches below then return
        // gbar.get(k) for calc k, and any negative ratio falls into index 0.
        double calc = (int)(atual / proximo * 10);

        if (calc < 1) {
            return gbar.get(0);
        } else if (calc < 2) {
            return gbar.get(1);
        }

        else if (calc < 3) {
            return gbar.get(2);
        }
        else if (calc < 4) {
            return gbar.get(3);
        }
        else if (calc < 5) {
            return gbar.get(4);
        }
        else if (calc < 6) {
            return gbar.get(5);
        }
        else if (calc < 7) {
            return gbar.get(6);
        }
        else if (calc < 8) {
            return gbar.get(7);
        }
        else if (calc < 9) {
            return gbar.get(8);
        }
        else if (calc < 10) {
            return gbar.get(9);
        }

        else if (calc < 11) {
            return gbar.get(10);
        }
        else {
            return gbar.get(10);
        }
    }

    /**
     * The same Messages instance supplies all texts, sounds and bar lines used in this class.
     */
    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }
}
