// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HangingPlaceEvent extends Event {
   private final Hanging entity;
   private final Player player;

   public HangingPlaceEvent(Hanging entity, Player player) {
      this.entity = entity;
      this.player = player;
   }

   public Hanging getEntity() { return entity; }
   public Player getPlayer() { return player; }
}
