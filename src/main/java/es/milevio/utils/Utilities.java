package es.milevio.utils;

import es.milevio.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public abstract class Utilities {

    /**
     * Example: "... (MC: 1.20.4)" gives mv "1.20.4)", then "20.4", and returns 20. Two-digit
     * versions of 26 or more without "1." are returned as written.
     */
    public static int serverVersionCheck() {
        String versionFullString = Bukkit.getServer().getVersion();
        //Search for the version of Minecraft
        String mv = versionFullString.substring(versionFullString.indexOf("MC: ") + 4);
        //If the version starts with "1.", we will check the number that follows it
        String initialVersion = mv.substring(0, 2);
        if (initialVersion.equals("1.")) {
            String finalVersion =
                    mv.substring(2, mv.indexOf(')'));
            String[] stringNumbers =
                    finalVersion.split("\\.");
            System.out.println("Server version final: " + stringNumbers[0]);
            return Integer.parseInt(stringNumbers[0]);
            //When the Minecraft updates, we will need the version xx instead of 1.xx
        } else if (Integer.parseInt(initialVersion) >= 26) {
            // If initialVersion is 26 or higher, return it
            return Integer.parseInt(initialVersion);
            //If our plugin doesn't detect the version correctly, we will use the older method (pre 1.16)
        } else {
            // Returns 0 for anything else, so callers compare it as below 16 and take the legacy
            // color path.
            return 0;
        }
    }

    /**
     * Returns true when the sender is not a player, after telling them the command is player-only.
     */
    public static boolean isConsoleChecker(CommandSender sender, String label) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &c(/" + label + ") This is a player only command."));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when sound is "none" or was played. Returns false for a wrong parameter count
     * or an unknown sound.
     */
    public static boolean configSoundPlayer(Main plugin, Player p, String action) {

        String[] sound;

        //Depending on the action, the sound data is extracted from an array or another from config.yml
        if (action.equalsIgnoreCase("name")) {
            sound = plugin.getcMngr().getRename_sound();
        } else {
            sound = plugin.getcMngr().getLoreset_sound();
        }

        //If sound is disabled, no sound will be played
        if (sound[0].equals("none")) {
            return true;
        }

        //If config.yml sound option only uses 3 params, it will play
        if (sound.length == 3) {
            try {
                Sound toPlaySound = Sound.valueOf(sound[0]);
                p.playSound(p.getLocation(), toPlaySound, Float.parseFloat(sound[1]), Float.parseFloat(sound[2]));
                return true;
            } catch (IllegalArgumentException e){
                //If the sound does not exist or is unavailable in the server version plugin goes here
                return false;
            }
        }
        return false;
    }

    //This method is used when renaming and setting lore of an item with economy enabled
    public static boolean itemEcoDataApply(Player p, ItemStack item, ItemMeta meta, double cost, Main plugin) {

        // A cost of 5.0 is shown as "5". A cost of 2.5 stays "2.5".
        boolean isIntegerCost = (cost == (int) cost);
        String formattedCost = isIntegerCost ? String.valueOf((int) cost) : String.valueOf(cost);

        //Check if the player has enough money
        if (plugin.getEconomy().getBalance(p) >= cost) {
            // Withdraw the necessary amount from player
            plugin.getEconomy().withdrawPlayer(p, cost);
            item.setItemMeta(meta);
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getPurchase_confirmed().replace("%irr_price%", formattedCost).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));

            return false;

        } else {
            //Send a message notifying insufficient funds
            p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getInsufficient_funds().replace("%irr_price%", formattedCost).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));

            return true;
        }

    }

    //Item allow/block list checker
    public static boolean itemListFinder(Main plugin, Player p){

        // Players with this permission skip the list entirely.
        if(!p.hasPermission("itemrenamer.whitelist")) {

            //Get item that player holds
            Material itemInMainHand = p.getInventory().getItemInMainHand().getType();

            //Item list mode checker (whitelist or blacklist)
            boolean whiteListMode = plugin.getcMngr().getItem_whitelist_bool();
            String[] itemList;

            //Whitelist/Blacklist selection
            if (whiteListMode) {
                itemList = plugin.getcMngr().getItem_list_allowed();

            } else {
                itemList = plugin.getcMngr().getItem_list_blocked();

                //If the blacklist is empty, plugin lets player proceed with their action
                if ((itemList.length == 0) || (itemList.length == 1 && itemList[0].equalsIgnoreCase("none"))) {
                    return true;
                }
            }

            boolean itemOnList = false;

            //Find the item in the array list
            for (String selectedItem : itemList) {
                // Compared case-insensitively with the Material name, for example "DIAMOND_SWORD".
                if (itemInMainHand.name().equalsIgnoreCase(selectedItem)) {
                    itemOnList = true;
                    break;
                }
            }

            //Check if item is on the list or not for both options
            if (whiteListMode) {
                if (itemOnList) {
                    //If the item is on the whitelist, return true
                    return true;
                } else {
                    //If the item is not on the whitelist, return false
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getItem_not_allowed().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return false;
                }
            } else {
                if (itemOnList) {
                    //If the item is on the blacklist, return false
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getItem_not_allowed().replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return false;
                } else {
                    //If the item is not on the blacklist, return true
                    return true;
                }
            }
        }
        return true;
    }

    //Color allow/block list checker
    public static boolean colorListFinder(String color, Main plugin, Player p){

        if(!p.hasPermission("itemrenamer.whitelist.colors")) {

            //Whitelist/Blacklist checker
            boolean colorWhitelistMode = plugin.getcMngr().getColor_whitelist_bool();

            String[] colorList;

            //Whitelist/Blacklist selection
            if (colorWhitelistMode) {
                colorList = plugin.getcMngr().getColor_list_allowed();

            } else {
                colorList = plugin.getcMngr().getColor_list_blocked();

                //If the blacklist is empty, plugin lets player proceed with their action
                if((colorList.length == 0) || (colorList.length == 1 && colorList[0].equalsIgnoreCase("none"))) {
                    return true;
                }
            }

            boolean colorOnList = false;

            // Find the color in the array list
            for (String colorCode : colorList) {
                if (color.equalsIgnoreCase(colorCode)) {
                    colorOnList = true;
                    break;
                }
            }

            //Check if color is on the list or not for both options
            if(colorWhitelistMode) {
                if (colorOnList) {
                    //If the color is on the whitelist, return true
                    return true;
                } else {
                    //If the color is not on the whitelist, return false
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getColor_not_allowed().replace("%irr_blocked_color%", color).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return false;
                }
            }else{
                //If the color is on the blacklist, return false
                if (colorOnList) {
                    p.sendMessage(ColorsUtilities.cc(plugin.getcMngr().getColor_not_allowed().replace("%irr_blocked_color%", color).replace("%irr_prefix%", plugin.getcMngr().getPrefix())));
                    return false;
                } else {
                    //If the color is not on the blacklist, return true
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Stores a text value on the item under a key in this plugin's namespace. It is readable later
     * only with the same customKeyName.
     */
    public static void addPersistentData(String itemCustomName, Main plugin, ItemStack item, String customKeyName) {
        //Creation of a key namespaced by the plugin
        NamespacedKey key = new NamespacedKey(plugin, customKeyName);

        //Get ItemMeta of item
        ItemMeta meta = item.getItemMeta();

        //If the item meta is not null, store the value in the item's persistent data container
        if(meta != null) {
            meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, itemCustomName);
        }

        // Writes the meta back, because getItemMeta returns a separate object and changes to it do
        // not reach the item on their own.
        item.setItemMeta(meta);
    }

    public static String getPersistentDataCustomName(Main plugin, ItemStack item) {

        //Creation of a key namespaced by the plugin
        NamespacedKey key = new NamespacedKey(plugin, "customname_notconverted");

        //Get ItemMeta of item
        ItemMeta meta = item.getItemMeta();
        String customName = null;

        //If the item meta is not null, read the item name saved in the item's persistent data container
        if(meta != null) {
            PersistentDataContainer container = meta.getPersistentDataContainer();

            customName = container.get(key, PersistentDataType.STRING);
        }

        // Null when the item has no meta or no value under this key.
        return customName;
    }

    public static String getPersistentDataCustomLore(Main plugin, ItemStack item, Integer loreLine) {

        //Creation of a key namespaced by the plugin
        NamespacedKey key = new NamespacedKey(plugin, "customlore_notconverted_" + loreLine);

        //Get ItemMeta of item
        ItemMeta meta = item.getItemMeta();
        String customLore = null;

        //If the item meta is not null, read the item lore saved in the item's persistent data container
        if(meta != null) {
            PersistentDataContainer container = meta.getPersistentDataContainer();

            customLore = container.get(key, PersistentDataType.STRING);
        }

        return customLore;
    }
}
