// Stand-in of the server API: a few sounds, among them the one the config defaults name.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    BLOCK_ANVIL_USE,
    ENTITY_PLAYER_LEVELUP
}
