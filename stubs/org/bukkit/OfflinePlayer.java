// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
   UUID getUniqueId();
   String getName();
}
