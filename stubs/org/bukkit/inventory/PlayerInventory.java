// Stand-in (stubs/) for the Bukkit API: a player's 36 item slots and 4 armour slots (boots,
// leggings, chestplate, helmet); null is an empty slot.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private ItemStack[] storage = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getStorageContents() {
        return storage;
    }

    public void setStorageContents(ItemStack[] items) {
        storage = Arrays.copyOf(items, 36);
    }

    public ItemStack[] getArmorContents() {
        return armor;
    }

    public void setArmorContents(ItemStack[] items) {
        armor = Arrays.copyOf(items, 4);
    }
}
