/*
 * Keeps an in-memory map from player UUID to current Rank and moves it to and from storage.
 * Storage is MySQL when config.yml sets MySQL.Activated, otherwise one YAML file per player under
 * the Data folder with a Rank key. loadPlayerData fills the entry and unloadPlayerData writes it
 * back and removes it. Stored ranks therefore change only at unload, apart from the MySQL reset
 * case.
 */
package br.com.mivevik.rankup.rank.player;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.MySQL;
import br.com.mivevik.rankup.rank.Rank;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerRank {

    /**
     * Only loaded players have an entry; unloadPlayerData does nothing for an absent UUID.
     */
    private Map<UUID, Rank> pRank = new HashMap<>();
    /**
     * Stays null when MySQL is off, and that null switches both load and unload to the file path.
     */
    private MySQL mySQL;

    public PlayerRank() {
        File file = new File(RankUP.getRankUP().getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (config.getBoolean("MySQL.Activated")) {
            String host = config.getString("MySQL.Host");
            String data = config.getString("MySQL.Database");
            String user = config.getString("MySQL.User");
            String pass = config.getString("MySQL.Password");
            String port = config.getString("MySQL.Port");
            setMySQL(new MySQL(host, data, user, pass, port, "erankup"));
        }
    }

    public void loadPlayerData(Player p) {
        if (mySQL != null) {
            mySQL.createPlayer(p.getUniqueId(), p);
            String rank = mySQL.getRank(p.getUniqueId());
            // A stored name not among the configured ranks falls back to the default. Under MySQL
            // the default is written back at once and RANK_RESET is sent.
            if (!RankUP.getRank().getRanksName().containsKey(rank)) {
                getPRank().put(p.getUniqueId(), RankUP.getRank().getDefault());
                mySQL.setRank(p.getUniqueId(), getPRank().get(p.getUniqueId()).getName());
                p.sendMessage(RankUP.getRank().getMessages().m().get("RANK_RESET"));
                return;
            }
            getPRank().put(p.getUniqueId(), RankUP.getRank().getRanksName().get(rank));
            return;
        }
        File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + p.getUniqueId().toString() + ".data");
        // A player with no data file starts at the default rank with no message. Saving on unload
        // creates the file.
        if (!file.exists()) {
            getPRank().put(p.getUniqueId(), RankUP.getRank().getDefault());
            return;
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A missing or unknown Rank value also falls back to the default, but the file keeps the
        // old value until unload overwrites it.
        if (!RankUP.getRank().getRanksName().containsKey(config.getString("Rank"))) {
            getPRank().put(p.getUniqueId(), RankUP.getRank().getDefault());
            p.sendMessage(RankUP.getRank().getMessages().m().get("RANK_RESET"));
            return;
        }
        Rank rank = RankUP.getRank().getRanksName().get(config.getString("Rank"));
        getPRank().put(p.getUniqueId(), rank);
    }

    public void unloadPlayerData(Player p) {
        if (getPRank().containsKey(p.getUniqueId())) {
            if (mySQL == null) {
                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + p.getUniqueId().toString() + ".data");
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                config.set("Rank", getPRank().get(p.getUniqueId()).getName());
                try {
                    config.save(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getPRank().remove(p.getUniqueId());
            } else {
                mySQL.setRank(p.getUniqueId(), getPRank().get(p.getUniqueId()).getName());
                getPRank().remove(p.getUniqueId());
            }
        }
    }

    public Map<UUID, Rank> getPRank() {
        return pRank;
    }

    public void setPRank(Map<UUID, Rank> pRank) {
        this.pRank = pRank;
    }

    public MySQL getMySQL() {
        return mySQL;
    }

    public void setMySQL(MySQL mySQL) {
        this.mySQL = mySQL;
    }
}
