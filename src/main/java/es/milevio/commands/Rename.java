package es.milevio.commands;

import es.milevio.Main;
import es.milevio.utils.ColorsUtilities;
import es.milevio.utils.Utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/*
 * Src code for /rename <argument>
 */
public class Rename implements CommandExecutor {

    private static final Logger logger = Logger.getLogger(Rename.class.getName());
    private final Main plugin;

    /*
     * Rename command source code
     */
    public Rename(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Checks if the executor is console and try to send input
        if (Utilities.isConsoleChecker(sender, label)) {
            return true;
        }

        // Convert sender to a Player
        Player p = (Player) sender;

        // Get the item in the main hand of the player and get its ItemMeta
        ItemStack item = p.getInventory().getItemInMainHand();
        ItemMeta meta = item.getItemMeta();

        // Check if the player has the required permission
        if (!sender.hasPermission("itemrenamer.rename.remove") && !sender.hasPermission("itemrenamer.rename")) {
            // Either permission gets the player past this point. Each branch below then demands
            // its own permission.
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            return true;
        }

        // Check if there is an item in the player's hand
        Material itemInMainHand = p.getInventory().getItemInMainHand().getType();
        if (itemInMainHand.equals(Material.AIR)) {
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_item_hand().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            return true;
        }

        // List checking system
        if (!Utilities.itemListFinder(plugin, p)) {
            return true;
        }

        // Log null pointer errors while parsing the name
        try {

            // Check if the command has no arguments
            if (args.length == 0) {
                // Check if the player has permission to remove custom item names
                if (!sender.hasPermission("itemrenamer.rename.remove")) {
                    // With no arguments the name is cleared. This needs itemrenamer.rename.remove
                    // specifically.
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission_removecustom_name().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return true;
                }

                // Remove the custom item name
                meta.setDisplayName(null);

                // Send a message indicating that the custom item name has been removed
                p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getCustom_name_removed().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));

            } else {
                // Check if the player has permission to apply custom item names
                if (!sender.hasPermission("itemrenamer.rename")) {
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return true;
                }

                // Build a new display name from command arguments
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < args.length; i++) {
                    sb.append(args[i]).append(" ");
                }

                // Subtract the space at the end of the string
                String displayName = sb.substring(0, sb.length() - 1);
                String finalWithPlaceholders;

                // Check if MiniMessage is enabled and the player has permission
                if (plugin.getcMngr().getMinimessage_bool() && p.hasPermission("itemrenamer.minimessage")) {
                    // MiniMessage runs before ccText. A null from either ends the command with the
                    // item unchanged.
                    displayName = ColorsUtilities.messageSerializer(displayName, plugin, p);

                    // Handle messageSerializer returning null
                    if (null == displayName) {
                        return true;
                    }
                }

                displayName = ColorsUtilities.ccText(displayName, plugin, p);
                if (null == displayName) {
                    return true;
                }

                // Convert display name with PlaceholderAPI if available
                // The stored name keeps placeholders unexpanded, while the display name gets them
                // expanded once, here.
                if (plugin.getIsPapiInstalled() && p.hasPermission("itemrenamer.papi")) {
                    finalWithPlaceholders = PlaceholderAPI.setPlaceholders(p, displayName);
                    meta.setDisplayName(finalWithPlaceholders);
                } else {
                    meta.setDisplayName(displayName);
                }

                // Handle Vault economy if enabled and applicable
                if (!plugin.getIsVaultInstalled() || !plugin.getcMngr().getEconomy_bool()) {
                    item.setItemMeta(meta);
                } else {

                    // Cost system
                    double cost = plugin.getcMngr().getRename_cost();

                    // A cost of zero is refused just like a negative one. Nothing is applied to
                    // the item in that case.
                    if (cost <= 0) {
                        p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cIt seems that the renaming cost is a negative number, check your config. No charges where made."));
                        return true;
                    }

                    // A true result ends the command before the sound, the success message and the
                    // final setItemMeta.
                    if (Utilities.itemEcoDataApply(p, item, meta, cost, plugin)) {
                        return true;
                    }
                }

                // Store the non-converted display name in the item's persistent data, once the
                // name is applied, so a refused payment leaves the item unchanged
                Utilities.addPersistentData(displayName, plugin, item, "customname_notconverted");
                // meta is re-read after addPersistentData, so writing it back keeps what that call
                // stored on the item.
                meta = item.getItemMeta();

                // Play sound for custom name applied
                if (!Utilities.configSoundPlayer(plugin, p, "name")) {
                    // A failed sound only warns the player; the rename still goes through.
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cAn error ocurred playing the item rename sound. Check your config. Is it a valid sound ID?"));
                }

                // Informs the player that the custom item name has been applied and displays the new name
                p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getCustom_name_applied().replace("%irr_prefix%", plugin.getcMngr().getPrefix()).replace("%irr_new_name%", displayName)));
            }

            // Set the modified ItemMeta back to the item
            item.setItemMeta(meta);

        } catch (NullPointerException e) {
            // Any NullPointerException inside the block is logged, and the player gets no further
            // message.
            logger.log(Level.SEVERE, "An error ocurred parsing this name: ", e);
            return true;
        }

        return true;
    }
}
