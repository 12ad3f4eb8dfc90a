// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

public class HangingBreakByEntityEvent extends Event {
   private final Hanging entity;
   private final Entity remover;

   // The remover is null when the server does not know who removed it.
   public HangingBreakByEntityEvent(Hanging entity, Entity remover) {
      this.entity = entity;
      this.remover = remover;
   }

   public Hanging getEntity() { return entity; }
   public Entity getRemover() { return remover; }
}
