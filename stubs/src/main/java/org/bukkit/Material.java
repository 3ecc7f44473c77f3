// Stand-in of the server API: AIR and a few items.
package org.bukkit;

public enum Material {
    AIR,
    STICK,
    PAPER,
    DIAMOND_SWORD,
    DIAMOND_CHESTPLATE
}
