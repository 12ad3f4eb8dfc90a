// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

public class HangingBreakByEntityEvent extends HangingBreakEvent {
   private final Entity remover;

   // The remover is null when the server does not know who removed it.
   public HangingBreakByEntityEvent(Hanging entity, Entity remover) {
      super(entity);
      this.remover = remover;
   }

   public Entity getRemover() { return remover; }
}
