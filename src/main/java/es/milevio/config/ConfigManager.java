/*
 * Reads the plugin's config.yml through MainConfig into typed fields, and falls back to the nested
 * enum's defaults when a key is absent. The constructor registers the file and loads every value
 * once, and reloadConfig reloads the file and loads them again into the same fields. Each missing
 * key logs a warning and raises configHasErrors, which callers read through getConfigHasErrors.
 * Sound settings are split on semicolons into arrays, while messages are returned exactly as
 * stored, so placeholders such as %irr_prefix% are not replaced here.
 */
package es.milevio.config;

import es.milevio.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final MainConfig configFile;
    private int max_setlore_lines;
    /**
     * Each array comes from splitting a value on ';' into at most five parts, so the default
     * "ENTITY_EXPERIENCE_ORB_PICKUP;100;1" becomes three elements.
     */
    private String[] renameSound, loresetSound;
    private String prefix, no_permission, no_permission_removecustom_name, no_item_hand, custom_name_removed,
            custom_name_applied, incorrect_setlore_arguments, lore_setted, lore_unsetted, out_of_bounds_lore,
            max_itemlore_lines_reached, plugin_reloaded;
    /**
     * The loaders only ever set this to true, so it is false after construction unless a key was
     * missing, and reloadConfig resets it from the file reload result before loading again.
     */
    private boolean configHasErrors;

    /**
     * Each constant supplies the fallback for one key and uses only one of its two slots, with
     * null or -1 marking the unused one; DF_MAX_SETLORE_LINES is the only constant with an int
     * default.
     */
    public enum defaultConfigValues {
        DF_MAX_SETLORE_LINES(null, 5),
        DF_NAME_SET_SOUND("ENTITY_EXPERIENCE_ORB_PICKUP;100;1", -1),
        DF_LORE_SET_SOUND("ENTITY_EXPERIENCE_ORB_PICKUP;100;1", -1),
        DF_PREFIX("&8[&bItemRenamerReloaded&8]", -1),
        DF_NO_PERMISSION("%irr_prefix% &cYou don't have the permissions to run this command.", -1),
        DF_NO_PERMISSION_CN_REMOVE("%irr_prefix% &cYou can't remove the custom name from this item. Use an anvil!", -1),
        DF_NO_ITEM_HAND("%irr_prefix% &cYou must have an item in your hand!", -1),
        DF_CUSTOM_NAME_REMOVED("%irr_prefix% &eThe custom name has been successfully removed.", -1),
        DF_CUSTOM_NAME_APPLIED("%irr_prefix% &aThe custom name &f'%irr_new_name%&f' &ahas been successfully " +
                "applied!", -1),
        DF_LORE_INCORRECT_ARGS("%irr_prefix% &cIncorrect command usage! Try it like this: /setlore 1 Hi there! " +
                "(if you only specify the lore line number, that line will be deleted)", -1),
        DF_LORE_SETTED("%irr_prefix% &aThe lore &f'%irr_new_lore%&f' &ahas been setted!", -1),
        DF_LORE_UNSETTED("%irr_prefix% &aThe lore line &f'%irr_removed_lore%&f' &ahas been removed!", -1),
        DF_LORE_OUT_OF_BOUNDS("%irr_prefix% &cThe lore line you are trying to access does not exist. (start " +
                "counting the first line as 0)", -1),
        DF_LORE_MAX_LINES_REACHED("%irr_prefix% &cYou reached the maximum lore lines for this item.", -1),
        DF_RELOADED("%irr_prefix% &aThe plugin has been successfully &ereloaded&a.", -1);

        private final String defaultValue;
        private final int defaultIntValue;

        defaultConfigValues(String defaultValue, int defaultIntValue) {
            this.defaultValue = defaultValue;
            this.defaultIntValue = defaultIntValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public int getDefaultIntValue() {
            return defaultIntValue;
        }
    }

    public ConfigManager(Main plugin) {
        this.configFile = new MainConfig("config.yml", null, plugin);
        // The file is registered before loadConfig calls configFile.getConfig().
        this.configFile.registerConfig();

        loadConfig();
    }

    public int getMax_setlore_lines() {
        return this.max_setlore_lines;
    }

    /**
     * Returns the field's own array, so a caller that changes an element changes what later
     * callers see.
     */
    public String[] getRename_sound() {
        return this.renameSound;
    }

    public String[] getLoreset_sound() {
        return this.loresetSound;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getNo_permission() {
        return this.no_permission;
    }

    public String getNo_permission_removecustom_name() {
        return this.no_permission_removecustom_name;
    }

    public String getNo_item_hand() {
        return this.no_item_hand;
    }

    public String getCustom_name_removed() {
        return this.custom_name_removed;
    }

    public String getCustom_name_applied() {
        return this.custom_name_applied;
    }

    public String getIncorrect_setlore_arguments() {
        return this.incorrect_setlore_arguments;
    }

    public String getLore_setted() {
        return this.lore_setted;
    }

    public String getLore_unsetted() {
        return this.lore_unsetted;
    }

    public String getOut_of_bounds_lore() {
        return this.out_of_bounds_lore;
    }

    public String getMax_itemlore_lines_reached() {
        return this.max_itemlore_lines_reached;
    }

    public String getPlugin_reloaded() {
        return this.plugin_reloaded;
    }

    public boolean getConfigHasErrors() {
        return this.configHasErrors;
    }

    private void loadConfig() {
        FileConfiguration config = this.configFile.getConfig();

        // The int overload reads the fixed key options.max_setlore_lines, so no key is passed
        // here.
        this.max_setlore_lines = loadConfigValue(config, defaultConfigValues.DF_MAX_SETLORE_LINES.getDefaultIntValue());
        this.renameSound = loadSoundArray(config, "options.name_set_sound", defaultConfigValues.DF_NAME_SET_SOUND.getDefaultValue());
        this.loresetSound = loadSoundArray(config, "options.lore_set_sound", defaultConfigValues.DF_LORE_SET_SOUND.getDefaultValue());
        this.prefix = loadConfigValue(config, "messages.prefix", defaultConfigValues.DF_PREFIX.getDefaultValue());
        this.no_permission = loadConfigValue(config, "messages.no_permission", defaultConfigValues.DF_NO_PERMISSION.getDefaultValue());
        this.no_permission_removecustom_name = loadConfigValue(config, "messages.no_permission_removecustom_name", defaultConfigValues.DF_NO_PERMISSION_CN_REMOVE.getDefaultValue());
        this.no_item_hand = loadConfigValue(config, "messages.no_item_hand", defaultConfigValues.DF_NO_ITEM_HAND.getDefaultValue());
        this.custom_name_removed = loadConfigValue(config, "messages.custom_name_removed", defaultConfigValues.DF_CUSTOM_NAME_REMOVED.getDefaultValue());
        this.custom_name_applied = loadConfigValue(config, "messages.custom_name_applied", defaultConfigValues.DF_CUSTOM_NAME_APPLIED.getDefaultValue());
        this.incorrect_setlore_arguments = loadConfigValue(config, "messages.incorrect_setlore_arguments", defaultConfigValues.DF_LORE_INCORRECT_ARGS.getDefaultValue());
        this.lore_setted = loadConfigValue(config, "messages.lore_setted", defaultConfigValues.DF_LORE_SETTED.getDefaultValue());
        this.lore_unsetted = loadConfigValue(config, "messages.lore_unsetted", defaultConfigValues.DF_LORE_UNSETTED.getDefaultValue());
        this.out_of_bounds_lore = loadConfigValue(config, "messages.out_of_bounds_lore", defaultConfigValues.DF_LORE_OUT_OF_BOUNDS.getDefaultValue());
        this.max_itemlore_lines_reached = loadConfigValue(config, "messages.max_itemlore_lines_reached", defaultConfigValues.DF_LORE_MAX_LINES_REACHED.getDefaultValue());
        // This message is read from the other section, while the messages above come from the
        // messages section.
        this.plugin_reloaded = loadConfigValue(config, "other.plugin_reloaded", defaultConfigValues.DF_RELOADED.getDefaultValue());
    }

    /**
     * Returns the split value for key; a missing key yields the split default and flags an error,
     * while a stored "none" passes without any warning.
     */
    private String[] loadSoundArray(FileConfiguration config, String key, String defaultConfigValue) {
        String configString = config.getString(key);

        // The "none" check ignores case, and an absent key is the only case that logs and flags.
        if (configString == null || configString.equalsIgnoreCase("none")) {
            if (configString == null) {
                Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + key);
                this.configHasErrors = true;
            }

            // With the key absent, getString returns the default, so the DF_ sound default becomes
            // three parts. With "None" stored, the stored text is returned and the result is the
            // single-element array ["None"].
            return config.getString(key, defaultConfigValue).split(";", 5);
        }

        // The limit of 5 keeps any extra semicolons in the last element; for example,
        // "A;1;2;3;4;5" gives ["A","1","2","3","4;5"].
        return configString.split(";", 5);
    }

    /**
     * Checks first whether the key is present so that a missing key is logged and flagged, then
     * reads it with the default as a fallback, which returns the stored text when the key exists.
     */
    private String loadConfigValue(FileConfiguration config, String key, String defaultConfigValue) {
        if (config.getString(key) == null) {
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + key);
            this.configHasErrors = true;
        }

        return config.getString(key, defaultConfigValue);
    }

    /**
     * Works like the String overload, but the presence check uses getString and the value is read
     * with getInt, falling back to the enum default of 5.
     */
    private int loadConfigValue(FileConfiguration config, int defaultConfigValue) {
        if (config.getString("options.max_setlore_lines") == null) {
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + "options.max_setlore_lines");
            this.configHasErrors = true;
        }

        return config.getInt("options.max_setlore_lines", defaultConfigValue);
    }

    public void reloadConfig() {
        // The flag starts as the negation of the file reload's result, so a false return marks
        // errors. loadConfig can then set it to true but never clear it.
        this.configHasErrors = !this.configFile.reloadConfig();

        loadConfig();
    }
}
