/*
 * Reads typed values from a ConfigLoader's configuration and falls back to caller defaults. When a
 * key has no value, each reader logs a warning and sets the loader's error flag. The generic
 * overload does this missing-key check and leaves the read to a getter each typed overload passes
 * in. The int and double overloads first flag values that are zero or below.
 */
package es.milevio.config;

import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;

public class ConfigUtilities {

    /**
     * Splits with a limit of 5, so at most five parts come back and the last keeps any further
     * ';', for example "A;1;1" gives three parts. A stored "none" in any case is still present, so
     * getString returns it and the result is the single element "none".
     */
    public static String[] loadSoundArray(ConfigLoader config, String key, String defaultConfigValue){
        String configString = config.getConfig().getString(key);

        if(configString == null || configString.equalsIgnoreCase("none")){
            if(configString == null){
                Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + key);
                config.setConfigHasErrors(true);
            }
            return config.getConfig().getString(key, defaultConfigValue).split(";", 5);
        }

        return configString.split(";", 5);
    }

    public static String[] loadConfigValue(ConfigLoader config, String key, String[] defaultConfigValue){
        List<String> stringList = config.getConfig().getStringList(key);

        // Bukkit's getStringList also returns an empty list when the value is not a list, so an
        // empty or scalar value counts as missing and the default array is returned.
        if(stringList.isEmpty()){
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + key);

            //Set config has errors to true
            config.setConfigHasErrors(true);
            return defaultConfigValue;
        }

        return stringList.toArray(new String[0]);
    }

    //This is just to reduce the redundancy in the methods below
    public static<T> T loadConfigValue(ConfigLoader config, String key, T defaultConfigValue, Function<String, T> valueExtractor){
        // getString turns a stored number or boolean into text, so it is null only when the key
        // has no value.
        if(config.getConfig().getString(key) == null) {
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Missing config value, replaced with default: " + key);
            config.setConfigHasErrors(true);
        }

        return valueExtractor.apply(key);
    }

    public static String loadConfigValue(ConfigLoader config, String key, String defaultConfigValue){
        return loadConfigValue(config, key, defaultConfigValue, (path) -> config.getConfig().getString(path, defaultConfigValue));
    }

    public static int loadConfigValue(ConfigLoader config, String key, int defaultConfigValue){
        // getInt gives 0 for an absent or non-numeric key, hence the check that the key exists.
        // For "-3" the warning fires but -3 is still returned; for "abc" it also warns and the
        // getter returns the default.
        if(config.getConfig().getInt(key) <= 0 && config.getConfig().getString(key) != null){
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Negative numbers are not allowed, check your config: " + key);
            config.setConfigHasErrors(true);
        }

        return loadConfigValue(config, key, defaultConfigValue, (path) -> config.getConfig().getInt(path, defaultConfigValue));
    }

    public static double loadConfigValue(ConfigLoader config, String key, double defaultConfigValue){
        // Same rule as the int reader, so 0.0 is flagged as well.
        if(config.getConfig().getDouble(key) <= 0 && config.getConfig().getString(key) != null){
            Bukkit.getLogger().warning("[ItemRenamerReloaded] Negative numbers are not allowed, check your config: " + key);
            config.setConfigHasErrors(true);
        }

        return loadConfigValue(config, key, defaultConfigValue, (path) -> config.getConfig().getDouble(path, defaultConfigValue));
    }
    public static boolean loadConfigValue(ConfigLoader config, String key, boolean defaultConfigValue){
        return loadConfigValue(config, key, defaultConfigValue, (path) -> config.getConfig().getBoolean(path, defaultConfigValue));
    }
}
