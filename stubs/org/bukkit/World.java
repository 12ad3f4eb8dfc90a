// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
   private final List<Entity> entities = new ArrayList<>();

   // The live list of the entities in this world; an entity adds itself when it is made.
   public List<Entity> getEntities() { return entities; }
}
