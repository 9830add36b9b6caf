/*
 * Loads messages.yml, config.yml and gui.yml from the plugin data folder into five keyed maps that
 * other classes read by fixed keys such as "EVOLVED" or "GUI_SIZE". The constructor runs the three
 * loaders in turn. Each loader first writes the bundled resource when the file is missing, then
 * parses it with YamlConfiguration. Most display text has '&' turned into '§' for Minecraft color
 * codes. Gui also fills guiItems with prebuilt icons and stores each icon's position in the string
 * map, so that map holds chat text, sound names, material names and "slot:page" strings side by
 * side.
 */
package br.com.mivevik.rankup.rank.utils;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.Logger;
import br.com.mivevik.rankup.javautils.api.JavaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Messages {


    /**
     * Shared by all three loaders, with no key written by more than one of them; readers must use
     * the exact constant keys chosen below.
     */
    private HashMap<String, String> messages = new HashMap<>();
    private HashMap<String, Integer> integers = new HashMap<>();
    private HashMap<String, List<String>> lists = new HashMap<>();
    private HashMap<String, Boolean> booleans = new HashMap<>();
    /**
     * Keyed "<Gui.Add key>_ITEM"; the same key in messages holds that icon's "slot:page" string.
     */
    private HashMap<String, ItemStack> guiItems = new HashMap<>();

    /**
     * The three loaders fill the same maps, so each must run before any getter is used; calling
     * one again overwrites its keys with freshly read values.
     */
    public Messages() {

        Message();
        Config();
        Gui();
    }


    /**
     * Every getString result is dereferenced by replace, so a key absent from messages.yml makes
     * getString return null and aborts loading with a NullPointerException.
     */
    public void Message() {
        File messages = new File(RankUP.getRankUP().getDataFolder(), "messages.yml");
        if (!messages.exists()) {
            // Reached only when the file is absent, so a file the server owner already edited is
            // never overwritten here.
            RankUP.getRankUP().saveResource("messages.yml", true);
        }
        YamlConfiguration msg = YamlConfiguration.loadConfiguration(messages);

        this.messages.put("EVOLVED", msg.getString("evolvedRank").replace("&", "§"));
        this.messages.put("EVOLVED_GLOBAL", msg.getString("evolvedGlobal").replace("&", "§"));
        this.messages.put("LIMIT", msg.getString("limitReached").replace("&", "§"));
        this.messages.put("COINT_I", msg.getString("insufficientFunds").replace("&", "§"));
        this.messages.put("RANK_ADVANCED", msg.getString("advancedRank").replace("&", "§"));
        this.messages.put("LIMIT_R", msg.getString("Limit").replace("&", "§"));
        this.messages.put("EVOLVED_TITLE", msg.getString("evolvedTitle").replace("&", "§"));
        this.messages.put("EVOLVED_SUBTITLE", msg.getString("evolvedSubtitle").replace("&", "§"));
        this.messages.put("RANK_RESET", msg.getString("rankreset").replace("&", "§"));
        this.messages.put("REQUIRIMENT_I", msg.getString("noRequiriments").replace("&", "§"));
        this.messages.put("REQ_JUMP", msg.getString("Requiriments.Jump").replace("&", "§"));
        this.messages.put("REQ_WALK", msg.getString("Requiriments.Walk").replace("&", "§"));
        this.messages.put("REQ_CRAFT", msg.getString("Requiriments.Craft").replace("&", "§"));
        this.messages.put("REQ_MOBKILL", msg.getString("Requiriments.MobKill").replace("&", "§"));
        this.messages.put("REQ_PLAYERKILL", msg.getString("Requiriments.PlayerKill").replace("&", "§"));
        this.messages.put("REQ_MINE", msg.getString("Requiriments.Mine").replace("&", "§"));
        this.messages.put("REQ_TIMEPLAY", msg.getString("Requiriments.TimePlayed").replace("&", "§"));
        this.messages.put("RANK_REDEFINE", msg.getString("rankRedefine").replace("&", "§"));
        this.messages.put("RANK_RESETED", msg.getString("rankReseted").replace("&", "§"));
        this.messages.put("PERMISSION", msg.getString("noPermission").replace("&", "§"));
        this.messages.put("NO_ACCOUNT", msg.getString("noAccount").replace("&", "§"));
        this.messages.put("RANK_SET", msg.getString("rankModified").replace("&", "§"));
        this.messages.put("RANK_INVALID", msg.getString("rankInvalid").replace("&", "§"));

        // BAR is stored without color conversion; RankManager.barra puts it in place of each
        // lowercase 'x' in the PROGRESS_BAR lines and converts colors there.
        this.messages.put("BAR", msg.getString("Progressbar.x"));
       this.lists.put("PROGRESS_BAR", msg.getStringList("Progressbar.Bar"));
        Logger.log(Logger.LogLevel.SUCCESS, "§a[eRankUP] Messages loaded");
    }

    public void Config() {
        File config = new File(RankUP.getRankUP().getDataFolder(), "config.yml");
        if (!config.exists()) {
            RankUP.getRankUP().saveResource("config.yml", true);
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
        // Sound names are kept raw and later passed to SoundsAPI.valueOf by RankManager when a
        // sound is played.
        this.messages.put("S_EVOLVED", cfg.getString("Sounds.Evolved"));
        this.messages.put("S_LIMIT", cfg.getString("Sounds.Limit"));
        this.messages.put("S_COIN", cfg.getString("Sounds.InsufficientFunds"));
        // getBoolean yields false when the key is absent, so both menu switches default to off.
        this.booleans.put("GUI_SKIP", cfg.getBoolean("SkipMenu"));
        this.booleans.put("GUI_CONFIRM", cfg.getBoolean("ConfirmMenu"));
        Logger.log(Logger.LogLevel.SUCCESS, "§a[eRankUP] Config loaded");
    }


    public void Gui() {

        File f = new File(RankUP.getRankUP().getDataFolder(), "gui.yml");
        if (!f.exists()) {
            RankUP.getRankUP().saveResource("gui.yml", true);

        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        // getInt yields 0 for absent keys, here and for every Slot or Page read below.
        integers.put("GUI_SIZE", cfg.getInt("Gui.Slots"));
        integers.put("GUI_PAGES", cfg.getInt("Gui.Pages"));
        messages.put("GUI_TITLE", cfg.getString("Gui.Title").replace("&", "§"));
        List<String> rankSlot = new ArrayList<>();
        // getConfigurationSection returns null when Gui.Ranks is missing, which throws here. Each
        // rank becomes "name:slot:page", e.g. rank A with Slot 10 and Page 1 is stored as
        // "A:10:1".
        for (String rank : cfg.getConfigurationSection("Gui.Ranks").getKeys(false)) {
            int slot = cfg.getInt("Gui.Ranks." + rank + ".Slot");
            int pag = cfg.getInt("Gui.Ranks." + rank + ".Page");
            rankSlot.add(rank + ":" + slot + ":" + pag);
        }
        lists.put("GUI_RANKS", rankSlot);

        messages.put("BACK_NAME", cfg.getString("Gui.Items.Back.Name").replace("&", "§"));
        messages.put("BACK_MAT", cfg.getString("Gui.Items.Back.Material"));
        integers.put("BACK_SLOT", cfg.getInt("Gui.Items.Back.Slot"));
        lists.put("BACK_LORE", cfg.getStringList("Gui.Items.Back.Lore"));

        
        messages.put("PROFILE_NAME", cfg.getString("Gui.Items.Profile.Name").replace("&", "§"));
        messages.put("PROFILE_MAT", cfg.getString("Gui.Items.Profile.Material"));
        integers.put("PROFILE_SLOT", cfg.getInt("Gui.Items.Profile.Slot"));
        lists.put("PROFILE_LORE", cfg.getStringList("Gui.Items.Profile.Lore"));

        messages.put("NEXT_NAME", cfg.getString("Gui.Items.Next.Name").replace("&", "§"));
        messages.put("NEXT_MAT", cfg.getString("Gui.Items.Next.Material"));
        integers.put("NEXT_SLOT", cfg.getInt("Gui.Items.Next.Slot"));
        lists.put("NEXT_LORE", cfg.getStringList("Gui.Items.Next.Lore"));

        messages.put("CLOSE_NAME", cfg.getString("Gui.Items.Close.Name").replace("&", "§"));
        messages.put("CLOSE_MAT", cfg.getString("Gui.Items.Close.Material"));
        integers.put("CLOSE_SLOT", cfg.getInt("Gui.Items.Close.Slot"));
        lists.put("CLOSE_LORE", cfg.getStringList("Gui.Items.Close.Lore"));

       messages.put("CONFIRM_TITLE", cfg.getString("Confirm.Title").replace("&", "§"));
       messages.put("PF_TITLE", cfg.getString("Profile.Title").replace("&", "§"));
       messages.put("PF_NAME", cfg.getString("Profile.Items.Name").replace("&", "§"));
       // Unlike the Gui.Items materials above, the profile and confirm material strings also pass
       // through the '&' replacement.
       messages.put("PF_MAT", cfg.getString("Profile.Items.Material").replace("&", "§"));
       integers.put("PF_SLOT", cfg.getInt("Profile.Items.Slot"));
       lists.put("PF_LORE", cfg.getStringList("Profile.Items.Lore"));

       messages.put("CONFIRM_C_N", cfg.getString("Confirm.Items.Confirm.Name").replace("&", "§"));
       messages.put("CONFIRM_C_M", cfg.getString("Confirm.Items.Confirm.Material").replace("&", "§"));
       integers.put("CONFIRM_C_S", cfg.getInt("Confirm.Items.Confirm.Slot"));
        lists.put("CONFIRM_C_L", cfg.getStringList("Confirm.Items.Confirm.Lore"));

        messages.put("CONFIRM_D_N", cfg.getString("Confirm.Items.Cancel.Name").replace("&", "§"));
        messages.put("CONFIRM_D_M", cfg.getString("Confirm.Items.Cancel.Material").replace("&", "§"));
        integers.put("CONFIRM_D_S", cfg.getInt("Confirm.Items.Cancel.Slot"));
        lists.put("CONFIRM_D_L", cfg.getStringList("Confirm.Items.Cancel.Lore"));


        // Each key under Gui.Add yields a finished icon in guiItems and its position in messages,
        // both under "<key>_ITEM".
        for (String item : cfg.getConfigurationSection("Gui.Add").getKeys(false)) {
            ItemStack icon = JavaUtils.getConfigItem(cfg.getString("Gui.Add." + item + ".Material"),null);

            List<String> lore = new ArrayList<>();
            for (String list : cfg.getStringList("Gui.Add." + item + ".Lore")) {
                lore.add(list.replace("&", "§"));
            }
            String name = cfg.getString("Gui.Add." + item + ".Name").replace("&", "§");

            ItemMeta meta = icon.getItemMeta();
            meta.setLore(lore);
            meta.setDisplayName(name);
            icon.setItemMeta(meta);
            int s = cfg.getInt("Gui.Add." + item + ".Slot");
            // The page stays 0 unless the entry sets Page, so Slot 4 with no Page is stored as
            // "4:0".
            int p = 0;
            if (cfg.contains("Gui.Add." + item + ".Page")) {
                p = cfg.getInt("Gui.Add." + item + ".Page");
            }
            getGuiItems().put(item+"_ITEM", icon);
            m().put(item+"_ITEM", s+":"+p);
        }
        Logger.log(Logger.LogLevel.SUCCESS, "§a[eRankUP] Gui loaded");
    }

    /**
     * The getters return the live maps, so edits by a caller are seen by every holder of this
     * instance; the setters swap in a whole new map without merging.
     */
    public HashMap<String, String> m() {
        return messages;
    }
    public HashMap<String, Boolean> b() {
        return booleans;
    }

    public void setB(HashMap<String, Boolean> booleans) {
        this.booleans = booleans;
    }

    public void setMessages(HashMap<String, String> messages) {
        this.messages = messages;
    }

    public HashMap<String, Integer> I() {
        return integers;
    }

    public void setI(HashMap<String, Integer> integers) {
        this.integers = integers;
    }

    public HashMap<String, List<String>> getL() {
        return lists;
    }

    public void setL(HashMap<String, List<String>> lists) {
        this.lists = lists;
    }


    public HashMap<String, ItemStack> getGuiItems() {
        return guiItems;
    }

    public void setGuiItems(HashMap<String, ItemStack> guiItems) {
        this.guiItems = guiItems;
    }
}
