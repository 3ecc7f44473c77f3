package es.milevio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

import stub.StandInServer;

/**
 * The stand-in server in a temporary folder, with the plugin loaded as the server loads it (its
 * plugin.yml and main class) and enabled. Lines are typed as on the server's console.
 */
class ServerHarness {

    final File pluginsFolder;
    final StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    ServerHarness(Path folder, String minecraftVersion, String... standIns) throws Exception {
        pluginsFolder = folder.resolve("plugins").toFile();
        server = new StandInServer(pluginsFolder, minecraftVersion, new PrintStream(output, true, StandardCharsets.UTF_8));
        for (String name : standIns) {
            server.loadStandIn(name);
        }
        try (InputStream in = Main.class.getResourceAsStream("/plugin.yml")) {
            server.load(new PluginDescriptionFile(in), Main.class.getClassLoader());
        }
        server.enable();
    }

    Main plugin() {
        return (Main) Bukkit.getPluginManager().getPlugin("ItemRenamerReloaded");
    }

    // All the server printed
    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    // Types the lines, lets the ticks of each "wait" pass, and returns what the server printed meanwhile
    String run(String... lines) {
        int mark = output.size();
        for (String line : lines) {
            server.console(line);
            while (server.waiting()) {
                server.tick();
            }
        }
        byte[] printed = output.toByteArray();
        return new String(printed, mark, printed.length - mark, StandardCharsets.UTF_8);
    }

    // Waits for an asynchronous task to print the text
    String await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(100);
        }
        return output();
    }

    ItemStack hand(String player) {
        return server.player(player).getInventory().getItemInMainHand();
    }

    // Edits the plugin's config.yml in its data folder
    void config(String from, String to) throws IOException {
        Path config = new File(pluginsFolder, "ItemRenamerReloaded/config.yml").toPath();
        String text = Files.readString(config);
        if (!text.contains(from)) {
            throw new IllegalArgumentException(from);
        }
        Files.writeString(config, text.replace(from, to));
    }
}
