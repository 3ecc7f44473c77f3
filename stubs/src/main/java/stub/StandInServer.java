// Stand-in of the game server, a host program that can't be had here. It loads each jar in
// plugins/ from its plugin.yml, enables it, then reads console lines from standard input until
// "stop" or the end of input, and disables the plugins. Its console lines:
//   join <player> [op]            a player joins (an op has every permission)
//   perm <player> <permission>    grants a permission
//   hold <player> <MATERIAL>      a new item in the player's main hand
//   item <player>                 prints the held item: type, name, lore lines, persistent data
//   money <player> [amount]       sets and prints a balance (with --vault)
//   <player>: /<command> [args]   the player types a command
//   /<command> [args]             the console types a command
//   wait <ticks>                  lets that many ticks (20 a second) pass before the next line
//   stop
// Options: --mc <version> (the Minecraft version it reports, 1.20.4 by default), --papi and
// --vault (the stand-ins of PlaceholderAPI and of Vault with an economy).
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {

    private record Handled(Listener listener, Method method) {
    }

    private final File pluginsFolder;
    private final String minecraftVersion;
    private final PrintStream out;
    private final Scheduler scheduler = new Scheduler();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handled> handlers = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final ConsoleCommandSender console;
    private long waitUntil;
    private boolean running = true;

    public StandInServer(File pluginsFolder, String minecraftVersion, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.minecraftVersion = minecraftVersion;
        this.out = out;
        this.console = new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(message);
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
        // Log lines go to the same console
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        SimpleFormatter formatter = new SimpleFormatter();
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        int mc = options.indexOf("--mc");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("plugins"), mc < 0 ? "1.20.4" : args[mc + 1], out);
        if (options.contains("--papi")) {
            server.loadStandIn("PlaceholderAPI");
        }
        if (options.contains("--vault")) {
            server.loadStandIn("Vault");
        }
        server.loadJars();
        server.enable();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.getLogger().log(Level.WARNING, "Console input failed", e);
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        // 20 ticks a second; console lines are read between ticks
        while (server.running) {
            server.tick();
            for (String line = null; server.running && !server.waiting() && (line = lines.poll()) != null; ) {
                server.console(line);
            }
            Thread.sleep(50);
        }
    }

    // Each jar in the plugins folder, from its plugin.yml
    public void loadJars() {
        // Jars load in the order the file system lists them; the server orders plugins by their
        // depend, softdepend and loadbefore entries.
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
                try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                    load(new PluginDescriptionFile(in), loader);
                }
            } catch (Exception e) {
                getLogger().log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
    }

    // The stand-in of PlaceholderAPI or of Vault
    public void loadStandIn(String name) throws ReflectiveOperationException {
        Class<?> type = name.equals("Vault") ? VaultPlugin.class : PlaceholderPlugin.class;
        load(new PluginDescriptionFile(name, "stand-in", type.getName()), type.getClassLoader());
    }

    public JavaPlugin load(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        out.println("[INFO] Loading " + description.getName() + " v" + description.getVersion());
        Class<? extends JavaPlugin> type = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = JavaPlugin.create(type, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    // In the order they were loaded
    public void enable() {
        for (JavaPlugin plugin : plugins.values()) {
            out.println("[INFO] Enabling " + plugin.getName());
            try {
                plugin.setEnabled(true);
            } catch (RuntimeException e) {
                getLogger().log(Level.SEVERE, "Error while enabling " + plugin.getName(), e);
            }
        }
    }

    public void tick() {
        scheduler.tick();
    }

    // True while a "wait" line has ticks left
    public boolean waiting() {
        return scheduler.currentTick() < waitUntil;
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    public void console(String line) {
        out.println("> " + line);
        String[] words = line.trim().split(" ");
        try {
            if (line.startsWith("/")) {
                dispatch(console, line.substring(1));
            } else if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
                dispatch(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf('/') + 1));
            } else {
                switch (words[0]) {
                    case "join" -> {
                        StandInPlayer player = new StandInPlayer(words[1], words.length > 2 && words[2].equals("op"), out);
                        players.put(words[1], player);
                        out.println(words[1] + " joined the game");
                        callEvent(new PlayerJoinEvent(player));
                    }
                    case "perm" -> player(words[1]).permissions.add(words[2]);
                    case "hold" -> player(words[1]).hand = new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)));
                    case "item" -> printItem(player(words[1]));
                    case "money" -> {
                        if (!(plugins.get("Vault") instanceof VaultPlugin vault)) {
                            throw new IllegalStateException("no Vault stand-in; start with --vault");
                        }
                        StandInPlayer player = player(words[1]);
                        if (words.length > 2) {
                            vault.balances.put(player.getName(), Double.parseDouble(words[2]));
                        }
                        out.println("[money] " + player.getName() + ": " + vault.getBalance(player));
                    }
                    case "wait" -> waitUntil = scheduler.currentTick() + Long.parseLong(words[1]);
                    case "stop" -> stop();
                    case "" -> {
                    }
                    default -> out.println("Unknown console line");
                }
            }
        } catch (RuntimeException e) {
            out.println("Could not run that line: " + e.getMessage());
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase(Locale.ROOT);
        for (JavaPlugin plugin : plugins.values()) {
            // The first plugin in load order that declares the label gets it; unlike the server,
            // aliases and fallback-prefixed labels such as plugin:command are not looked up.
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                try {
                    command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    getLogger().log(Level.SEVERE, "Unhandled exception executing /" + label + " in " + plugin.getName(), e);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    private void printItem(StandInPlayer player) {
        out.println("[item] " + player.hand.getType());
        ItemMeta meta = player.hand.getItemMeta();
        if (meta != null) {
            out.println("[item]   name: " + meta.getDisplayName());
            List<String> lore = meta.hasLore() ? meta.getLore() : List.of();
            for (int i = 0; i < lore.size(); i++) {
                out.println("[item]   lore " + i + ": " + lore.get(i));
            }
            ((StandInItemMeta) meta).data.forEach((key, value) -> out.println("[item]   data " + key + ": " + value));
        }
    }

    // Disables the plugins, the last loaded first
    public void stop() {
        out.println("[INFO] Stopping the server");
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        Collections.reverse(loaded);
        for (JavaPlugin plugin : loaded) {
            plugin.setEnabled(false);
        }
        running = false;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "StandIn (MC: " + minecraftVersion + ")";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed at true, where the server reports its configured online mode.
        return true;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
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
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    // Each public @EventHandler method gets the events of its parameter's type
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found here; the server also registers
        // the listener class's own non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // Handlers run in registration order; the server orders them by event priority and
                // honours ignoreCancelled.
                handlers.add(new Handled(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handled handled : handlers) {
            if (handled.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handled.method().invoke(handled.listener(), event);
                } catch (ReflectiveOperationException e) {
                    getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handled.listener().getClass().getName(), e);
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        // A later registration for the same service replaces the earlier one; the server keeps
        // each registration and hands out the one of highest priority.
        services.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
