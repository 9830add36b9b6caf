/*
 * Stand-in (stubs/) for a Spigot 1.16.5 server: it loads a plug-in from its plugin.yml, enables the
 * PlaceholderAPI and Vault stand-ins, dispatches events and commands, and reads console lines.
 * It is not a Minecraft server: there is no world, network or client.
 */
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final StandInEconomy economy = new StandInEconomy();
    private final ConsoleCommandSender console = new Console();

    /** Adds the PlaceholderAPI and Vault stand-ins, except those named in without. */
    public StandInServer(Collection<String> without) {
        Bukkit.setServer(this);
        for (String name : Arrays.asList("PlaceholderAPI", "Vault")) {
            if (!without.contains(name)) {
                plugins.put(name, new HostPlugin(name));
            }
        }
    }

    /** Loads a plug-in from its jar (or classes folder) as a server does, through its plugin.yml. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File("plugins", description.getName()), loader);
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void enableAll() {
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            enablePlugin(plugin);
        }
    }

    /** Runs one console line; answers false after stop. */
    public boolean line(String line) {
        String[] words = line.trim().split(" +");
        String rest = words.length > 2 ? line.trim().split(" +", 3)[2] : "";
        switch (words[0]) {
            case "":
                return true;
            case "join":
                StandInPlayer joined = player(words[1]);
                joined.online = true;
                callEvent(new PlayerJoinEvent(joined, joined.getName() + " joined the game"));
                return true;
            case "kick":
            case "quit":
                StandInPlayer leaving = player(words[1]);
                if (leaving.online) {
                    if (words[0].equals("kick")) {
                        callEvent(new PlayerKickEvent(leaving, leaving.getName() + " left the game"));
                    }
                    callEvent(new PlayerQuitEvent(leaving, leaving.getName() + " left the game"));
                    leaving.online = false;
                }
                return true;
            case "op":
            case "deop":
                player(words[1]).op = words[0].equals("op");
                return true;
            case "money":
                economy.balances.put(player(words[1]).getUniqueId(), Double.parseDouble(words[2]));
                return true;
            case "stat":
                String key = String.join(":", Arrays.copyOfRange(words, 2, words.length - 1));
                player(words[1]).statistics.put(key, Integer.parseInt(words[words.length - 1]));
                return true;
            case "as":
                dispatchCommand(player(words[1]), rest);
                return true;
            case "click":
                player(words[1]).click(Integer.parseInt(words[2]));
                return true;
            case "papi":
                System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), rest));
                return true;
            case "stop":
                List<Plugin> all = new ArrayList<>(plugins.values());
                Collections.reverse(all);
                all.forEach(this::disablePlugin);
                return false;
            default:
                dispatchCommand(console, line.trim());
                return true;
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).collect(Collectors.toList());
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches here, whereas Bukkit's getPlayer(String)
        // also accepts a name prefix and picks the closest online match.
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = players.get(name.toLowerCase());
        return known != null ? known : new StandInPlayer(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        // An unknown UUID gives null in this stub, unlike Bukkit, which returns an offline player
        // for any UUID.
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command line: the built-in say, or a plug-in's command through its executor. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (label.equals("say")) {
            String text = "[" + sender.getName() + "] " + String.join(" ", args);
            console.sendMessage(text);
            getOnlinePlayers().forEach(p -> p.sendMessage(text));
            return true;
        }
        // Labels match command names only; Bukkit also accepts aliases and the plugin:command
        // form, which count as unknown commands here.
        for (Plugin plugin : plugins.values()) {
            PluginCommand command = plugin instanceof JavaPlugin && enabled.contains(plugin) ? ((JavaPlugin) plugin).getCommand(label) : null;
            if (command != null) {
                try {
                    return command.execute(sender, label, args);
                } catch (RuntimeException e) {
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    e.printStackTrace();
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new Chest(type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, unlike Bukkit, which throws IllegalArgumentException unless
        // the size is a multiple of 9 from 9 to 54.
        return new Chest(size, title);
    }

    @Override
    public String getBukkitVersion() {
        // A fixed string, where Bukkit reports the version of the running server.
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName());
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                System.out.println("Error occurred while enabling " + plugin.getName());
                e.printStackTrace();
                disablePlugin(plugin);
            }
        }
    }

    /** Calls onDisable and drops the plug-in's listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
            try {
                // An exception from onDisable propagates to the caller once the listeners are
                // dropped, where Bukkit logs it and goes on.
                plugin.onDisable();
            } finally {
                handlers.removeIf(h -> h.plugin == plugin);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are found, handlers later run in registration order with no
            // priority or ignoreCancelled read, and a plug-in that is not enabled is not refused;
            // Bukkit also registers non-public handlers, orders them by priority and throws for a
            // disabled plug-in.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    (e.getCause() != null ? e.getCause() : e).printStackTrace();
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    /** Runs the task on a thread of its own. */
    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each task gets a new daemon thread and an empty task handle, and a disabled plug-in is
        // not refused, whereas Bukkit's scheduler throws IllegalPluginAccessException for one.
        Thread thread = new Thread(task, plugin.getName() + " async task");
        thread.setDaemon(true);
        thread.start();
        return new BukkitTask() {
        };
    }

    private static final class Handler {

        private final Plugin plugin;
        private final Listener listener;
        private final Method method;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    /** The PlaceholderAPI and Vault plug-ins; Vault registers the stand-in economy. */
    private final class HostPlugin implements Plugin {

        private final String name;

        HostPlugin(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void onEnable() {
            if (name.equals("Vault")) {
                services.put(Economy.class, economy);
            }
        }

        @Override
        public void onDisable() {
            if (name.equals("Vault")) {
                services.remove(Economy.class);
            }
        }
    }

    /** A balance per player; withdrawPlayer subtracts. */
    static final class StandInEconomy implements Economy {

        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player) - amount;
            balances.put(player.getUniqueId(), balance);
            return new EconomyResponse(amount, balance);
        }
    }

    static final class Console implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }

    static final class Chest implements Inventory {

        private final ItemStack[] items;
        private final String title;

        Chest(int size, String title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        String getTitle() {
            return title;
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return index >= 0 && index < items.length ? items[index] : null;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }
}
