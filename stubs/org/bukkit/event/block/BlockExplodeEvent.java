// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockExplodeEvent extends Event {
   private final List<Block> blocks;

   public BlockExplodeEvent(List<Block> blocks) { this.blocks = blocks; }

   // The live list of the blocks the explosion destroys; a listener may remove blocks from it.
   public List<Block> blockList() { return blocks; }
}
