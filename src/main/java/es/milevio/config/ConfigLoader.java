/*
 * Finds or creates a YAML file in the plugin's data folder, or in a subfolder of it, and holds its
 * parsed configuration. A missing file is copied from the bundled resource with the same relative
 * path when one exists, otherwise created empty. registerConfig prepares and loads the file at
 * once; getConfig loads through reloadConfig only when nothing is held yet; reloadConfig resolves
 * the path again and parses it again. The configHasErrors flag is only stored here, for
 * ConfigUtilities to set when values are missing. Load failures are logged, not thrown.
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

public class ConfigLoader {
    //Logger instance
    private final static Logger logger = Logger.getLogger(ColorsUtilities.class.getName());
    /**
     * Null until registerConfig or reloadConfig assigns it; getConfig treats null as not loaded
     * yet.
     */
    private FileConfiguration fileConfiguration = null;
    private String fileName;
    private String folderName;
    private Main plugin;
    private File configFile;
    /**
     * Boxed, so a null given to the constructor or setter throws NullPointerException when
     * getConfigHasErrors unboxes it.
     */
    private Boolean configHasErrors;

    public ConfigLoader(String fileName, String folderName, Main plugin, Boolean configHasErrors){
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
        this.configHasErrors = configHasErrors;
    }

    public FileConfiguration getConfig(){
        // reloadConfig loads the file, or when it can't create it leaves an empty configuration,
        // so getConfig never returns null.
        if(fileConfiguration == null){
            this.reloadConfig();
        }

        return fileConfiguration;
    }

    public boolean getConfigHasErrors(){
        return configHasErrors;
    }

    public File getFile(){
        return configFile;
    }

    public void setConfigHasErrors(Boolean value){
        configHasErrors = value;
    }


    /**
     * Creates the subfolder and the file only when they are absent, so existing user files are
     * never overwritten here, then parses the file into a new configuration.
     */
    public void registerConfig(){
        if(folderName != null) {
            File folder = new File(plugin.getDataFolder(), folderName);
            if (!folder.exists()) {
                // mkdirs also creates the plugin's data folder when that is missing.
                folder.mkdirs();
            }
            this.configFile = new File(folder, fileName);

            if (!configFile.exists()) {
                // The resource path mirrors the on-disk layout, for example "items/test_item1.yml".
                // Resource paths take '/' on every system.
                if(plugin.getResource(folderName + "/" + fileName) != null) {
                    plugin.saveResource(folderName + "/" + fileName, false);
                }
                else{
                    try{
                        configFile.createNewFile();
                    }
                    catch(IOException e){
                        logger.log(Level.SEVERE, "An exception ocurred while trying to create a configuration file: ",e);
                    }
                }
            }
        }
        else{
            this.configFile = new File(plugin.getDataFolder(), fileName);
            if (!configFile.exists()) {
                if(plugin.getResource(fileName) != null) {
                    plugin.saveResource(fileName, false);
                }
                else{
                    try{
                        configFile.createNewFile();
                    }
                    catch(IOException e){
                        logger.log(Level.SEVERE, "An exception ocurred while trying to create a configuration file: ",e);
                    }

                }
            }
        }

        // A new object replaces any earlier configuration before loading, so after a failed load
        // getConfig returns this one, empty or partly filled, not the previous one.
        this.fileConfiguration = new YamlConfiguration();

        try {
            this.fileConfiguration.load(this.configFile);
        }
        catch (IOException | InvalidConfigurationException e){
            logger.log(Level.SEVERE, "An exception ocurred while trying to load the configuration file: ", e);
        }
    }

    /**
     * Returns false when the file was missing and was regenerated, which is then loaded, or when
     * creating it threw, which keeps the configuration held before. Returns true after a load.
     */
    public boolean reloadConfig(){
        if(folderName != null){
            // Gives the same path as registerConfig, joined with File.separator instead of a
            // parent File.
            this.configFile = new File(plugin.getDataFolder() + File.separator + folderName, fileName);
        }
        else{
            this.configFile = new File(plugin.getDataFolder(), fileName);
        }

        if(!configFile.exists()){
            try {
                // createNewFile returns false when the file appeared since the exists check; the
                // method then falls through to the normal load below.
                if(configFile.createNewFile()){
                    if(folderName != null) {
                        // Replace is true so the bundled copy overwrites the empty file that was
                        // just created. Without a bundled copy the file stays empty.
                        if(plugin.getResource(folderName + "/" + fileName) != null) {
                            plugin.saveResource(folderName + "/" + fileName, true);
                        }
                    }
                    else if(plugin.getResource(fileName) != null){
                        plugin.saveResource(fileName, true);
                    }
                    Bukkit.getLogger().severe("[ItemRenamerReloaded] Your config file could not be located and/or loaded so we generated a new one");
                    fileConfiguration = YamlConfiguration.loadConfiguration(configFile);
                    return false;
                }
            }
            catch(IOException e){
                Bukkit.getLogger().log(Level.SEVERE, "[ItemRenamerReloaded] An exception ocurred while creating the configuration file. " +
                        "Does the ItemRenamerReloaded folder still exist in your plugins folder? ", e);
                if(fileConfiguration == null){
                    fileConfiguration = new YamlConfiguration();
                }
                return false;
            }
        }

        // loadConfiguration logs parse errors itself and returns what it could read, so a broken
        // file gives an empty or partial configuration and still returns true.
        fileConfiguration = YamlConfiguration.loadConfiguration(configFile);

        // Defaults come from a second parse of the same file, so at reload time each default
        // equals the loaded value.
        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(configFile);
        //Set config defaults
        fileConfiguration.setDefaults(defConfig);

        return true;
    }


}
