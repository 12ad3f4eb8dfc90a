// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

// The host: one world, its players, and the plugin that plugin.yml on the classpath names.
public class Server {
   private final PluginManager pluginManager = new PluginManager();
   private final World world = new World();

   // Reads plugin.yml, creates the class that main: names, hands it its description and this server, enables it.
   public JavaPlugin loadPlugin() throws Exception {
      PluginDescriptionFile description;
      try (InputStream pluginYml = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
         description = new PluginDescriptionFile(pluginYml);
      }
      JavaPlugin plugin = (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
      plugin.init(this, description);
      plugin.onEnable();
      return plugin;
   }

   public PluginManager getPluginManager() { return pluginManager; }
   public World getWorld() { return world; }

   /**
    * Any player ever created counts here. Bukkit's getPlayer returns only online players.
    */
   public Player getPlayer(UUID uuid) {
      for (OfflinePlayer player : getOfflinePlayers()) {
         if (player.getUniqueId().equals(uuid)) return (Player)player;
      }
      return null;
   }

   // Every player who has been in the world; the stand-in keeps no player files.
   public OfflinePlayer[] getOfflinePlayers() {
      List<OfflinePlayer> players = new ArrayList<>();
      for (Entity entity : world.getEntities()) {
         if (entity instanceof Player) players.add((Player)entity);
      }
      return players.toArray(new OfflinePlayer[0]);
   }
}
