// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.inventory;

import org.bukkit.Material;

// Numbered slots: 0 to 35 storage (slot 0 is the held hotbar slot, the main hand), 36 to 39 armour, 40 the off hand.
// An empty slot is null; an empty hand holds AIR of amount 0.
public class PlayerInventory {
   /**
    * Fixed at slot 0 here. In Bukkit, the main hand is whichever hotbar slot is held.
    */
   private static final int MAIN_HAND = 0;
   private static final int OFF_HAND = 40;
   private final ItemStack[] slots = new ItemStack[41];

   public int getSize() { return slots.length; }
   public ItemStack getItem(int index) { return slots[index]; }
   public void setItem(int index, ItemStack item) { slots[index] = item; }
   public ItemStack getItemInMainHand() { return hand(MAIN_HAND); }
   public ItemStack getItemInOffHand() { return hand(OFF_HAND); }
   public void setItemInMainHand(ItemStack item) { slots[MAIN_HAND] = item; }
   public void setItemInOffHand(ItemStack item) { slots[OFF_HAND] = item; }

   private ItemStack hand(int index) {
      return slots[index] == null ? new ItemStack(Material.AIR, 0) : slots[index];
   }
}
