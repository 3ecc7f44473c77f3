// Stand-in of the PlaceholderAPI plugin, loaded with --papi; the expansion itself is in me.clip.placeholderapi.PlaceholderAPI.
package stub;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderPlugin extends JavaPlugin {
}
