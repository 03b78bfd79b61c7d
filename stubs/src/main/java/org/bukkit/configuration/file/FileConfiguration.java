// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/** Nested sections addressed by paths split at '.'. */
public abstract class FileConfiguration {

    protected final Map<String, Object> data = new LinkedHashMap<>();
    protected String header;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();
    private boolean copyDefaults;

    public class Options {

        /** Written as a comment at the top of the file. */
        public Options header(String text) {
            header = text;
            return this;
        }

        /** Makes save write every default whose path is not set. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** A null value removes the path and creates no section on the way. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = data;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.remove(last);
        } else {
            // Bukkit stores the ItemStack itself and saves it with a class marker; this stub
            // stores only its map of type and amount.
            section.put(last, value instanceof ItemStack item ? item.serialize() : value);
        }
    }

    public Object get(String path) {
        Object value = data;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public ItemStack getItemStack(String path) {
        return get(path) instanceof Map<?, ?> map ? ItemStack.deserialize(map) : null;
    }

    public void save(File file) throws IOException {
        if (copyDefaults) {
            defaults.forEach((path, value) -> {
                if (!isSet(path)) {
                    set(path, value);
                }
            });
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    protected abstract String saveToString();
}
