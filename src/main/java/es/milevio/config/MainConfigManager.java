/*
 * Loads the plugin's config.yml into typed fields and hands them out through getters. A
 * ConfigLoader owns the file. loadConfig reads each key through ConfigUtilities, passes a fallback
 * taken from the nested defaultConfigValues enum, and stores the result in a field. The
 * constructor registers the file and loads it once, so every getter already has a value when the
 * object is returned. reloadConfig re-reads the file, records whether that worked, and then
 * repeats the same load, so the cached fields and the error flag are refreshed together.
 */
package es.milevio.config;

import es.milevio.Main;

import java.util.Objects;

/**
 * Holds one cached field per configuration key. Nothing here writes back to the file. The fields
 * change only when loadConfig runs, either from the constructor or from reloadConfig.
 */
@SuppressWarnings("unused")
public class MainConfigManager {
    /**
     * The single loader for config.yml. It is created once in the constructor and reused by every
     * load and reload, and it also carries the error flag that getConfigHasErrors reports.
     */
    private final ConfigLoader configFile;
    private int max_setlore_lines;
    /**
     * Sound settings are kept as the String[] that ConfigUtilities.loadSoundArray returns. Their
     * defaults are single semicolon-separated strings such as ENTITY_EXPERIENCE_ORB_PICKUP;100;1.
     */
    private String[] renameSound;
    private String[] loresetSound;
    private boolean minimessage_bool;
    private boolean item_whitelist_bool;
    /**
     * The item and color lists come from YAML list keys. Their enum defaults hold either one item
     * name or the single entry none.
     */
    private String[] item_list_allowed;
    private String[] item_list_blocked;
    private boolean color_whitelist_bool;
    private String[] color_list_allowed;
    private String[] color_list_blocked;
    private boolean economy_bool;
    private double rename_cost;
    private double setlore_cost;
    /**
     * Message templates are stored as read, with their %irr_...% tokens and & color codes left in
     * place; nothing in this class substitutes them.
     */
    private String insufficient_funds;
    private String purchase_confirmed;
    private String prefix;
    private String no_permission;
    private String no_permission_removecustom_name;
    private String no_item_hand;
    private String item_not_allowed;
    private String color_not_allowed;
    private String custom_name_removed;
    private String custom_name_applied;
    private String incorrect_setlore_arguments;
    private String lore_setted;
    private String lore_unsetted;
    private String lore_fully_removed;
    private String out_of_bounds_lore;
    private String max_itemlore_lines_reached;
    private String help_allowed_colors;
    private String help_blocked_colors;
    private String help_all_colors_allowed;
    private String plugin_reloaded;


