// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemStack {

    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** The form in which a configuration stores the item. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        return new ItemStack((String) map.get("type"), ((Number) map.get("amount")).intValue());
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
