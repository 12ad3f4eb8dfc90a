// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

// A hanging entity is broken: by an entity (HangingBreakByEntityEvent) or by the world, such as its block going.
public class HangingBreakEvent extends Event {
   private final Hanging entity;

   public HangingBreakEvent(Hanging entity) { this.entity = entity; }

   public Hanging getEntity() { return entity; }
}
