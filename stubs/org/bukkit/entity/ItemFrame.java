// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.entity;

import org.bukkit.Location;

// An item frame; its location is the block space in front of the block it hangs on.
public class ItemFrame extends Hanging {
   public ItemFrame(Location location) { super(location); }
}
