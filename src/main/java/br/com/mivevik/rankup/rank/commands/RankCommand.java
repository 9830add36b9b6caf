/*
 * Handles the rankup command for players and the console. With no arguments, a player is sent into
 * the rank-up flow: the menu, a confirmation step or an immediate rank-up, chosen by two boolean
 * settings. The reload, reset and set subcommands restart the plugin or change a named player's
 * rank. Reset and set first confirm that an offline target has stored data. They then write the
 * new rank to one of three places, in priority order: the in-memory rank map held by the player
 * rank manager, MySQL when it is configured, or a per-player YAML data file. The player and
 * console paths repeat the same steps and differ only in permission checks and in who receives
 * replies.
 */
package br.com.mivevik.rankup.rank.commands;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.MySQL;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.utils.Messages;
import br.com.mivevik.rankup.rank.utils.RankMenu;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps no state except the messages reference, so every rank read and write goes through the
 * RankUP static accessors at the moment the command runs.
 */
public class RankCommand implements CommandExecutor {

    /**
     * Captured once from the rank system. m() maps keys such as PERMISSION, NO_ACCOUNT and
     * RANK_SET to reply text, whose <player> and <rank> placeholders are replaced for each reply.
     * b() maps keys to booleans.
     */
    private Messages messages;

    /**
     * RankUP.getRank() must already return the rank system when this executor is built, because
     * the messages are read here and not on each command.
     */
    public RankCommand() {
        this.messages = RankUP.getRank().getMessages();
    }

