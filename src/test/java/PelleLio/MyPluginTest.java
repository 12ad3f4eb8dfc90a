/*
 * Tests the item frame protection plugin by loading it through plugin.yml and onEnable, then
 * passing events to it with callEvent and checking whether each one ends up cancelled. Each test
 * starts from an empty database and a frame that Alice has already claimed. Chat output is
 * captured from standard output, so messages to players can be asserted as text.
 */
package PelleLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads the plugin as the server does (plugin.yml, onEnable) and hands it events through callEvent.
// Alice owns an item frame at 0,64,1 that hangs on the block at 0,64,0; Bob is another player.
class MyPluginTest {
   /**
    * Holds the real standard output so restoreConsole can put it back after each test.
    */
   private final PrintStream console = System.out;
   /**
    * Player.sendMessage prints to standard output, so redirecting that output here lets tests
    * search the captured text for chat lines.
    */
   private final ByteArrayOutputStream chat = new ByteArrayOutputStream();
   private Server server;
   private World world;
   private Player alice;
   private Player bob;
   private ItemFrame frame;
   private Block wall;
   private Block twoAway;

   @BeforeEach
   void enableAndPlaceFrame() throws Exception {
      // Removes the SQLite file before the plugin is enabled, so each test starts with an empty
      // claim table. Without this, claims from earlier tests would remain and the one-row check
      // would fail.
      Files.deleteIfExists(Path.of("Brackenfield.db"));
      // Autoflush is on, so every printed line is in chat before any assertion reads it.
      System.setOut(new PrintStream(chat, true));
      server = new Server();
      server.loadPlugin();
      world = server.getWorld();
      alice = player("Alice", false);
      bob = player("Bob", false);
      // The frame's space is 0,64,1, and the block it hangs on is wall at 0,64,0. twoAway is at z
      // 3, two spaces from the frame, so it counts as unrelated.
      frame = new ItemFrame(new Location(world, 0, 64, 1));
      wall = new Block(new Location(world, 0, 64, 0));
      twoAway = new Block(new Location(world, 0, 64, 3));
      // Placing the frame claims it for Alice; every test relies on this claim.
      assertFalse(cancelled(new HangingPlaceEvent(frame, alice)));
   }

   @AfterEach
   void restoreConsole() {
      System.setOut(console);
   }

   private Player player(String name, boolean op) {
      return new Player(new Location(world, 5, 64, 5), name, op);
   }

   private boolean cancelled(Event event) {
      server.getPluginManager().callEvent(event);
      // Reads the flag only after callEvent has run every matching handler, in priority order.
      return event.isCancelled();
   }

   @Test
   void enablingCreatesTheClaimTableAndPlacingClaimsTheFrame() throws Exception {
      // Opens the same database file that the setup deletes.
      try (Connection connection = DriverManager.getConnection("jdbc:sqlite:Brackenfield.db");
           ResultSet rows = connection.createStatement().executeQuery("select frame, player from itemframe")) {
         assertTrue(rows.next());
         // The stored column has one leading character followed by the hex of the UUID's text.
         // Dropping that character and parsing the hex should give back the frame's UUID string.
         assertEquals(frame.getUniqueId().toString(), new String(HexFormat.of().parseHex(rows.getString("frame").substring(1))));
         assertEquals(alice.getUniqueId().toString(), new String(HexFormat.of().parseHex(rows.getString("player").substring(1))));
         // Placing exactly one frame must produce exactly one row.
         assertFalse(rows.next());
      }
   }

   @Test
   void anOpWhoJoinsWithoutAnOpStickIsGivenOne() {
      Player op = player("Op", true);
      Player carrier = player("Carrier", true);
      // Carrier already has a debug stick, but in slot 7 rather than in either hand.
      carrier.getInventory().setItem(7, new ItemStack(Material.DEBUG_STICK));
      Player fullHands = player("FullHands", true);
      fullHands.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
      fullHands.getInventory().setItemInOffHand(new ItemStack(Material.STICK));
      for (Player joining : List.of(op, carrier, fullHands, bob)) {
         cancelled(new PlayerJoinEvent(joining));
      }
      assertEquals(Material.DEBUG_STICK, op.getInventory().getItemInMainHand().getType());
      assertTrue(chat.toString().contains("[chat to Op] <ITEMFRAMEPROTECT> You have been given an OP Stick."));
      // Carrier already owns a stick, so nothing is given and the main hand stays AIR.
      assertEquals(Material.AIR, carrier.getInventory().getItemInMainHand().getType());
      // Both hands are full, so the test expects the stick in slot 1, the slot after the occupied
      // main hand slot 0.
      assertEquals(Material.DEBUG_STICK, fullHands.getInventory().getItem(1).getType());
      assertEquals(Material.AIR, bob.getInventory().getItemInMainHand().getType());
      assertEquals(Material.AIR, bob.getInventory().getItemInOffHand().getType());
   }

