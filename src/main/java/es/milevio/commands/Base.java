package es.milevio.commands;

import es.milevio.Main;
import es.milevio.utils.ColorsUtilities;
import es.milevio.utils.Utilities;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Executor for /irr. Every path returns true, so Bukkit never prints the command's usage text
 * itself.
 */
public class Base implements CommandExecutor {

    private final Main plugin;

    public Base(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // With no subcommand, only the usage hint is sent.
        if (args.length < 1) {
            // Send usage message if no subcommand is provided
            sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cYou need to provide an argument: colors, reload, help"));
            return true;
        }

        // Switch case based on the subcommand
        String subCommand = args[0].toLowerCase();

        // Check for specific permissions
        boolean isAdmin = sender.hasPermission("itemrenamer.admin");
        // A sender with itemrenamer.admin passes every subcommand check below, whatever these
        // specific permissions say.
        boolean hasColorsPermission = sender.hasPermission("itemrenamer.base.colors");
        boolean hasReloadPermission = sender.hasPermission("itemrenamer.base.reload");
        sender.hasPermission("itemrenamer.base.save");
        sender.hasPermission("itemrenamer.base.give");
        boolean hasHelpPermission = sender.hasPermission("itemrenamer.base.help");

        // subCommand was lowercased, so "RELOAD" and "reload" reach the same case.
        switch (subCommand) {
            case "colors":
                // Permission check for /irr colors subcommand
                if (hasColorsPermission || isAdmin) {
                    // Execute the /irr colors subcommand
                    // Execute the colorsListText function
                    colorsListText(sender);
                } else {
                    sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                }
                break;

            case "reload":
                // Permission check for /irr reload subcommand
                if (hasReloadPermission || isAdmin) {
                    // Execute the /irr reload subcommand
                    // Reload the config
                    plugin.getcMngr().reloadConfig();

                    // Check if the reload was successful
                    if (plugin.getcMngr().getConfigHasErrors()) {
                        // Notify the player if the sender is not the console
                        if (!sender.getName().equalsIgnoreCase("console")) {
                            // The console is recognised only by the sender name "console",
                            // compared ignoring case. Instead of this message it gets the severe
                            // log line below.
                            sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cThe plugin reloaded, but you should check the console for any errors or warnings. \n&7- &cCheck the ItemRenamerReloaded Spigot resource page to get the most updated config file."));
                        }
                        // Log a severe error message to the logger
                        Bukkit.getLogger().severe("[ItemRenamerReloaded] An error occurred while reloading the plugin. Please check the message above for details.");
                        // Ending here skips the success message, so after a reload with errors
                        // only the warning is shown.
                        return true;
                    }

                    // Notify if the sender is not the console
                    if (!sender.getName().equalsIgnoreCase("console")) {
                        // A player gets this message, and the console gets the same text just
                        // below. The console receives it only once, because the name check skips
                        // it here.
                        sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPlugin_reloaded().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    }

                    // Broadcast the plugin reload message to the console
                    Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPlugin_reloaded().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                } else {
                    sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                }
                break;

            case "help":
                // Permission check for /irr help subcommand
                if (hasHelpPermission || isAdmin) {
                    // Execute the /irr help subcommand
                    // Execute the helpTEXT function
                    helpText(sender);
                } else {
                    sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getNo_permission().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                }
                break;

            default:
                // Send usage message for unknown subcommands
                sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &cUnknown argument. You need to provide one of these arguments: colors, reload, help"));
                break;
        }

        return true;
    }

