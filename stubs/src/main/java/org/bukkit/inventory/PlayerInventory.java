// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

import java.util.Arrays;

/** 36 slots, and the armour: helmet, chestplate, leggings, boots. */
public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];
    private final ItemStack[] armor = new ItemStack[4];

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** Empties the 36 slots; the armour stays. */
    public void clear() {
        Arrays.fill(contents, null);
    }

    /** Takes boots, leggings, chestplate, helmet, as Bukkit orders them; null empties all four. */
    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) {
            armor[3 - i] = items == null ? null : items[i];
        }
    }

    public ItemStack getHelmet() {
        return armor[0];
    }

    public ItemStack getChestplate() {
        return armor[1];
    }

    public ItemStack getLeggings() {
        return armor[2];
    }

    public ItemStack getBoots() {
        return armor[3];
    }

    public void setHelmet(ItemStack item) {
        armor[0] = item;
    }

    public void setChestplate(ItemStack item) {
        armor[1] = item;
    }

    public void setLeggings(ItemStack item) {
        armor[2] = item;
    }

    public void setBoots(ItemStack item) {
        armor[3] = item;
    }
}
