// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
   private final Location location;

   public Block(Location location) { this.location = location; }

   public Location getLocation() { return location; }
}