    public void helpText(CommandSender sender) {
        // Display help information for the plugin
        sender.sendMessage(ColorsUtilities.cc("&b=== &6ItemRenamerReloaded &eHelp &b==="));
        sender.sendMessage(ColorsUtilities.cc("&6/rename &e<Custom name> &7-> &eRename any type of item (RGB colors available +1.16; example: &#RGBCLR)"));
        sender.sendMessage(ColorsUtilities.cc("&7 - If you don't specify a name argument, the name will be removed from the item"));
        sender.sendMessage(ColorsUtilities.cc("&6/setlore &e<Line number> <Custom text> &7-> &eAdd a custom lore to the item"));
        sender.sendMessage(ColorsUtilities.cc("&7 - If you don't specify a custom text argument, the line text will be removed"));
        sender.sendMessage(ColorsUtilities.cc("&7 - If you specify 'clear' as the line numer, all the item lore will be removed"));
        sender.sendMessage(ColorsUtilities.cc("&f"));
        sender.sendMessage(ColorsUtilities.cc("&6/irr &ecolors &7-> &eGet the list of available or blocked colors that you may or may not use"));
        sender.sendMessage(ColorsUtilities.cc("&6/irr &e<reload/help> &7-> &eReload the plugin or get the help page you are actually viewing"));
    }

    /**
     * getColor_whitelist_bool picks which configured list is shown. A list that is empty, or whose
     * first entry is "none" in any case, is treated as no restriction even if more entries follow.
     * Otherwise the entries are joined and sent without cc(), so ["red", "blue"] arrives as "red,
     * blue", exactly as written.
     */
    public void colorsListText(CommandSender sender) {
        // Color list ('allowed' or 'blocked') from the configuration
        String[] colorList;

        // Check which color list ('allowed' or 'blocked') to use
        if (plugin.getcMngr().getColor_whitelist_bool()) {
            colorList = plugin.getcMngr().getColor_list_allowed();
            // The header goes out only for a real list. The "none" case falls through to the
            // all-colors message below.
            if (colorList.length == 0 || colorList[0].equalsIgnoreCase("none")) {
                // No condition to send :P
            } else {
                sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getHelp_Allowed_colors()));
            }

        } else {
            colorList = plugin.getcMngr().getColor_list_blocked();
            if (colorList.length == 0 || colorList[0].equalsIgnoreCase("none")) {
                // No condition to send :P
            } else {
                sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getHelp_blocked_colors()));
            }
        }

        // Check if the color list is empty or "none" and send the appropriate message
        if (colorList.length == 0 || colorList[0].equalsIgnoreCase("none")) {
            sender.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getHelp_all_colors_allowed().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
        } else {
            // Join the color list into a comma-separated string
            String allowedColorFinalList = String.join(", ", colorList);

            // Send the final list of colors
            sender.sendMessage(allowedColorFinalList);
        }
    }

    // Not used by any subcommand yet
    private void itemSaver(Player pl, String itemName_ID) {
        // The persistent unconverted name takes priority over the display name. An empty display
        // name is saved as "none".
        ItemStack item = pl.getInventory().getItemInMainHand();
        ItemMeta meta = item.getItemMeta();

        ArrayList<String> itemDataList = new ArrayList<>();

        // Add the required data to the list
        itemDataList.add("item_id: " + itemName_ID);
        itemDataList.add("item_material_id: " + item.getType() + "\n");

        // Add custom_name data
        String customName = Utilities.getPersistentDataCustomName(plugin, item);

        if (customName == null) {
            customName = meta.getDisplayName();

            if (customName.isEmpty()) {
                customName = "none";
            }
        }

        itemDataList.add("custom_name: " + customName);

        // Add custom_lore data if present
        if (meta != null && meta.hasLore()) {
            itemDataList.add("custom_lore:");
            // Each lore line becomes a "  - " entry under "custom_lore:". An item without lore
            // gets "custom_lore: none".
            for (String line : meta.getLore()) {
                itemDataList.add("  - " + line);
            }
        } else {
            itemDataList.add("custom_lore: none");
        }

        plugin.getItemConfMngr().addDataToItemFile(plugin, pl, itemName_ID, itemDataList);

        pl.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPrefix() + " &aThe item was correctly saved as &e" + itemName_ID));
    }

    // Not implemented yet
    private void itemGiver(Player pl, String itemName_ID) {
    }

}
