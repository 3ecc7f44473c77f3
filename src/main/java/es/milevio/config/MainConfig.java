/*
 * Manages one YAML configuration file in the plugin's data folder, optionally inside a named
 * subfolder. registerConfig copies the bundled jar resource when the file is missing and then
 * loads it, while getConfig loads lazily through reloadConfig on first use. reloadConfig
 * regenerates a missing file from the jar, returning false for that case and for creation errors
 * and true after reading an existing file. Both methods replace the shared configFile and
 * fileConfiguration fields.
 */
package es.milevio.config;

import es.milevio.Main;
import es.milevio.utils.ColorsUtilities;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MainConfig {
    /**
     * Log records go under the ColorsUtilities class name rather than this class.
     */
    private final static Logger logger = Logger.getLogger(ColorsUtilities.class.getName());
    private String fileName;
    private String folderName;
    /**
     * Null means nothing has been loaded yet, which getConfig uses to trigger the first load.
     */
    private FileConfiguration fileConfiguration = null;
    private File configFile;
    private File test;
    private Main plugin;

    public MainConfig(String fileName, String folderName, Main plugin) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
    }

    public FileConfiguration getConfig() {
        // reloadConfig leaves this field non-null on each of its return paths, so callers get a
        // configuration object even when the file could not be created.
        if (fileConfiguration == null) {reloadConfig();}
        return fileConfiguration;
    }

    public void registerConfig() {
        if (folderName != null) {
            final File folder = new File(plugin.getDataFolder(), folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            configFile = new File(folder, fileName);
            if (!configFile.exists()) {
                // Jar entry paths use a forward slash regardless of platform; false keeps any
                // existing file untouched.
                plugin.saveResource(folderName + "/" + fileName, false);
            }
        } else {
            configFile = new File(plugin.getDataFolder(), fileName);
            if (!configFile.exists()) {
                plugin.saveResource(fileName, false);
            }
        }
        // A failed load is only logged, leaving an empty configuration in the field.
        fileConfiguration = new YamlConfiguration();
        try {
            fileConfiguration.load(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            logger.log(Level.SEVERE, "An exception ocurred while trying to load the configuration file: ", e);
        }
    }

    public boolean reloadConfig() {
        if (folderName != null) {
            // Resolves to the same location as registerConfig, built here by string concatenation.
            configFile = new File(plugin.getDataFolder() + File.separator + folderName, fileName);
        } else {
            configFile = new File(plugin.getDataFolder(),  fileName);
        }

        if (!configFile.exists()) {

            try {
                // The empty file is created and then overwritten by the bundled resource, when the
                // jar has one. In that case this loads the new file and still returns false.
                if (configFile.createNewFile()) {
                    if (folderName != null) {
                        if (plugin.getResource(folderName + "/" + fileName) != null) {
                            // True is required because the empty file created just above already
                            // exists.
                            plugin.saveResource(folderName + "/" + fileName, true);
                        }
                    } else if (plugin.getResource(fileName) != null) {
                        plugin.saveResource(fileName, true);
                    }
                    Bukkit.getLogger().severe("[ItemRenamerReloaded] Your config file could not be located and/or loaded so we generated a new one");
                    fileConfiguration = YamlConfiguration.loadConfiguration(configFile);
                    return false;
                }
            } catch (IOException e) {
                Bukkit.getLogger().log(Level.SEVERE, "[ItemRenamerReloaded] An exception ocurred while creating the configuration file. Does the ItemRenamerReloaded folder still exist in your plugins folder? ", e);
                // The configuration held before is kept; on a first load there is none yet
                if (fileConfiguration == null) {fileConfiguration = new YamlConfiguration();}
                return false;
            }
        }

        fileConfiguration = YamlConfiguration.loadConfiguration(configFile);

        // The defaults come from the same file on disk, so they mirror the loaded values and a key
        // absent from the file has no default.
        final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(configFile);
        fileConfiguration.setDefaults(defConfig);
        return true;
    }

}