    /**
     * Fallback values for the keys that loadConfig reads. Each constant calls exactly one of the
     * five constructors, chosen by the Java type of its argument: 5 is an int, 100D is a double, a
     * quoted string is a String and new String[]{...} is an array. So DF_MAX_SETLORE_LINES lands
     * in defaultIntValue and DF_RENAME_COST lands in defaultDoubleValue.
     */
    public enum defaultConfigValues {
        DF_MAX_SETLORE_LINES(5),
        DF_NAME_SET_SOUND("ENTITY_EXPERIENCE_ORB_PICKUP;100;1"),
        DF_LORE_SET_SOUND("ENTITY_EXPERIENCE_ORB_PICKUP;100;1"),
        DF_MINIMESSAGE_BOOL(false),
        DF_ITEM_WHITELIST_BOOL(false),
        DF_ITEM_WHITELIST_ALLOWED(new String[]{"DIAMOND_CHESTPLATE"}),
        DF_ITEM_WHITELIST_BLOCKED(new String[]{"none"}),
        DF_COLOR_WHITELIST_BOOL(false),
        DF_COLOR_WHITELIST_ALLOWED(new String[]{"none"}),
        DF_COLOR_WHITELIST_BLOCKED(new String[]{"none"}),
        DF_ECONOMY_BOOL(true),
        DF_RENAME_COST(100D),
        DF_SETLORE_COST(100D),
        DF_INSUFFICIENT_FUNDS("%irr_prefix% &cYou don't have the sufficient funds to afford this! You need at least &e%irr_price% &cfrom your balance"),
        DF_PURCHASE_CONFIRMED("%irr_prefix% &e%irr_price% &agot taken from your account. Check your balance anytime with &6/money"),
        DF_PREFIX("&8[&bItemRenamerReloaded&8]"),
        DF_NO_PERMISSION("%irr_prefix% &cYou don't have the permissions to run this command."),
        DF_NO_PERMISSION_CN_REMOVE("%irr_prefix% &cYou can't remove the custom name from this item. Use an anvil!"),
        DF_NO_ITEM_HAND("%irr_prefix% &cYou must have an item in your hand!"),
        DF_ITEM_NOT_ALLOWED("%irr_prefix% &cYou are not allowed to rename or add lore to this item!"),
        DF_COLOR_NOT_ALLOWED("%irr_prefix% &cYou are not allowed to use one or more colors to rename or add lore to this item!"),
        DF_CUSTOM_NAME_REMOVED("%irr_prefix% &eThe custom name has been successfully removed."),
        DF_CUSTOM_NAME_APPLIED("%irr_prefix% &aThe custom name &f'%irr_new_name%&f' &ahas been successfully applied!"),
        DF_LORE_INCORRECT_ARGS("%irr_prefix% &cIncorrect command usage! Try it like this: /setlore 1 Hi there! (if you only specify the lore line number, that line will be deleted)"),
        DF_LORE_SETTED("%irr_prefix% &aThe lore &f'%irr_new_lore%&f' &ahas been setted!"),
        DF_LORE_UNSETTED("%irr_prefix% &aThe lore line &f'%irr_removed_lore%&f' &ahas been removed!"),
        DF_LORE_FULLY_REMOVED("%irr_prefix% &aAll the lore lines have been removed from this item!"),
        DF_LORE_OUT_OF_BOUNDS("%irr_prefix% &cThe lore line you are trying to access does not exist. (start counting the first line as 0)"),
        DF_LORE_MAX_LINES_REACHED("%irr_prefix% &cYou reached the maximum lore lines for this item."),
        DF_HELP_ALLOWED_COLORS("&b=== &aAllowed &ecolors list &b==="),
        DF_HELP_BLOCKED_COLORS("&b=== &cBlocked &ecolors list &b==="),
        DF_HELP_ALL_COLORS_ALLOWED("%irr_prefix% &aAll colors can be used to rename or set lore to your items!"),
        DF_RELOADED("%irr_prefix% &aThe plugin has been successfully &ereloaded&a.");

        /**
         * Only the field that matches the constructor used holds the real default. The rest hold
         * placeholders: null for the String and String[] fields, -1 for the int and double, and
         * false for the boolean. Calling the wrong getter therefore returns a placeholder; for
         * example, DF_RENAME_COST.getDefaultValue() gives null. A false from getDefaultBoolValue
         * cannot be told apart from a placeholder.
         */
        private final String defaultValue;
        private final String[] defaultListValue;
        private final int defaultIntValue;
        private final boolean defaultBoolValue;
        private final double defaultDoubleValue;

        /**
         * requireNonNull makes a null string default fail with a NullPointerException while the
         * enum is being initialised, so every constant built here has a non-null getDefaultValue.
         */
        defaultConfigValues(String defaultValue) {
            this.defaultValue = Objects.requireNonNull(defaultValue);
            this.defaultListValue = null;
            this.defaultIntValue = -1;
            this.defaultBoolValue = false;
            this.defaultDoubleValue = -1;
        }

        /**
         * Applies the same null check to list defaults. The array passed in is stored as is, so
         * getDefaultListValue hands out that same instance on every call.
         */
        defaultConfigValues(String[] defaultValue) {
            this.defaultValue = null;
            this.defaultListValue = Objects.requireNonNull(defaultValue);
            this.defaultIntValue = -1;
            this.defaultBoolValue = false;
            this.defaultDoubleValue = -1;
        }

