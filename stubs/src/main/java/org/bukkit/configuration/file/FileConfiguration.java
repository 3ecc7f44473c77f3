// Stand-in of the server API: settings read from a YAML file, with defaults for what the file lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration implements Configuration {

    protected Map<?, ?> root = new LinkedHashMap<>();
    protected Configuration defaults;

    public void load(File file) throws IOException, InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML in " + file, e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("The top level of " + file + " is not a map", null);
        }
        root = data == null ? new LinkedHashMap<>() : (Map<?, ?>) data;
    }

    // Values missing from this configuration are looked up in these
    public void setDefaults(Configuration defaults) {
        // Null is accepted here, unlike Bukkit, which rejects null defaults.
        this.defaults = defaults;
    }

    @Override
    public Object get(String path, Object def) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return def;
            }
            // Keys are looked up as written in the YAML, so a key like 1 is not found by path "1";
            // Bukkit turns every key into text on load.
            node = section.get(key);
        }
        return node == null ? def : node;
    }

    // Without a default given, the defaults' value counts
    private Object get(String path) {
        return get(path, defaults == null ? null : defaults.get(path, null));
    }

    // Numbers and booleans are read as their text too
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number n ? n.doubleValue() : 0;
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    // Empty when the path holds no list; entries that are sections are left out
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null && !(value instanceof Map || value instanceof List)) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }
}
