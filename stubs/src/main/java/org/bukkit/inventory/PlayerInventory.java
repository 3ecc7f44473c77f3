// Stand-in of the server API: what a player holds.
package org.bukkit.inventory;

public interface PlayerInventory {

    ItemStack getItemInMainHand();
}
