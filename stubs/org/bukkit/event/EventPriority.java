// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.event;

// Handlers run in this order; MONITOR runs last, to see the outcome.
public enum EventPriority { NORMAL, MONITOR }
