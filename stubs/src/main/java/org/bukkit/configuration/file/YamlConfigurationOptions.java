// Stand-in of the server API: how a YAML configuration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    String header;
    boolean copyDefaults;

    // Comment lines written at the top of the file
    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    // Whether the defaults are saved with the values
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
