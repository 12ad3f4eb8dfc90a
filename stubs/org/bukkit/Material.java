// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit;

public enum Material { AIR, STICK, DEBUG_STICK }