    /**
     * Returns true once a branch has replied and finished. Paths that never reach a return, such
     * as reload or set with only a name, end at the final return false. Senders that are neither a
     * Player nor a ConsoleCommandSender, such as a command block, go straight there too. args[0]
     * picks the subcommand, compared without regard to case.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (args.length > 0) {
                String sub = args[0];
                if (sub.equalsIgnoreCase("reload")) {
                    // Reload needs rankup.admin or rankup.*. Without either, nothing is sent and
                    // the call ends at return false.
                    if (p.hasPermission("rankup.admin") || p.hasPermission("rankup.*")) {
                        // Disabling the plugin before enabling it lets the enable call run the
                        // plugin's startup again. The order of these two calls must stay as it is.
                        RankUP.getRankUP().getServer().getPluginManager().disablePlugin(RankUP.getRankUP());
                        RankUP.getRankUP().getServer().getPluginManager().enablePlugin(RankUP.getRankUP());

                        // The confirmation goes both to the console and to the player who ran the
                        // command.
                        Bukkit.getConsoleSender().sendMessage("§aPlugin reloaded");
                        p.sendMessage("§aPlugin reloaded");
                    }
                }

                if (sub.equalsIgnoreCase("reset")) {

                    // A bare /rankup reset by a holder of rankup.redefine resets the caller's own
                    // rank to the default, in the in-memory map only. The reply is sent before the
                    // map update. This returns before the rankup.reset check below is ever made.
                    if (args.length == 1 && p.hasPermission("rankup.redefine")) {
                        p.sendMessage(messages.m().get("RANK_REDEFINE"));
                        RankUP.getRank().getPlayerRankManager().getPRank().put(p.getUniqueId(), RankUP.getRank().getDefault());
                        return true;
                    }

                    // Every other reset form needs rankup.reset or rankup.*, even for a holder of
                    // rankup.redefine. A bare reset by someone with only rankup.reset passes this
                    // check but matches no argument count below, so it ends at return false.
                    if (!(p.hasPermission("rankup.reset") || p.hasPermission("rankup.*"))) {
                        p.sendMessage(messages.m().get("PERMISSION"));
                        return true;
                    }

                    if (args.length == 2) {
                        String name = args[1];
                        // The typed name is resolved to an OfflinePlayer, and its UUID keys every
                        // lookup and write that follows.
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);


                        // The stored-account check runs only when no online player is found for
                        // the name. Without MySQL, it requires the file
                        // <dataFolder>/Data/<uuid>.data to exist. With MySQL, it asks
                        // MySQL.playerExists instead. Either miss replies NO_ACCOUNT with <player>
                        // set to the typed name.
                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }


                        // This is the first write target. When the UUID is already in the
                        // in-memory rank map, only that map receives the default rank, and neither
                        // MySQL nor the data file is touched here.
                        if (RankUP.getRank().getPlayerRankManager().getPRank().containsKey(player.getUniqueId())) {
                            RankUP.getRank().getPlayerRankManager().getPRank().put(player.getUniqueId(), RankUP.getRank().getDefault());
                            p.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                            return true;
                        } else {
                            // With MySQL configured, the default rank's name is stored through
                            // setRank. Any exception it throws is answered with NO_ACCOUNT in
                            // place of the success reply.
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() != null) {
                                try {
                                    RankUP.getRank().getPlayerRankManager().getMySQL().setRank(player.getUniqueId(), RankUP.getRank().getDefault().getName());
                                    p.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                                } catch (Exception e) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                                return true;
                            }
                            // This is the file fallback, reached only without MySQL. The data file
                            // is loaded, its Rank key is set to the default rank's name, and the
                            // file is saved. An IOException is only printed, and the success reply
                            // is still sent after it.
                            File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + player.getUniqueId() + ".data");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                            config.set("Rank", RankUP.getRank().getDefault().getName());
                            try {
                                config.save(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            p.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                            return true;
                        }
                    }
                }


                // With rankup.set or rankup.*, /rankup set alone shows usage and /rankup set
                // <player> <rank> assigns a rank. For example, /rankup set Steve VIP gives args of
                // length 3, with Steve as the target and VIP as the rank key.
                if (sub.equalsIgnoreCase("set")) {

                    if (!(p.hasPermission("rankup.set") || p.hasPermission("rankup.*"))) {
                        p.sendMessage(messages.m().get("PERMISSION"));
                        return true;
                    }

                    if (args.length == 1) {
                        p.sendMessage("§e/rankup set <player> <rank>");
                        return true;
                    }

                    // With only a name, the account check still runs, so an unknown offline name
                    // gets NO_ACCOUNT. Any other name gets usage, and because no return follows,
                    // control ends at return false.
                    if (args.length == 2) {
                        String name = args[1];
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);

                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }


                        // Reached for an online name or for one with stored data. It only repeats
                        // usage and changes nothing.
                        p.sendMessage("§e/rankup set <player> <rank>");
                    }

                    if (args.length == 3) {
                        String name = args[1];
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);


                        // This is the same account check as for reset. It runs before the rank
                        // argument is validated, so an unknown player gets NO_ACCOUNT even when
                        // the rank is also invalid.
                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }

                        // The rank argument must be a key of the ranks-by-name map. A miss replies
                        // RANK_INVALID with <rank> set to the typed text, before anything is
                        // written.
                        if (!RankUP.getRank().getRanksName().containsKey(args[2])) {
                            p.sendMessage(messages.m().get("RANK_INVALID").replace("<rank>", args[2]));
                            return true;
                        }


                        Rank rank = RankUP.getRank().getRanksName().get(args[2]);

                        // This is the same three-way write as reset, but with the chosen rank: the
                        // in-memory map if it holds the UUID, else MySQL, else the Rank key in the
                        // data file. In each reply, <player> is the typed name and <rank> is
                        // rank.getName().
                        if (RankUP.getRank().getPlayerRankManager().getPRank().containsKey(player.getUniqueId())) {
                            RankUP.getRank().getPlayerRankManager().getPRank().put(player.getUniqueId(), rank);
                            p.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                            return true;
                        } else {
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() != null) {
                                try {
                                    RankUP.getRank().getPlayerRankManager().getMySQL().setRank(player.getUniqueId(), rank.getName());
                                    p.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                                } catch (Exception e) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                                return true;
                            }
                            File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + player.getUniqueId() + ".data");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                            config.set("Rank", rank.getName());
                            try {
                                config.save(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            p.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                            return true;
                        }

                    }
                }
            } else {

                // Both GUI_SKIP and GUI_CONFIRM must be present as booleans. A missing key is
                // null, and unboxing it throws NullPointerException.
                boolean skipMenu = RankUP.getRank().getMessages().b().get("GUI_SKIP");

                boolean skipConfirm = RankUP.getRank().getMessages().b().get("GUI_CONFIRM");

                // When GUI_SKIP is false, page 1 of the rank menu opens and GUI_CONFIRM is not
                // consulted. When it is true, the menu is bypassed and GUI_CONFIRM decides the
                // next step.
                if (!skipMenu) {
                    RankMenu.openPage(p, 1);
                } else {
                    // When GUI_CONFIRM is true, the confirmation menu opens. When it is false, the
                    // rank-up runs at once.
                    if (skipConfirm) {
                        RankMenu.confirmRank(p);
                    } else {
                        RankUP.getRank().rankUp(p);
                    }
                }
            }
        }


        // This is the console path. It offers the same subcommands with no permission checks and
        // sends every reply to the sender. A player never enters here, because a Player is not a
        // ConsoleCommandSender.
        if (sender instanceof ConsoleCommandSender) {

            if (args.length > 0) {
                String sub = args[0];
                if (sub.equalsIgnoreCase("reload")) {

                    // The console's reload runs immediately and reports only to the console. Like
                    // the player's reload, it has no return, so it ends at return false.
                    RankUP.getRankUP().getServer().getPluginManager().disablePlugin(RankUP.getRankUP());
                    RankUP.getRankUP().getServer().getPluginManager().enablePlugin(RankUP.getRankUP());

                    Bukkit.getConsoleSender().sendMessage("§aPlugin reloaded");

                }

                if (sub.equalsIgnoreCase("reset")) {

                    // Unlike the player path, a bare reset only prints usage, since the console
                    // has no rank of its own to reset.
                    if (args.length == 1) {
                        sender.sendMessage("rankup reset <player>");
                        return true;
                    }
                    // This is the same account check and three-way write as the player reset. The
                    // only difference is that every reply goes to the console sender.
                    if (args.length == 2) {
                        String name = args[1];
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);

                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }

                        if (RankUP.getRank().getPlayerRankManager().getPRank().containsKey(player.getUniqueId())) {
                            RankUP.getRank().getPlayerRankManager().getPRank().put(player.getUniqueId(), RankUP.getRank().getDefault());
                            sender.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                            return true;
                        } else {
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() != null) {
                                try {
                                    RankUP.getRank().getPlayerRankManager().getMySQL().setRank(player.getUniqueId(), RankUP.getRank().getDefault().getName());
                                    sender.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                                } catch (Exception e) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                                return true;
                            }
                            File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + player.getUniqueId() + ".data");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                            config.set("Rank", RankUP.getRank().getDefault().getName());
                            try {
                                config.save(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            sender.sendMessage(messages.m().get("RANK_RESETED").replace("<player>", name));
                            return true;
                        }
                    }
                }

                if (sub.equalsIgnoreCase("set")) {

                    if (args.length == 1) {
                        sender.sendMessage("§e/rankup set <player> <rank>");
                        return true;
                    }

                    // As on the player path, a lone name is checked for a stored account and then
                    // answered with usage, and control ends at return false.
                    if (args.length == 2) {
                        String name = args[1];
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);


                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }


                        sender.sendMessage("§e/rankup set <player> <rank>");
                    }

                    if (args.length == 3) {
                        String name = args[1];
                        OfflinePlayer player = Bukkit.getOfflinePlayer(name);


                        if (Bukkit.getPlayer(name) == null) {
                            UUID uuid = player.getUniqueId();
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() == null) {
                                File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + uuid + ".data");
                                if (!file.exists()) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            } else {
                                MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
                                if (!mySQL.playerExists(uuid)) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                            }
                        }


                        // The rank is validated after the account check, as on the player path,
                        // and replies RANK_INVALID with the typed rank text.
                        if (!RankUP.getRank().getRanksName().containsKey(args[2])) {
                            sender.sendMessage(messages.m().get("RANK_INVALID").replace("<rank>", args[2]));
                            return true;
                        }


                        Rank rank = RankUP.getRank().getRanksName().get(args[2]);

                        // The priority is the same as on the player path: the in-memory map first,
                        // then MySQL, then the Rank key in the YAML data file.
                        if (RankUP.getRank().getPlayerRankManager().getPRank().containsKey(player.getUniqueId())) {
                            RankUP.getRank().getPlayerRankManager().getPRank().put(player.getUniqueId(), rank);
                            sender.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                            return true;
                        } else {
                            if (RankUP.getRank().getPlayerRankManager().getMySQL() != null) {
                                try {
                                    RankUP.getRank().getPlayerRankManager().getMySQL().setRank(player.getUniqueId(), rank.getName());
                                    sender.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                                } catch (Exception e) {
                                    sender.sendMessage(messages.m().get("NO_ACCOUNT").replace("<player>", name));
                                    return true;
                                }
                                return true;
                            }
                            File file = new File(RankUP.getRankUP().getDataFolder() + "/Data/" + player.getUniqueId() + ".data");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                            config.set("Rank", rank.getName());
                            try {
                                config.save(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            sender.sendMessage(messages.m().get("RANK_SET").replace("<player>", name).replace("<rank>", rank.getName()));
                            return true;
                        }

                    }
                }

            } else {
                // With no arguments, the console gets a usage list that names only reload and
                // reset.
                sender.sendMessage("rankup reload");
                sender.sendMessage("rankup reset <player>");
            }
        }

        return false;
    }

    /**
     * Returns true only when the player has stored data. A null result from
     * Bukkit.getOfflinePlayer(uuid) gives false. When MySQL is configured, MySQL.playerExists must
     * also report the player.
     */
    public boolean hasAccount(UUID uuid) {
        if (Bukkit.getOfflinePlayer(uuid) == null) {
            return false;
        }

        if (RankUP.getRank().getPlayerRankManager().getMySQL() != null) {
            MySQL mySQL = RankUP.getRank().getPlayerRankManager().getMySQL();
            if (!mySQL.playerExists(uuid)) {
                return false;
            }
        }

        // The file check applies whether or not MySQL is in use. With MySQL, the player must
        // therefore exist both there and in <dataFolder>/Datas/<uuid>.yml to count as having an
        // account.
        File file = new File(RankUP.getRankUP().getDataFolder() + "/Datas/" + uuid.toString() + ".yml");
        if (!file.exists()) {
            return false;
        }

        return true;
    }
}
