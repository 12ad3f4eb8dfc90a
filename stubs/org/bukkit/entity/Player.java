// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements OfflinePlayer {
   private final String name;
   private final boolean op;
   private final PlayerInventory inventory = new PlayerInventory();

   public Player(Location location, String name, boolean op) {
      super(location);
      this.name = name;
      this.op = op;
   }

   public boolean isOp() { return op; }
   public PlayerInventory getInventory() { return inventory; }
   public String getName() { return name; }

   // What this player's chat screen shows.
   public void sendMessage(String message) { System.out.println("[chat to " + name + "] " + message); }

   // A real server sends the inventory to the client here; the stand-in has no client.
   public void updateInventory() { }
}
