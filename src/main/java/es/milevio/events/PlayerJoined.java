/*
 * Listens for player joins and, when the joining player holds itemrenamer.admin and the plugin
 * reports that it is not on the latest version, sends that player a chat notice naming the newer
 * version and the running one.
 */
package es.milevio.events;

import es.milevio.Main;
import es.milevio.utils.ColorsUtilities;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoined implements Listener {
    private final Main plugin;
    public PlayerJoined(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player p = event.getPlayer();

        if (p.hasPermission("itemrenamer.admin")) {

            if (!plugin.getLatestPlVersion()) {
                // The notice is delayed by 100 ticks, which is five seconds at the normal rate of
                // 20 ticks per second.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        p.sendMessage(ColorsUtilities.cc("&8[&bItemRenamerReloaded&8] &6There is a new version available. Download it from Spigot or Modrinth. &e(New: &a" + plugin.getNewPlVersion() + "&e; Yours: &c" + plugin.getPlVersion() + "&e)"));
                    }

                }.runTaskLater(plugin, 100L);
            }

        }
    }
}
