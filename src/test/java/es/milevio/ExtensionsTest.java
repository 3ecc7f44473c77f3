/*
 * Checks the plugin's PlaceholderAPI and Vault hooks on a server where both are loaded before the
 * plugin. Placeholders are expanded for the item's display name and lore, while the stored name
 * keeps them as typed. Rename and setlore each charge the configured cost, and a player who can't
 * pay it gets a refusal and an unchanged item.
 */
package es.milevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.milevio.utils.Utilities;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Placeholders and costs, with the PlaceholderAPI and Vault stand-ins loaded.
 */
class ExtensionsTest {

    @TempDir
    Path folder;
    ServerHarness h;

    @BeforeEach
    void start() throws Exception {
        // The two names are loaded before the plugin is enabled, so its enable step finds them.
        h = new ServerHarness(folder, "1.20.4", "PlaceholderAPI", "Vault");
        h.run("join alex", "perm alex itemrenamer.rename", "perm alex itemrenamer.setlore", "hold alex DIAMOND_SWORD");
    }

    private ItemMeta meta() {
        return h.hand("alex").getItemMeta();
    }

    @Test
    void bothAreFoundAndPlaceholdersAreExpandedOnlyOnTheItem() throws Exception {
        assertTrue(h.output().contains("PlaceholderAPI is installed!"));
        assertTrue(h.output().contains("Vault is installed!"));
        // Turning economy off makes this rename free; the search text includes rename_cost to pick
        // that section's enabled flag.
        h.config("enabled: true\n  rename_cost", "enabled: false\n  rename_cost");
        h.run("/irr reload", "perm alex itemrenamer.papi");

        h.run("alex: /rename %player_name%'s &6Sword", "alex: /setlore 0 Owner: %player_name%");
        assertEquals("alex's §6Sword", meta().getDisplayName());
        // Persistent data keeps %player_name% unexpanded.
        assertEquals("%player_name%'s §6Sword", Utilities.getPersistentDataCustomName(h.plugin(), h.hand("alex")));
        assertEquals(List.of("Owner: alex"), meta().getLore());
    }

    @Test
    void renameAndSetLoreChargeTheirCost() {
        String out = h.run("money alex 500", "alex: /rename Paid", "alex: /setlore 0 Paid too", "money alex");
        assertTrue(out.contains("[alex] §8[§bItemRenamerReloaded§8] §e100 §agot taken from your account."));
        // Each command costs 100, so a balance of 500 drops to 300 after both.
        assertTrue(out.contains("[money] alex: 300.0"));
        assertEquals("Paid", meta().getDisplayName());
        assertEquals(List.of("Paid too"), meta().getLore());
    }

    @Test
    void insufficientFundsLeaveTheItemUnchanged() {
        String out = h.run("money alex 50", "alex: /rename Unpaid", "alex: /setlore 0 Unpaid", "money alex");
        // Both commands are refused with the cost shown, and the balance stays at 50.
        assertEquals(2, out.split("You don't have the sufficient funds to afford this! You need at least §e100").length - 1);
        assertTrue(out.contains("[money] alex: 50.0"));
        assertNull(meta().getDisplayName());
        // A refused rename stores no name in persistent data either.
        assertNull(Utilities.getPersistentDataCustomName(h.plugin(), h.hand("alex")));
        assertNull(meta().getLore());
    }
}