        /**
         * Primitive defaults need no null check; the other four fields get their placeholders.
         */
        defaultConfigValues(int defaultValue) {
            this.defaultValue = null;
            this.defaultListValue = null;
            this.defaultIntValue = defaultValue;
            this.defaultBoolValue = false;
            this.defaultDoubleValue = -1;
        }

        defaultConfigValues(boolean defaultValue) {
            this.defaultValue = null;
            this.defaultListValue = null;
            this.defaultIntValue = -1;
            this.defaultBoolValue = defaultValue;
            this.defaultDoubleValue = -1;
        }

        defaultConfigValues(double defaultValue) {
            this.defaultValue = null;
            this.defaultListValue = null;
            this.defaultIntValue = -1;
            this.defaultBoolValue = false;
            this.defaultDoubleValue = defaultValue;
        }

        /**
         * Each getter returns its field without checking which constructor ran, so the caller must
         * pick the getter that matches the constant's type, as loadConfig does line by line.
         */
        public String getDefaultValue() {
            return defaultValue;
        }

        public String[] getDefaultListValue() {
            return defaultListValue;
        }

        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public boolean getDefaultBoolValue() {
            return defaultBoolValue;
        }

        public double getDefaultDoubleValue() {
            return defaultDoubleValue;
        }

    }


    /**
     * Construction order matters: the loader is built, registerConfig is called on it, and only
     * then does loadConfig read values through it.
     */
    public MainConfigManager(Main plugin) {
        configFile = new ConfigLoader("config.yml", null, plugin, false);
        configFile.registerConfig();
        loadConfig();
    }


    /**
     * Lore line limit, with a fallback of 5.
     */
    public int getMax_setlore_lines() {
        return max_setlore_lines;
    }

    /**
     * Returns the stored array reference itself. A caller that changes an element changes the
     * cached setting for every later caller, until the next load replaces the field.
     */
    public String[] getRename_sound() {
        return renameSound;
    }

    public String[] getLoreset_sound() {
        return loresetSound;
    }

    public boolean getMinimessage_bool() {
        return minimessage_bool;
    }

    public boolean getItem_whitelist_bool() {
        return item_whitelist_bool;
    }

    /**
     * The list getters also return the stored arrays directly, so they share their contents with
     * callers in the same way as the sound getters.
     */
    public String[] getItem_list_allowed() {
        return item_list_allowed;
    }

    public String[] getItem_list_blocked() {
        return item_list_blocked;
    }

    public boolean getColor_whitelist_bool() {
        return color_whitelist_bool;
    }

    public String[] getColor_list_allowed() {
        return color_list_allowed;
    }

    public String[] getColor_list_blocked() {
        return color_list_blocked;
    }

    public boolean getEconomy_bool() {
        return economy_bool;
    }

    public double getRename_cost() {
        return rename_cost;
    }

    public double getSetlore_cost() {
        return setlore_cost;
    }

    public String getInsufficient_funds() {
        return insufficient_funds;
    }

