// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockIgniteEvent extends BlockEvent {
   // The player is null when no player lit it: lava, fire spread.
   public BlockIgniteEvent(Block block, Player player) { super(block, player); }
}
