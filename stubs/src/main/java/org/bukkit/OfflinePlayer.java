// Stand-in of the server API: a player, online or not (what an economy keeps accounts for).
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
