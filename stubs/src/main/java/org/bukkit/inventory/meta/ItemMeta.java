// Stand-in of the server API: an item's name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {

    String getDisplayName();

    // null clears the name
    void setDisplayName(String name);

    boolean hasLore();

    // null when the item has no lore, else a copy
    List<String> getLore();

    // null or an empty list clears the lore
    void setLore(List<String> lore);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