   @Test
   void onlyTheOwnerOrAnOpWithAStickMayUseAClaimedFrame() {
      assertFalse(cancelled(new PlayerInteractEntityEvent(alice, frame)));
      // This frame was never passed through HangingPlaceEvent, so it has no owner and Bob may use
      // it.
      assertFalse(cancelled(new PlayerInteractEntityEvent(bob, new ItemFrame(new Location(world, 9, 64, 9)))));
      assertTrue(cancelled(new PlayerInteractEntityEvent(bob, frame)));
      assertTrue(chat.toString().contains("[chat to Bob] <ITEMFRAMEPROTECT> That item frame belongs to someone else."));
      // Being an op is not enough: with empty hands, the op is refused.
      assertTrue(cancelled(new PlayerInteractEntityEvent(player("Op", true), frame)));
      // Either kind of stick counts, whether it is held in the main hand or the off hand.
      for (Material stick : new Material[] {Material.STICK, Material.DEBUG_STICK}) {
         Player mainHand = player("MainHand", true);
         mainHand.getInventory().setItemInMainHand(new ItemStack(stick));
         Player offHand = player("OffHand", true);
         offHand.getInventory().setItemInOffHand(new ItemStack(stick));
         assertFalse(cancelled(new PlayerInteractEntityEvent(mainHand, frame)), stick + " in the main hand");
         assertFalse(cancelled(new PlayerInteractEntityEvent(offHand, frame)), stick + " in the off hand");
      }
   }

   @Test
   void onlyTheOwnerMayDamageAFrame() {
      assertTrue(cancelled(new EntityDamageByEntityEvent(bob, frame)));
      // A plain entity that is not a player, at 0,64,4, is refused as well.
      assertTrue(cancelled(new EntityDamageByEntityEvent(new Entity(new Location(world, 0, 64, 4)), frame)));
      assertFalse(cancelled(new EntityDamageByEntityEvent(alice, frame)));
   }

   @Test
   void onlyTheOwnerMayRemoveAFrameAndThatReleasesTheClaim() {
      assertTrue(cancelled(new HangingBreakByEntityEvent(frame, bob)));
      // When the remover is unknown (null), removal is refused.
      assertTrue(cancelled(new HangingBreakByEntityEvent(frame, null)));
      assertFalse(cancelled(new HangingBreakByEntityEvent(frame, alice)));
      // After Alice removes the frame, Bob's right-click goes ahead, which shows the claim was
      // deleted.
      assertFalse(cancelled(new PlayerInteractEntityEvent(bob, frame)));
   }

   @Test
   void onlyTheOwnerMayBreakOrDamageTheBlocksAFrameIsOnOrBeside() {
      // Both events have a (Block, Player) constructor, so the same checks run against each.
      List<BiFunction<Block, Player, Event>> actions = List.of(BlockBreakEvent::new, BlockDamageEvent::new);
      for (BiFunction<Block, Player, Event> action : actions) {
         assertTrue(cancelled(action.apply(wall, bob)));
         assertFalse(cancelled(action.apply(wall, alice)));
         assertFalse(cancelled(action.apply(twoAway, bob)));
      }
   }

   @Test
   void igniteNextToAnOwnedFrameIsCancelledWithoutAPlayerAndForAnother() {
      // When no player lit the fire (null), ignition is cancelled.
      assertTrue(cancelled(new BlockIgniteEvent(wall, null)));
      assertTrue(cancelled(new BlockIgniteEvent(wall, bob)));
      assertFalse(cancelled(new BlockIgniteEvent(wall, alice)));
   }

   @Test
   void explosionsSpareTheBlocksAnOwnedFrameIsOnOrBeside() {
      List<Function<List<Block>, Event>> explosions = List.of(BlockExplodeEvent::new, EntityExplodeEvent::new);
      for (Function<List<Block>, Event> explosion : explosions) {
         // The list must be mutable because the listener removes protected blocks from it through
         // blockList(); List.of would reject that removal.
         List<Block> blocks = new ArrayList<>(List.of(wall, twoAway));
         assertFalse(cancelled(explosion.apply(blocks)));
         // The explosion itself goes ahead; only wall is taken out of the list, which leaves
         // twoAway.
         assertEquals(List.of(twoAway), blocks);
      }
   }
}
