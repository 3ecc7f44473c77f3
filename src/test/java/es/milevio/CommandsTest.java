/*
 * Drives the plugin's /rename, /setlore and /irr commands through ServerHarness, typing console
 * lines and player commands and then checking the printed output and the held item's meta. Each
 * test starts a new server in its own temporary folder, with one player who has joined, holds a
 * diamond sword and has only the base rename and setlore permissions. Extra permissions are
 * granted inside a test, just before the step that needs them. Config changes are made by editing
 * config.yml with h.config and only take effect after an /irr reload.
 */
package es.milevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.milevio.config.ConfigLoader;
import es.milevio.config.CustomItemsFileManager;
import es.milevio.config.MainConfig;
import es.milevio.utils.Utilities;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /rename, /setlore and /irr on the stand-in server.
 */
class CommandsTest {

    /**
     * JUnit gives each test a new empty folder, so every server begins with a freshly copied
     * default config.yml and no lore or names left from another test.
     */
    @TempDir
    Path folder;
    /**
     * One test replaces this with a server of another Minecraft version; meta() and the other
     * helpers always use the current one.
     */
    ServerHarness h;

    @BeforeEach
    void start() throws Exception {
        // Building the harness loads and enables the plugin, so config.yml already exists in the
        // data folder when a test edits it.
        h = new ServerHarness(folder, "1.20.4");
        // The player lacks the remove, maxbypass, whitelist and colors permissions on purpose, so
        // tests can show a refusal first and then grant the permission.
        h.run("join alex", "perm alex itemrenamer.rename", "perm alex itemrenamer.setlore", "hold alex DIAMOND_SWORD");
    }

    private ItemMeta meta() {
        // Reads the meta again on each call, so assertions see what the last command changed.
        return h.hand("alex").getItemMeta();
    }

    @Test
    void enableCopiesTheConfigAndRegistersTheCommandsThenDisables() throws Exception {
        // output() holds everything printed since the server started, so the enable messages are
        // still in it.
        String enabled = h.output();
        File config = new File(h.pluginsFolder, "ItemRenamerReloaded/config.yml");
        try (var bundled = Main.class.getResourceAsStream("/config.yml")) {
            // The data-folder copy must match the bundled resource exactly, so enabling copies the
            // default unchanged.
            assertEquals(new String(bundled.readAllBytes()), Files.readString(config.toPath()));
        }
        // This harness loads no PlaceholderAPI or Vault, so enabling must report both as not
        // found.
        assertTrue(enabled.contains("PlaceholderAPI could not be found"));
        assertTrue(enabled.contains("Vault could not be found"));
        assertTrue(enabled.contains("IRR plugin has been successfully §aenabled"));
        assertTrue(enabled.contains("Plugin version: §f" + h.plugin().getDescription().getVersion()));
        // The bundled config has every key the plugin reads, so no default is filled in.
        assertFalse(enabled.contains("Missing config value"));
        for (String command : List.of("rename", "setlore", "irr")) {
            assertTrue(h.plugin().getCommand(command) != null);
        }
        // Stopping the server must disable the plugin as well as print the disable message.
        assertTrue(h.run("stop").contains("Plugin has been successfully §edisabled"));
        assertFalse(h.plugin().isEnabled());
    }

