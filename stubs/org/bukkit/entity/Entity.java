// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

// A plain entity, such as a mob or an arrow from a dispenser.
public class Entity {
   private final UUID uniqueId = UUID.randomUUID();
   private final Location location;

   public Entity(Location location) {
      this.location = location;
      location.getWorld().getEntities().add(this);
   }

   public UUID getUniqueId() { return uniqueId; }
   public Location getLocation() { return location; }
}
