// Stand-in of the server API: the type of a persistent value; the stand-in keeps values as they are.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {

    PersistentDataType<String, String> STRING = new PersistentDataType<>() {
    };
}
