// Example start on the stand-in server (stubs/ stands in for the Bukkit API and the Minecraft server):
// it loads and enables ItemFrameProtect through plugin.yml and hands it a few player actions.
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Example {
   public static void main(String[] args) throws Exception {
      Server server = new Server();
      server.loadPlugin();
      World world = server.getWorld();
      Player admin = new Player(new Location(world, 0, 64, 5), "Admin", true);
      Player alice = new Player(new Location(world, 1, 64, 5), "Alice", false);
      Player bob = new Player(new Location(world, 2, 64, 5), "Bob", false);
      ItemFrame frame = new ItemFrame(new Location(world, 0, 64, 1));
      call(server, "Admin joins", new PlayerJoinEvent(admin));
      call(server, "Alice places an item frame", new HangingPlaceEvent(frame, alice));
      call(server, "Bob right-clicks Alice's item frame", new PlayerInteractEntityEvent(bob, frame));
   }

   private static void call(Server server, String action, Event event) {
      server.getPluginManager().callEvent(event);
      System.out.println(action + ": " + event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " goes ahead"));
   }
}
