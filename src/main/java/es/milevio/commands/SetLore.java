package es.milevio.commands;

import es.milevio.Main;
import es.milevio.utils.ColorsUtilities;
import es.milevio.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Executor for /setlore <line> [text]. Line numbers are zero-based, so 0 is the first lore line.
 */
public class SetLore implements CommandExecutor {

    private final Main plugin;

    public SetLore(Main plugin) {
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

        // Check if the player has the required permission
        if (!sender.hasPermission("itemrenamer.setlore")) {
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            return true;
        }

        // Get the item in the main hand of the player
        ItemStack item = p.getInventory().getItemInMainHand();

        // Check if there is an item in the player's hand
        if (item.getType().equals(Material.AIR)) {
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_item_hand().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            return true;
        }

        // List checking system
        if (!Utilities.itemListFinder(plugin, p)) {
            return true;
        }

        ItemMeta meta = item.getItemMeta();

        // getLore() is null when the item has no lore, so an empty list stands in and every branch
        // can work on a list. Changes reach the item only through setLore and setItemMeta.
        List<String> itemLoreList = meta.getLore();

        // Check if the item lore list is null, indicating an empty lore
        if (itemLoreList == null) {
            itemLoreList = new ArrayList<>();
        }

        // Check if there are enough arguments in the command
        if (args.length >= 1) {
            // A first argument that is neither "clear" nor a number throws NumberFormatException.
            // The player then gets the out-of-bounds message.
            try {

                // Check if the instruction is to clear the item lore
                if (args[0].equalsIgnoreCase("clear")) {

                    // Remove all elements from the itemLoreList
                    while (!itemLoreList.isEmpty()) {
                        itemLoreList.remove(0);
                    }

                    // Clearing sets an empty list and charges nothing.
                    meta.setLore(itemLoreList);
                    item.setItemMeta(meta);

                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getLore_fully_removed().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return true;
                }

                // Parse the target lore line based on the argument
                int targetPosition = Integer.parseInt(args[0]);

                // Checks if the command has only the lore line number
                if (args.length == 1) {

                    // If the target position is valid and within the lore size limit, remove the line
                    if ((0 <= targetPosition) && (targetPosition < itemLoreList.size())) {
                        // Notify the player of the removal through a message
                        p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getLore_unsetted().replace("%irr_removed_lore%", itemLoreList.get(targetPosition)).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));

                        // Remove the line from the list
                        itemLoreList.remove(targetPosition);

                        // Set the final lore
                        meta.setLore(itemLoreList);

                        // Save the ItemMeta to the item, apply the lore changes
                        item.setItemMeta(meta);

                        // Removal needs an existing index, 0 to size-1. It skips cost, sound and
                        // the lore limit.
                        return true;
                    } else {
                        // If the target position is out of bounds, notify the player
                        p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getOut_of_bounds_lore().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                        return true;
                    }
                }

                // Check if the target line is within the allowed range
                if ((targetPosition < 0) || (targetPosition > plugin.getcMngr().getMax_setlore_lines() && !p.hasPermission("itemrenamer.setlore.maxbypass"))) {
                    // If the target position is out of bounds, notify the player
                    // Check if the target position is greater than 0 first
                    if (targetPosition > 0) {
                        // Reached for a position above getMax_setlore_lines() without
                        // itemrenamer.setlore.maxbypass. The limit itself is allowed: with a limit
                        // of 5, positions 0 to 5 pass. Negative positions get the out-of-bounds
                        // message below instead.
                        p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getMax_itemlore_lines_reached().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                        return true;
                    }

                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getOut_of_bounds_lore().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return true;
                }

                // Instantiate a new StringBuilder to build the new lore
                StringBuilder sb = new StringBuilder();

                // Rebuild the lore by concatenating the arguments
                for (int i = 1; i < args.length; i++) {
                    sb.append(args[i]).append(" ");
                }

                // Ensure the item lore list has enough lines
                while (itemLoreList.size() <= targetPosition) {
                    // Missing lines are padded with " " up to the target. Example: with one lore
                    // line and position 3, positions 1, 2 and 3 are added, then position 3 is
                    // replaced with the text.
                    itemLoreList.add(" ");
                }

                // Subtract the space at the end of the string
                String displayLore = sb.substring(0, sb.length() - 1);

                // Check if MiniMessage is enabled and the player has permission
                if (plugin.getcMngr().getMinimessage_bool() && p.hasPermission("itemrenamer.minimessage")) {
                    // MiniMessage runs before ccText. A null from either ends the command, and the
                    // padded list is never set on the item.
                    displayLore = ColorsUtilities.messageSerializer(displayLore, plugin, p);

                    // Handle messageSerializer returning null
                    if (null == displayLore) {
                        return true;
                    }
                }

                // Convert color system codes to Minecraft's ChatColor
                displayLore = ColorsUtilities.ccText(displayLore, plugin, p);
                if (null == displayLore) {
                    return true;
                }

                // Set the new lore line in the item lore
                itemLoreList.set(targetPosition, displayLore);

                List<String> finalWithPlaceholders;

                // Check if PlaceholderAPI is installed and the player has permission
                if (plugin.getIsPapiInstalled() && p.hasPermission("itemrenamer.papi")) {
                    // Replace placeholders in the lore text and set the final lore
                    finalWithPlaceholders = PlaceholderAPI.setPlaceholders(p, itemLoreList);
                    // PlaceholderAPI expands every line, old ones included, once at this point.
                    // itemLoreList keeps the unexpanded text, and the success message shows that
                    // text.
                    meta.setLore(finalWithPlaceholders);
                } else {
                    // Set the final lore without PlaceholderAPI
                    meta.setLore(itemLoreList);
                }

                // Handle Vault economy if enabled and applicable
                if (!plugin.getIsVaultInstalled() || !plugin.getcMngr().getEconomy_bool()) {
                    item.setItemMeta(meta);
                } else {
                    // Cost system
                    double cost = plugin.getcMngr().getSetlore_cost();

                    // A cost of zero is refused just like a negative one.
                    if (cost <= 0) {
                        p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cIt seems that the lore set cost is a negative number, check your config. No charges where made."));
                        return true;
                    }

                    // A true result ends the command before the sound and the success message.
                    if (Utilities.itemEcoDataApply(p, item, meta, cost, plugin)) {
                        return true;
                    }
                }

                // Play sound for custom lore setted
                if (!Utilities.configSoundPlayer(plugin, p, "lore")) {
                    // A failed sound only warns the player; the lore is still set.
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cAn error ocurred playing the lore set sound. Check your config. Is it a valid sound ID?"));
                }

                // Inform the player of the successful addition of the line
                p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getLore_setted().replace("%irr_new_lore%", itemLoreList.get(targetPosition)).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            } catch (NumberFormatException e) {
                // If the argument is not a valid number, notify the player
                p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getOut_of_bounds_lore().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
            }
        } else {
            // If there are no arguments, notify the player
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getIncorrect_setlore_arguments().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
        }

        return true;
    }
}
