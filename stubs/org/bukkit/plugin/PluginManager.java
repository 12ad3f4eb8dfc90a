// Stand-in for the Bukkit API (Minecraft server host): only what ItemFrameProtect uses. Not packaged.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
   private final List<Listener> listeners = new ArrayList<>();
   private final List<Method> handlers = new ArrayList<>();

   // Registers each @EventHandler method of the listener.
   public void registerEvents(Listener listener, JavaPlugin plugin) {
      for (Method method : listener.getClass().getMethods()) {
         if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
            listeners.add(listener);
            handlers.add(method);
         }
      }
   }

   // Hands the event to each handler whose parameter accepts it, in the order of their priorities.
   public void callEvent(Event event) {
      for (EventPriority priority : EventPriority.values()) {
         for (int ix = 0; ix < handlers.size(); ix++) {
            Method handler = handlers.get(ix);
            if (handler.getAnnotation(EventHandler.class).priority() == priority && handler.getParameterTypes()[0].isInstance(event)) {
               try {
                  handler.invoke(listeners.get(ix), event);
               }
               catch (IllegalAccessException | InvocationTargetException oops) {
                  // This stub rethrows. Bukkit logs the failing handler and passes the event on.
                  throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getName(), oops);
               }
            }
         }
      }
   }
}
