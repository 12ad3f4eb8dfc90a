// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.entity;

import org.bukkit.Location;

public class Hanging extends Entity {
   public Hanging(Location location) { super(location); }
}
