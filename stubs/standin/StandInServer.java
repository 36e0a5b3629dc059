// The stand-in server (stubs/): it does the host's part for the plug-ins named on its command
// line as NAME=main.Class, reads console lines from standard input (see README) and keeps its
// players in players.yml in its folder.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static final String[] ARMOR_SLOTS = {"_BOOTS", "_LEGGINGS", "_CHESTPLATE", "_HELMET"};

    private final File playersFile;
    private final File pluginsFolder;
    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.accept("to console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Writes every log record and every message sent to a player or the console to out, a line each. */
    public StandInServer(File folder, Consumer<String> out) throws IOException {
        this.out = out;
        playersFile = new File(folder, "players.yml");
        pluginsFolder = new File(folder, "plugins");
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName();
                out.accept("[" + record.getLevel() + "] "
                        + (name == null || name.isEmpty() || name.equals("Minecraft") ? "" : "[" + name + "] ")
                        + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        if (playersFile.exists()) {
            try (Reader reader = Files.newBufferedReader(playersFile.toPath())) {
                Map<String, Map<String, Object>> saved = new Yaml().load(reader);
                if (saved != null) {
                    saved.forEach((name, data) -> record(name).load(data));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out::println);
        server.start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }

    /** Loads every plug-in, NAME=main.Class, then enables them in that order. */
    public void start(String... specs) {
        onMainThread(() -> {
            for (String spec : specs) {
                String[] parts = spec.split("=", 2);
                JavaPlugin plugin = (JavaPlugin) Class.forName(parts[1]).getDeclaredConstructor().newInstance();
                plugin.init(parts[0], new File(pluginsFolder, parts[0]));
                readPluginYml(parts[1]);
                pluginManager.addPlugin(plugin);
                plugins.add(plugin);
            }
            for (JavaPlugin plugin : plugins) {
                setEnabled(plugin, true);
            }
        });
    }

    /** Disables the plug-ins in reverse order and ends the scheduler. */
    public void stop() {
        onMainThread(() -> {
            for (int i = plugins.size() - 1; i >= 0; i--) {
                setEnabled(plugins.get(i), false);
                scheduler.cancelTasks(plugins.get(i));
                HandlerList.unregisterAll(plugins.get(i));
            }
        });
        scheduler.shutdown();
    }

    /** Runs one console line on the main thread, as the README describes, and saves the players. */
    public void console(String line) {
        onMainThread(() -> {
            run(line.trim());
            save();
        });
    }

    private void run(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(console, line);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(online(words[0]),
                    line.substring(words[0].length()).trim());
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                dispatch(event.getPlayer(), event.getMessage());
            }
        } else {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "quit" -> {
                    StandInPlayer player = online(words[1]);
                    Bukkit.getLogger().info(player.getName() + " lost connection: Disconnected");
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    player.online = false;
                    player.lastPlayed = System.currentTimeMillis();
                }
                case "op" -> record(words[1]).op = true;
                case "hit" -> {
                    StandInPlayer victim = online(words[2]);
                    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(online(words[1]), victim);
                    victim.lastDamageCause = event;
                    pluginManager.callEvent(event);
                }
                case "kill" -> pluginManager.callEvent(new PlayerDeathEvent(online(words[1])));
                case "give" -> give(record(words[1]).inventory, words[2].toUpperCase());
                case "xp" -> record(words[1]).level = Integer.parseInt(words[2]);
                case "look" -> {
                    StandInPlayer player = record(words[1]);
                    out.accept(player.getName() + ": items " + names(player.inventory.getStorageContents())
                            + ", armour " + names(player.inventory.getArmorContents()) + ", level " + player.level);
                }
                default -> out.accept("Unknown console line: " + line);
            }
        }
    }

    private void join(String name) {
        StandInPlayer player = record(name);
        if (player.online) {
            throw new IllegalArgumentException(name + " is already online");
        }
        player.online = true;
        player.lastPlayed = System.currentTimeMillis();
        if (player.firstPlayed == 0) {
            player.firstPlayed = player.lastPlayed;
        }
        Bukkit.getLogger().info(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void dispatch(CommandSender sender, String message) {
        String[] words = message.substring(1).split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // The executor's return value is ignored, and no plugin.yml permission is tested
            // first; Bukkit checks that permission and sends the command's usage message when
            // onCommand returns false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private static void give(PlayerInventory inventory, String type) {
        ItemStack[] slots = inventory.getStorageContents();
        int slot = Arrays.asList(slots).indexOf(null);
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            if (type.endsWith(ARMOR_SLOTS[i])) {
                slots = inventory.getArmorContents();
                slot = i;
            }
        }
        slots[slot] = new ItemStack(type);
    }

    private static List<String> names(ItemStack[] items) {
        return Arrays.stream(items).filter(Objects::nonNull).map(String::valueOf).toList();
    }

    /** The commands and the permissions that everyone has, from the plugin.yml whose main is the class. */
    @SuppressWarnings("unchecked")
    private void readPluginYml(String main) throws IOException {
        for (URL url : Collections.list(StandInServer.class.getClassLoader().getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                Map<String, Object> yml = new Yaml().load(in);
                if (main.equals(yml.get("main"))) {
                    ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                            .forEach(name -> commands.put(name.toLowerCase(), new Command()));
                    ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, permission) -> {
                        if (Boolean.TRUE.equals(permission.get("default"))) {
                            defaultPermissions.add(name);
                        }
                    });
                }
            }
        }
    }

    private void setEnabled(JavaPlugin plugin, boolean enabled) {
        try {
            Bukkit.getLogger().info((enabled ? "Enabling " : "Disabling ") + plugin.getName());
            plugin.setEnabled(enabled);
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error while " + (enabled ? "enabling " : "disabling ") + plugin.getName(), e);
        }
    }

    private void save() throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        players.values().forEach(player -> saved.put(player.name, player.save()));
        Files.writeString(playersFile.toPath(), new Yaml().dump(saved));
    }

    private interface Job {
        void run() throws Exception;
    }

    /** Runs the job on the main thread and waits; its error is logged. */
    private void onMainThread(Job job) {
        try {
            scheduler.callSyncMethod(null, () -> {
                job.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private StandInPlayer record(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name));
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = (StandInPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Player getPlayer(String name) {
        // Only the exact name matches here, in any case; Bukkit's getPlayer also takes an online
        // player whose name starts with the given one.
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null ? player : new StandInPlayer(name);
    }

    private class StandInPlayer implements Player {
        private final String name;
        private final PlayerInventory inventory = new PlayerInventory();
        private boolean online;
        private boolean op;
        private long firstPlayed;
        private long lastPlayed;
        private int level;
        private EntityDamageEvent lastDamageCause;

        StandInPlayer(String name) {
            this.name = name;
        }

        Map<String, Object> save() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("first-played", firstPlayed);
            data.put("last-played", lastPlayed);
            data.put("op", op);
            data.put("level", level);
            data.put("items", new ArrayList<>(names(inventory.getStorageContents())));
            data.put("armour", Arrays.stream(inventory.getArmorContents()).map(item -> item == null ? null : item.toString()).toList());
            return data;
        }

        @SuppressWarnings("unchecked")
        void load(Map<String, Object> data) {
            firstPlayed = ((Number) data.get("first-played")).longValue();
            lastPlayed = ((Number) data.get("last-played")).longValue();
            op = (Boolean) data.get("op");
            level = (Integer) data.get("level");
            inventory.setStorageContents(items((List<String>) data.get("items")));
            inventory.setArmorContents(items((List<String>) data.get("armour")));
        }

        private ItemStack[] items(List<String> types) {
            return types.stream().map(type -> type == null ? null : new ItemStack(type)).toArray(ItemStack[]::new);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.accept("to " + name + ": " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // An op has every permission in this stub; in Bukkit an op lacks a permission whose
            // plugin.yml default is false.
            return op || defaultPermissions.contains(permission);
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public long getFirstPlayed() {
            return firstPlayed;
        }

        @Override
        public long getLastPlayed() {
            return lastPlayed;
        }

        @Override
        public EntityDamageEvent getLastDamageCause() {
            return lastDamageCause;
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public void setExp(float exp) {
            // Only the level is kept and shown.
        }
    }
}