    @Test
    void renameColoursTheNameAndKeepsItInPersistentData() {
        String out = h.run("alex: /rename &aSword &#FF0000Red");
        // On 1.20.4 the hex form is translated too: &#FF0000 becomes §x followed by each of its
        // six digits with its own §, giving §x§F§F§0§0§0§0.
        assertEquals("§aSword §x§F§F§0§0§0§0Red", meta().getDisplayName());
        // The coloured name is also stored in the item's persistent data, where later tests read
        // it back.
        assertEquals("§aSword §x§F§F§0§0§0§0Red", Utilities.getPersistentDataCustomName(h.plugin(), h.hand("alex")));
        // The server prints each played sound as "(sound NAME ...", so the confirmation sound can
        // be checked in the output.
        assertTrue(out.contains("(sound ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(out.contains("The custom name §f'§aSword §x§F§F§0§0§0§0Red§f' §ahas been successfully applied!"));
    }

    @Test
    void belowOneSixteenOnlyLegacyCodesAreTranslated(@TempDir Path other) throws Exception {
        // A 1.12.2 server in a second folder replaces the one from start(); "op" gives the player
        // every permission.
        h = new ServerHarness(other, "1.12.2");
        h.run("join alex op", "hold alex STICK", "alex: /rename &aSword &#FF0000Red");
        // Below 1.16 only the legacy &a code is translated, and the hex form stays as typed.
        assertEquals("§aSword &#FF0000Red", meta().getDisplayName());
    }

    @Test
    void renameWithoutArgumentsRemovesTheNameOnlyWithTheRemovePermission() {
        h.run("alex: /rename Named");
        // A bare /rename means removal, which needs itemrenamer.rename.remove; without it the name
        // is kept.
        assertTrue(h.run("alex: /rename").contains("You can't remove the custom name from this item"));
        assertEquals("Named", meta().getDisplayName());

        assertTrue(h.run("perm alex itemrenamer.rename.remove", "alex: /rename").contains("The custom name has been successfully removed."));
        assertNull(meta().getDisplayName());
    }

    @Test
    void setLorePadsMissingLinesUpToTheLimit() {
        String out = h.run("alex: /setlore 0 &7Sharp", "alex: /setlore 5 Far");
        // Lore indexes start at 0: setting index 5 on a one-line lore fills indexes 1 to 4 with a
        // single space each.
        assertEquals(List.of("§7Sharp", " ", " ", " ", " ", "Far"), meta().getLore());
        assertTrue(out.contains("(sound ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(out.contains("The lore §f'Far§f' §ahas been setted!"));

        // With the default config, index 5 (a sixth line) is accepted but index 6 is refused and
        // the lore stays at six lines.
        assertTrue(h.run("alex: /setlore 6 Beyond").contains("You reached the maximum lore lines for this item."));
        assertEquals(6, meta().getLore().size());
        // itemrenamer.setlore.maxbypass lifts that limit, so index 6 is then written.
        h.run("perm alex itemrenamer.setlore.maxbypass", "alex: /setlore 6 Beyond");
        assertEquals("Beyond", meta().getLore().get(6));
    }

    @Test
    void setLoreWithALineNumberOnlyRemovesThatLine() {
        h.run("alex: /setlore 0 One", "alex: /setlore 1 Two");
        assertTrue(h.run("alex: /setlore 0").contains("The lore line §f'One§f' §ahas been removed!"));
        // Removing index 0 moves "Two" down to index 0.
        assertEquals(List.of("Two"), meta().getLore());

        String refused = h.run("alex: /setlore 1", "alex: /setlore -1");
        // Index 1 is past the end of a one-line lore and -1 is negative; both are refused, and
        // splitting on the message counts its two occurrences.
        assertEquals(2, refused.split("The lore line you are trying to access does not exist").length - 1);
        assertEquals(List.of("Two"), meta().getLore());
    }

    @Test
    void setLoreClearRemovesAllLore() {
        h.run("alex: /setlore 0 One", "alex: /setlore 1 Two");
        assertTrue(h.run("alex: /setlore clear").contains("All the lore lines have been removed from this item!"));
        // "clear" takes all lore away, not just empty lines.
        assertFalse(meta().hasLore());
    }

    @Test
    void colorsShowsTheConfiguredList() throws Exception {
        h.run("perm alex itemrenamer.base.colors");
        assertTrue(h.run("alex: /irr colors").contains("All colors can be used to rename or set lore to your items!"));

        // The colour codes are quoted because in YAML a leading & starts an anchor. config() fails
        // when the search text is absent, so a change in the default config's layout shows up
        // here.
        h.config("blocked_colors:\n      - none", "blocked_colors:\n      - \"&4\"\n      - \"&0\"");
        // Reloading from the console re-reads the edited file; without it the old lists would
        // still apply.
        h.run("/irr reload");
        String blocked = h.run("alex: /irr colors");
        assertTrue(blocked.contains("[alex] §b=== §cBlocked §ecolors list §b==="));
        // The blocked list is printed as its entries joined by ", ".
        assertTrue(blocked.contains("[alex] &4, &0"));

        // config() replaces every match, so the search text includes the next key to pick only the
        // enabled flag right above allowed_colors.
        h.config("enabled: false\n    allowed_colors:\n      - none", "enabled: true\n    allowed_colors:\n      - \"&a\"");
        h.run("/irr reload");
        String allowed = h.run("alex: /irr colors");
        // With the allowed list enabled, /irr colors shows that list instead of the blocked one.
        assertTrue(allowed.contains("§aAllowed §ecolors list"));
        assertTrue(allowed.contains("[alex] &a"));
    }

    @Test
    void reloadRereadsTheFileAndReportsMissingKeys() throws Exception {
        h.config("prefix: \"&8[&bItemRenamerReloaded&8]\"", "prefix: \"[IRR]\"");
        // The reload message already uses the new prefix, so the prefix is re-read before the
        // message is sent.
        assertTrue(h.run("/irr reload").contains("[IRR] §aThe plugin has been successfully §ereloaded§a."));
        assertEquals("[IRR]", h.plugin().getcMngr().getPrefix());

        // Removing the rename_cost line leaves that key missing; the warning gives its full path,
        // economy.rename_cost.
        h.config("  rename_cost: 100.0\n", "");
        h.run("perm alex itemrenamer.base.reload");
        String player = h.run("alex: /irr reload");
        assertTrue(player.contains("Missing config value, replaced with default: economy.rename_cost"));
        // A player who reloads with a key missing is told to check the console instead of getting
        // the success message.
        assertTrue(player.contains("[alex] [IRR] §cThe plugin reloaded, but you should check the console"));
        assertFalse(player.contains("successfully §ereloaded"));
        // A second reload, from the console, logs a SEVERE error line.
        assertTrue(h.run("/irr reload").contains("[SEVERE] [ItemRenamerReloaded] An error occurred while reloading the plugin."));
    }

    @Test
    void configFilesAreRegeneratedLoadedAndReplaced() throws Exception {
        ConfigLoader items = new ConfigLoader("sword.yml", "items", h.plugin(), false);
        // registerConfig creates items/sword.yml in the data folder.
        items.registerConfig();
        Files.delete(items.getFile().toPath());
        // reloadConfig returns false when the file was gone, and it writes the file again.
        assertFalse(items.reloadConfig());
        assertTrue(items.getFile().exists());

        Files.delete(new File(h.pluginsFolder, "ItemRenamerReloaded/config.yml").toPath());
        // With config.yml deleted, building a MainConfig regenerates it from the bundled default,
        // so the default prefix is read back.
        assertEquals("&8[&bItemRenamerReloaded&8]", new MainConfig("config.yml", null, h.plugin()).getConfig().getString("messages.prefix"));
        // Even a file name and folder that exist nowhere still give a non-null configuration.
        assertTrue(new MainConfig("x.yml", "missing", h.plugin()).getConfig() != null);

        CustomItemsFileManager saver = new CustomItemsFileManager(h.plugin());
        saver.addDataToItemFile(h.plugin(), h.server.player("alex"), "sword", new ArrayList<>(List.of("custom_name: One")));
        saver.addDataToItemFile(h.plugin(), h.server.player("alex"), "sword", new ArrayList<>(List.of("custom_name: Two")));
        // Writing the same item name twice replaces the first entry in items/sword.yml instead of
        // adding to it.
        assertFalse(Files.readString(items.getFile().toPath()).contains("One"));
    }

    @Test
    void irrShowsHelpUsageAndUnknownArgumentHints() {
        assertTrue(h.run("/irr help").contains("§b=== §6ItemRenamerReloaded §eHelp §b==="));
        // A bare /irr lists the accepted arguments, and an unknown one gets a separate hint.
        assertTrue(h.run("/irr").contains("You need to provide an argument: colors, reload, help"));
        assertTrue(h.run("/irr foo").contains("Unknown argument. You need to provide one of these arguments"));
    }

    @Test
    void miniMessageTagsBecomeColoursAndAreCheckedAgainstTheLists() throws Exception {
        h.config("minimessage: false", "minimessage: true");
        h.config("blocked_colors:\n      - none", "blocked_colors:\n      - <blue>");
        // Both the minimessage option and the itemrenamer.minimessage permission are set before
        // the tags are used.
        h.run("/irr reload", "perm alex itemrenamer.minimessage");
        h.run("alex: /rename <red>Hot", "alex: /setlore 0 <gold>Warm");
        // MiniMessage tags end up as legacy codes: <red> as §c and <gold> as §6.
        assertEquals("§cHot", meta().getDisplayName());
        assertEquals(List.of("§6Warm"), meta().getLore());

        // A blocked tag is refused like a blocked & code, and the earlier name stays.
        assertTrue(h.run("alex: /rename <blue>Cold").contains("You are not allowed to use one or more colors"));
        assertEquals("§cHot", meta().getDisplayName());
    }

    @Test
    void listedItemsAndColoursAreRefusedUnlessBypassed() throws Exception {
        // Blocked items are listed by lower-case material name, and diamond_sword matches the held
        // DIAMOND_SWORD.
        h.config("blocked_items:\n      - none", "blocked_items:\n      - diamond_sword");
        h.config("blocked_colors:\n      - none", "blocked_colors:\n      - \"&4\"\n      - \"&x&f&f&0&0&0&0\"");
        h.run("/irr reload");
        // The item block applies to /setlore as well as /rename.
        assertTrue(h.run("alex: /rename Mine").contains("You are not allowed to rename or add lore to this item!"));
        assertTrue(h.run("alex: /setlore 0 Mine").contains("You are not allowed to rename or add lore to this item!"));
        // itemrenamer.whitelist bypasses the item list but not the colour list.
        h.run("perm alex itemrenamer.whitelist", "alex: /rename Mine");
        assertEquals("Mine", meta().getDisplayName());

        assertTrue(h.run("alex: /rename &4Red").contains("You are not allowed to use one or more colors"));
        assertTrue(h.run("alex: /setlore 0 &4Red").contains("You are not allowed to use one or more colors"));
        // The hex colour is blocked in lower case but typed in upper case, and it is still
        // refused.
        assertTrue(h.run("alex: /rename &x&F&F&0&0&0&0Red").contains("You are not allowed to use one or more colors"));
        assertEquals("Mine", meta().getDisplayName());
        // The refused /setlore left no lore behind.
        assertFalse(meta().hasLore());
        // itemrenamer.whitelist.colors bypasses the colour list.
        h.run("perm alex itemrenamer.whitelist.colors", "alex: /rename &4Red");
        assertEquals("§4Red", meta().getDisplayName());

        // Only the allowed_items flag is enabled and its list is left at the default, which does
        // not include a stick.
        h.config("enabled: false\n    allowed_items", "enabled: true\n    allowed_items");
        h.run("/irr reload", "join sam", "perm sam itemrenamer.rename", "hold sam STICK");
        assertTrue(h.run("sam: /rename Stick").contains("You are not allowed to rename or add lore to this item!"));
    }

    @Test
    void errorPathsAreRefusedWithTheirMessage() {
        // The console may not use either item command.
        assertTrue(h.run("/rename X").contains("(/rename) This is a player only command."));
        assertTrue(h.run("/setlore 0 X").contains("(/setlore) This is a player only command."));

        h.run("join sam", "hold sam STICK");
        for (String command : List.of("/rename X", "/setlore 0 X", "/irr colors", "/irr reload", "/irr help")) {
            // A player with no permissions is refused on every command; the command is passed as
            // the message so a failing case names itself.
            assertTrue(h.run("sam: " + command).contains("You don't have the permissions to run this command."), command);
        }
        // The refused /rename left the stick unnamed.
        assertNull(h.hand("sam").getItemMeta().getDisplayName());

        // This player is given the permissions but holds nothing, so the empty-hand check is
        // reached.
        h.run("join kim", "perm kim itemrenamer.rename", "perm kim itemrenamer.setlore");
        assertTrue(h.run("kim: /rename X").contains("You must have an item in your hand!"));
        assertTrue(h.run("kim: /setlore 0 X").contains("You must have an item in your hand!"));

        // /setlore with no arguments gets the usage message.
        assertTrue(h.run("alex: /setlore").contains("Incorrect command usage!"));
        // An index that is not a number gets the same message as an index out of range, and no
        // lore is added.
        assertTrue(h.run("alex: /setlore first X").contains("The lore line you are trying to access does not exist"));
        assertFalse(meta().hasLore());
    }
}