    public String getPurchase_confirmed() {
        return purchase_confirmed;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNo_permission() {
        return no_permission;
    }

    public String getNo_permission_removecustom_name() {
        return no_permission_removecustom_name;
    }

    public String getNo_item_hand() {
        return no_item_hand;
    }

    public String getItem_not_allowed() {
        return item_not_allowed;
    }

    public String getColor_not_allowed() {
        return color_not_allowed;
    }

    public String getCustom_name_removed() {
        return custom_name_removed;
    }

    public String getCustom_name_applied() {
        return custom_name_applied;
    }

    public String getIncorrect_setlore_arguments() {
        return incorrect_setlore_arguments;
    }

    public String getLore_setted() {
        return lore_setted;
    }

    public String getLore_unsetted() {
        return lore_unsetted;
    }

    public String getLore_fully_removed() {
        return lore_fully_removed;
    }

    public String getOut_of_bounds_lore() {
        return out_of_bounds_lore;
    }

    public String getMax_itemlore_lines_reached() {
        return max_itemlore_lines_reached;
    }

    public String getHelp_Allowed_colors() {
        return help_allowed_colors;
    }

    public String getHelp_blocked_colors() {
        return help_blocked_colors;
    }

    public String getHelp_all_colors_allowed() {
        return help_all_colors_allowed;
    }

    public String getPlugin_reloaded() {
        return plugin_reloaded;
    }

    /**
     * Delegates to the loader's flag. After reloadConfig, it is true exactly when
     * configFile.reloadConfig() returned false.
     */
    public boolean getConfigHasErrors() {
        return configFile.getConfigHasErrors();
    }


    /**
     * Reads every key in one pass and assigns every field, so no field keeps a value from an
     * earlier load. Each call passes the key path and the default whose Java type matches the
     * field, which is why the enum getter used changes from line to line.
     */
    private void loadConfig() {
        max_setlore_lines = ConfigUtilities.loadConfigValue(configFile, "options.max_setlore_lines", defaultConfigValues.DF_MAX_SETLORE_LINES.getDefaultIntValue());
        // Sounds go through loadSoundArray instead of loadConfigValue because the field is a
        // String[] while the default is one string.
        renameSound = ConfigUtilities.loadSoundArray(configFile, "options.name_set_sound", defaultConfigValues.DF_NAME_SET_SOUND.getDefaultValue());
        loresetSound = ConfigUtilities.loadSoundArray(configFile, "options.lore_set_sound", defaultConfigValues.DF_LORE_SET_SOUND.getDefaultValue());
        minimessage_bool = ConfigUtilities.loadConfigValue(configFile, "options.minimessage", defaultConfigValues.DF_MINIMESSAGE_BOOL.getDefaultBoolValue());
        item_whitelist_bool = ConfigUtilities.loadConfigValue(configFile, "options.item_whitelist.enabled", defaultConfigValues.DF_ITEM_WHITELIST_BOOL.getDefaultBoolValue());
        // List defaults come from getDefaultListValue. getDefaultValue would give null here, since
        // these constants were built with the array constructor.
        item_list_allowed = ConfigUtilities.loadConfigValue(configFile, "options.item_whitelist.allowed_items", defaultConfigValues.DF_ITEM_WHITELIST_ALLOWED.getDefaultListValue());
        item_list_blocked = ConfigUtilities.loadConfigValue(configFile, "options.item_whitelist.blocked_items", defaultConfigValues.DF_ITEM_WHITELIST_BLOCKED.getDefaultListValue());
        color_whitelist_bool = ConfigUtilities.loadConfigValue(configFile, "options.color_whitelist.enabled", defaultConfigValues.DF_COLOR_WHITELIST_BOOL.getDefaultBoolValue());
        color_list_allowed = ConfigUtilities.loadConfigValue(configFile, "options.color_whitelist.allowed_colors", defaultConfigValues.DF_COLOR_WHITELIST_ALLOWED.getDefaultListValue());
        color_list_blocked = ConfigUtilities.loadConfigValue(configFile, "options.color_whitelist.blocked_colors", defaultConfigValues.DF_COLOR_WHITELIST_BLOCKED.getDefaultListValue());
        economy_bool = ConfigUtilities.loadConfigValue(configFile, "economy.enabled", defaultConfigValues.DF_ECONOMY_BOOL.getDefaultBoolValue());
        // Costs take their fallback from getDefaultDoubleValue; the value passed is 100.0 for both
        // rename_cost and setlore_cost.
        rename_cost = ConfigUtilities.loadConfigValue(configFile, "economy.rename_cost", defaultConfigValues.DF_RENAME_COST.getDefaultDoubleValue());
        setlore_cost = ConfigUtilities.loadConfigValue(configFile, "economy.setlore_cost", defaultConfigValues.DF_SETLORE_COST.getDefaultDoubleValue());
        insufficient_funds = ConfigUtilities.loadConfigValue(configFile, "economy.insufficient_funds", defaultConfigValues.DF_INSUFFICIENT_FUNDS.getDefaultValue());
        purchase_confirmed = ConfigUtilities.loadConfigValue(configFile, "economy.purchase_confirmed", defaultConfigValues.DF_PURCHASE_CONFIRMED.getDefaultValue());
        // The prefix is loaded like any other message. The %irr_prefix% token in the other
        // messages is not replaced with it here.
        prefix = ConfigUtilities.loadConfigValue(configFile, "messages.prefix", defaultConfigValues.DF_PREFIX.getDefaultValue());
        no_permission = ConfigUtilities.loadConfigValue(configFile, "messages.no_permission", defaultConfigValues.DF_NO_PERMISSION.getDefaultValue());
        no_permission_removecustom_name = ConfigUtilities.loadConfigValue(configFile, "messages.no_permission_removecustom_name", defaultConfigValues.DF_NO_PERMISSION_CN_REMOVE.getDefaultValue());
        no_item_hand = ConfigUtilities.loadConfigValue(configFile, "messages.no_item_hand", defaultConfigValues.DF_NO_ITEM_HAND.getDefaultValue());
        item_not_allowed = ConfigUtilities.loadConfigValue(configFile, "messages.item_not_allowed", defaultConfigValues.DF_ITEM_NOT_ALLOWED.getDefaultValue());
        color_not_allowed = ConfigUtilities.loadConfigValue(configFile, "messages.color_not_allowed", defaultConfigValues.DF_COLOR_NOT_ALLOWED.getDefaultValue());
        custom_name_removed = ConfigUtilities.loadConfigValue(configFile, "messages.custom_name_removed", defaultConfigValues.DF_CUSTOM_NAME_REMOVED.getDefaultValue());
        custom_name_applied = ConfigUtilities.loadConfigValue(configFile, "messages.custom_name_applied", defaultConfigValues.DF_CUSTOM_NAME_APPLIED.getDefaultValue());
        incorrect_setlore_arguments = ConfigUtilities.loadConfigValue(configFile, "messages.incorrect_setlore_arguments", defaultConfigValues.DF_LORE_INCORRECT_ARGS.getDefaultValue());
        lore_setted = ConfigUtilities.loadConfigValue(configFile, "messages.lore_setted", defaultConfigValues.DF_LORE_SETTED.getDefaultValue());
        lore_unsetted = ConfigUtilities.loadConfigValue(configFile, "messages.lore_unsetted", defaultConfigValues.DF_LORE_UNSETTED.getDefaultValue());
        lore_fully_removed = ConfigUtilities.loadConfigValue(configFile, "messages.lore_fully_removed", defaultConfigValues.DF_LORE_FULLY_REMOVED.getDefaultValue());
        out_of_bounds_lore = ConfigUtilities.loadConfigValue(configFile, "messages.out_of_bounds_lore", defaultConfigValues.DF_LORE_OUT_OF_BOUNDS.getDefaultValue());
        max_itemlore_lines_reached = ConfigUtilities.loadConfigValue(configFile, "messages.max_itemlore_lines_reached", defaultConfigValues.DF_LORE_MAX_LINES_REACHED.getDefaultValue());
        // The help headers and help_all_colors_allowed are read from keys under other rather than
        // messages.
        help_allowed_colors = ConfigUtilities.loadConfigValue(configFile, "other.help_allowed_items", defaultConfigValues.DF_HELP_ALLOWED_COLORS.getDefaultValue());
        help_blocked_colors = ConfigUtilities.loadConfigValue(configFile, "other.help_blocked_items", defaultConfigValues.DF_HELP_BLOCKED_COLORS.getDefaultValue());
        help_all_colors_allowed = ConfigUtilities.loadConfigValue(configFile, "other.help_all_colors_allowed", defaultConfigValues.DF_HELP_ALL_COLORS_ALLOWED.getDefaultValue());
        plugin_reloaded = ConfigUtilities.loadConfigValue(configFile, "other.plugin_reloaded", defaultConfigValues.DF_RELOADED.getDefaultValue());
    }


    /**
     * The file is reloaded before loadConfig runs, so the fields are refilled from what the loader
     * has just read rather than from its earlier contents.
     */
    public void reloadConfig() {
        // A true result from the loader's reloadConfig clears the error flag and a false result
        // sets it. Either way, loadConfig still runs next and refills every field.
        configFile.setConfigHasErrors(!configFile.reloadConfig());
        loadConfig();
    }

}
