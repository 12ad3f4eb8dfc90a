// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event;

// What the server hands to the listeners; a cancelled event does not happen.
public abstract class Event {
   private boolean cancelled = false;

   /**
    * Every event can be cancelled here, unlike Bukkit, where only Cancellable events can be.
    */
   public boolean isCancelled() { return cancelled; }
   public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
