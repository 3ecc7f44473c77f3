/*
 * Entry point for the plugin. On enable it registers the three commands and the join listener,
 * starts the update check, and loads the main config. It then checks for PlaceholderAPI and Vault
 * and starts bStats metrics. The check results go into static flags, and the economy provider into
 * a static field. The command classes reach these flags, the economy and the config through the
 * getters.
 */
package es.milevio;

import es.milevio.commands.Base;
import es.milevio.commands.Rename;
import es.milevio.commands.SetLore;
import es.milevio.config.CustomItemsFileManager;
import es.milevio.config.MainConfigManager;
import es.milevio.events.PlayerJoined;
import es.milevio.utils.ColorsUtilities;
import es.milevio.utils.Metrics;
import es.milevio.utils.UpdateChecker;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Read from the plugin description when the plugin object is built. The update check compares
     * it with the fetched version, ignoring case.
     */
    private final String plVersion = this.getDescription().getVersion();
    private String newPlVersion;
    private static boolean isPapiInstalled;
    private static boolean isVaultInstalled;
    /**
     * Starts true, so the plugin counts as up to date until the update callback finds a different
     * version. A null fetched version leaves it true.
     */
    private boolean latestPl = true;
    private MainConfigManager cMngr;
    private CustomItemsFileManager itemConfMngr;
    /**
     * Only enableEconomy sets this. It stays null when Vault or an economy provider is absent, so
     * callers should check getIsVaultInstalled first.
     */
    private static Economy economy = null;

    @Override
    public void onEnable() {

        // Register the commands and the events
        registerCommands();
        // cMngr is still null while these executors and the listener are built, because it is
        // assigned after the update check.
        registerEvents();

        // Run an update check
        updateChecker();

        // Initialize/Load the config
        cMngr = new MainConfigManager(this);

        // Check if PlaceholderAPI and Vault are installed
        extensionsCheck();

        // Register bStats
        registerbStats();

        Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &rIRR plugin has been successfully &aenabled&r."));
        Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &ePlugin version: &f" + getPlVersion() + " &e(Made with love by Quenmar)"));
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &rPlugin has been successfully &edisabled&f. See you later!"));
    }

    private boolean enableEconomy() {
        // A null registration means no plugin has registered an Economy service, even if Vault
        // itself is loaded.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }
    
    /**
     * Returns false and prints notFoundMessage when the named plugin is not loaded. For "Vault" it
     * also needs a registered economy, so a true result means the economy is usable, not just that
     * Vault is present.
     */
    private boolean checkExtensionAvailability(String extension, String notFoundMessage) {
        if (Bukkit.getPluginManager().getPlugin(extension) == null) {
            Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] " + notFoundMessage));
            return false;
        } else if (extension.equalsIgnoreCase("Vault") && !enableEconomy()) {
            Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &fVault is installed, but you need a compatible &eeconomy plugin &6(ex.; XConomy, Essentials...)&f. &cEconomy won't work!"));
            return false;
        }
        return true;
    }
    
    private void extensionsCheck() {
        isPapiInstalled = checkExtensionAvailability("PlaceholderAPI", "&fPlaceholderAPI could not be found. &cPlaceholders won't work!");
        isVaultInstalled = checkExtensionAvailability("Vault", "&fVault could not be found. &cEconomy won't work!");
    
        if (isPapiInstalled) {
            Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &fPlaceholderAPI is installed! &aYou can now use Placeholders in your custom items!"));
        }
    
        if (isVaultInstalled) {
            Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &fVault is installed! &aYou can now enable the economy functionality!"));
        }
    }

    private void registerCommands() {

        // Permanent ones
        this.getCommand("rename").setExecutor(new Rename(this));
        this.getCommand("setlore").setExecutor(new SetLore(this));

        // Base command
        this.getCommand("irr").setExecutor(new Base(this));

    }

    private void registerEvents() {

        // Events
        Bukkit.getPluginManager().registerEvents(new PlayerJoined(this), this);

    }

    /*
     * Function to check for updates
     */
    private void updateChecker() {
        // The callback stores the fetched version. For example, plVersion "1.0" and a fetched
        // "1.1" print the new-version notice and set latestPl to false. A fetched "1.0" only
        // prints the up-to-date notice.
        new UpdateChecker(this, 52538).getVersion(version -> {
            newPlVersion = version;
            if (newPlVersion == null) {
                latestPl = true;
            } else if (plVersion.equalsIgnoreCase(newPlVersion)) {
                Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &eYou are using the &alatest version&e. &6(" + plVersion + ")"));
            } else {
                Bukkit.getConsoleSender().sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &6There is a new version available. Download it from Spigot or Modrinth. &e(New: &a" + newPlVersion + "&e; Yours: &c" + plVersion + "&e)"));
                latestPl = false;
            }
        });
    }

    /*
     * Using bStats to plot some data
     */
    private void registerbStats() {

        // Plugin id
        int pluginId = 20097;

        //Initialize metrics
        Metrics metrics = new Metrics(this, pluginId);
        
        // The pie reads the PlaceholderAPI flag when bStats asks for chart data and reports it as
        // the string "true" or "false". This is called after extensionsCheck, so the flag has
        // already been set.
        metrics.addCustomChart(new Metrics.SimplePie("using_placeholderapi", 
            () -> getIsPapiInstalled() ? "true" : "false"));
    }

    /*
     * Misc. getters
     */
    public MainConfigManager getcMngr() {
        // Returns null if called before onEnable creates the manager.
        return this.cMngr;
    }

    public CustomItemsFileManager getItemConfMngr() {
        return this.itemConfMngr;
    }

    public boolean getIsPapiInstalled() {
        return isPapiInstalled;
    }

    public boolean getIsVaultInstalled() {
        return isVaultInstalled;
    }

    /**
     * Returns null unless the Vault check found an economy provider.
     */
    public Economy getEconomy() {
        return economy;
    }

    public String getPlVersion() {
        return plVersion;
    }

    public String getNewPlVersion() {
        return newPlVersion;
    }

    public boolean getLatestPlVersion() {
        return latestPl;
    }

}
