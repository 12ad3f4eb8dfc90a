// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
   private Server server;
   private PluginDescriptionFile description;

   // The server calls this once, before onEnable.
   public final void init(Server server, PluginDescriptionFile description) {
      this.server = server;
      this.description = description;
   }

   public Server getServer() { return server; }
   public PluginDescriptionFile getDescription() { return description; }
   public void onEnable() { }
}
