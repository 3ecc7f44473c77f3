// Stand-in of the server API: a tree of settings read by dotted paths.
package org.bukkit.configuration;

public interface Configuration {

    // The value at a path such as "options.minimessage", or def when there is none
    Object get(String path, Object def);
}
