// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// What a plugin's plugin.yml says about it.
public class PluginDescriptionFile {
   private final Map<String, Object> yaml;

   public PluginDescriptionFile(InputStream pluginYml) { yaml = new Yaml().load(pluginYml); }

   /**
    * A missing key gives null here. Bukkit rejects such a plugin.yml.
    */
   public String getName() { return (String)yaml.get("name"); }
   public String getMain() { return (String)yaml.get("main"); }
}
