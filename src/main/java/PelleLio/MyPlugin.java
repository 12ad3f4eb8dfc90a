package PelleLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Records in a SQLite table who placed each item frame. It cancels breaking, damaging, using or
 * burning an owned frame by anyone but its owner or an OP holding a stick. Explosions are kept off
 * blocks that have an owned frame on or beside them.
 */
public class MyPlugin extends JavaPlugin implements Listener, CommandExecutor {
   // #################################################################################################
   // ***** Constants
   // #################################################################################################
   private static final Material OP_STICK = Material.DEBUG_STICK;
   /**
    * The SQLite file holding the itemframe table. The same name is passed to every open.
    */
   private static final String DB_NAME = "Brackenfield.db";
   // #################################################################################################
   // ***** Runtime Properties
   // #################################################################################################
   private static Logger logger = null;
   private static PluginDescriptionFile pdfFile = null;
   // #################################################################################################
   // ***** Overrides
   // #################################################################################################
   // ===================================================================================================
   // This runs once, when the plugin is enabled.
   // ===================================================================================================
   @Override
   public void onEnable() {
      // pdfFile and logger must be set before sqlInit, because its error paths log using both.
      // Both are static, so every method reads the same values.
      pdfFile = this.getDescription();
      // The class is both the plugin and its own listener, so every @EventHandler method below is
      // registered here.
      this.getServer().getPluginManager().registerEvents(this, this);
      logger = Logger.getLogger("Minecraft");
      logger.info("[" + pdfFile.getName() + "] Protects item frames and their contents from theives.  ");
      logger.info("[" + pdfFile.getName() + "] Does not protect item frames from being moved or destroyed -- use a grief protection or plot claim plugin for that. ");
      this.sqlInit(DB_NAME);         
   }
   // ===================================================================================================
   // This runs when a player joins the server.
   // If they are an OP without an OP Stick, we give them one.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void playerJoin(PlayerJoinEvent event) {
      Player player = event.getPlayer();
      if (player.isOp()) {
         // Both hands and every slot are searched, so an OP already carrying the stick anywhere is
         // not given another. The check runs on every join, not only the first.
         if (!playerHasItem(player, OP_STICK)) giveStick(player);      
      }
   }
   // ===================================================================================================
   // This returns true if the player is holding an OP Stick, false if otherwise.
   // An OP Stick is a regular stick, or a DEBUG_STICK
   // ===================================================================================================
   private boolean opStick(Player player) {
      // Both hands are checked, and a plain STICK counts as well as OP_STICK. So an OP holding an
      // ordinary stick passes every OP check in the handlers.
      boolean stick = false;
      if (player.getInventory().getItemInMainHand().getType().equals(Material.STICK)) {
         stick = true;
      }
      else if (player.getInventory().getItemInOffHand().getType().equals(Material.STICK)) {
         stick = true;
      }
      else if (player.getInventory().getItemInMainHand().getType().equals(OP_STICK)) {
         stick = true;
      }
      else if (player.getInventory().getItemInOffHand().getType().equals(OP_STICK)) {
         stick = true;
      }
      return stick;
   }
   // ===================================================================================================
   // This returns true if the specified player possesses one or more of the specified type of item.
   // It just checks the main hand, or off hand or anywhere in the player's inventory.
   // ===================================================================================================
   private boolean playerHasItem(Player player, Material material) {
      PlayerInventory inventory = null;
      int inventoryIx = 0;
      ItemStack itemInHand = null;
      Material inventoryMaterial = null;
      inventory = player.getInventory();
      // See if they're holding it in their main hand.
      itemInHand = inventory.getItemInMainHand();
      if (itemInHand.getType().equals(material)) return true;
      itemInHand = inventory.getItemInOffHand();
      // See if they're holding it in their off hand.
      if (itemInHand.getType().equals(material)) return true;
      // See if it's stored anywhere in their inventory.
      for (inventoryIx = inventory.getSize() - 1; inventoryIx >= 0; inventoryIx--) {
         // Empty slots come back as null, so getType is only called on a filled slot.
         if (inventory.getItem(inventoryIx) != null) {
            inventoryMaterial = inventory.getItem(inventoryIx).getType();
            if (inventoryMaterial == material) return true;
         }
      }
      return false;
   }
   // ===================================================================================================
   // This gives an OP Stick to the specified player.
   // ===================================================================================================
   private void giveStick(Player player) {
      ItemStack item = new ItemStack(OP_STICK);
      giveItemToPlayer(player, item);
      player.sendMessage("<ITEMFRAMEPROTECT> You have been given an OP Stick.  You will need it to perform your OP duties. ");
      logger.info("[" + pdfFile.getName() + "] OP player '" + player.getName() + "' was given an OP Stick. ");
   }
   // ===================================================================================================
   // This gives the specified "item" to the specified "player".
   // We give the item to the player by setting their inventory item.
   // ===================================================================================================
   private void giveItemToPlayer(Player player, ItemStack item) {
      PlayerInventory inventoryList = null;
      boolean searching = true;
      int invIx = 0;
      inventoryList = player.getInventory();
      // A hand whose stack amount is 0 is taken as empty. The item goes to the main hand first,
      // then the off hand, then the lowest-numbered empty slot.
      if (inventoryList.getItemInMainHand().getAmount() == 0) {
         inventoryList.setItemInMainHand(item);
         player.updateInventory();
      }
      else if (inventoryList.getItemInOffHand().getAmount() == 0) {
         inventoryList.setItemInOffHand(item);
         player.updateInventory();
      }
      else {
         // -----------------------------------------------------------------------------------------------
         // Enumerate each inventory slot.
         // Find the first empty one and put it there.
         // -----------------------------------------------------------------------------------------------
         while (searching) {
            // The search stops after the last slot. When no slot is empty, the item is not placed
            // anywhere and only a warning is logged.
            if (invIx >= inventoryList.getSize()) {
               logger.warning("[" + pdfFile.getName() + "] Player '" + player.getName() + "' has no empty inventory slots to be given '" + item.toString() + "'. ");
               searching = false;
            }
            else if (inventoryList.getItem(invIx) == null) {
               inventoryList.setItem(invIx, item);
               player.updateInventory();
               searching = false;
            }
            invIx++;
         }
      }
   }
   // ===================================================================================================
   // This gets a player name from a specified player uuid.
   // It tries the online player first, then enumerates through each offline player.
   // That is an expensive process, so avoid this method as much as possible. 
   // ===================================================================================================
   private String getPlayerNameFromUuid(UUID uuid) {
      String name = null;
      OfflinePlayer[] offlinePlayers = null;
      int playerIndex = 0;
      if (this.getServer().getPlayer(uuid) != null && this.getServer().getPlayer(uuid).getName() != null && this.getServer().getPlayer(uuid).getName().length() > 0) {
         name = this.getServer().getPlayer(uuid).getName();
      }
      offlinePlayers = this.getServer().getOfflinePlayers();
      playerIndex = 0;
      if (name == null) {
         while (playerIndex < offlinePlayers.length && name == null) {
            if (offlinePlayers[playerIndex].getUniqueId().equals(uuid)) name = offlinePlayers[playerIndex].getName();
            playerIndex++;
         }
      }
      else if (name.length() == 0) {
         while (playerIndex < offlinePlayers.length && name == null) {
            if (offlinePlayers[playerIndex].getUniqueId().equals(uuid)) name = offlinePlayers[playerIndex].getName();
            playerIndex++;
         }
      }
      return name;
   }
   // ===================================================================================================
   // This is for protecting strings so they can be stored/retrieved uncorrupted in sqlite.
   // We hex encode the value and apply the # symbol to the front.
   // We can then store the encoded string safely into sqlite.
   // Then use "hexDecode" to restore it to the original data when retrieving.
   // ===================================================================================================
   private static String hexEncode(String textValue) {
      // Each char becomes Integer.toHexString of its code, with no zero padding. So a char gives
      // exactly two hex digits only when its code is 0x10 to 0xFF. UUID text ('0'-'9', 'a'-'f' and
      // '-') always falls in that range: "a1-" encodes to "#61312d". A 36-char UUID becomes "#"
      // plus 72 digits, 73 chars, which fits the varchar(255) columns.
      String hex = "#";
      int ix = 0;
      char[] chars = textValue.toCharArray();
      try {
         for (ix = 0; ix < chars.length; ix++) {
            hex += Integer.toHexString(chars[ix]);
         }
      }
      catch (Exception oops) {
         return "#00";
      }
      return hex;
   }
   // ===================================================================================================
   // This restores encoded data by turning it back to the original textValue.
   // ===================================================================================================
   private static String hexDecode(String hexValue) {
      String textValue = "";
      String hex = "";
      int ix = 0;
      if (hexValue.startsWith("#")) {
         // Digits are read two at a time after the leading "#", so this only inverts hexEncode
         // when every char was encoded as two digits. An odd digit count makes the last substring
         // throw and a bad digit makes parseInt throw; both return " ". A value with no leading
         // "#" decodes to "".
         for (ix = 1; ix < hexValue.length(); ix += 2) {
            try {
               hex = hexValue.substring(ix, ix + 2);
               textValue += (char)Integer.parseInt(hex, 16);
            }
            catch (Exception oops) {
               return " ";
            }         
         }
      }
      return textValue;
   }
   // ===================================================================================================
   // This does first-time setup on the database.
   // Basically it creates a database file if it hasn't been created yet, and then creates a table to
   // store the item frame owners.
   // ===================================================================================================
   private void sqlInit(String dbName) {
      // If sqlOpen failed, connection is null and prepareStatement throws; the catch below logs
      // it. The plugin still enables, the table is never created, and every later owner lookup
      // then returns null.
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      try {
         // Both columns hold hexEncode output of UUID text, not the raw UUID. Every lookup, insert
         // and delete must encode the same way or rows will not match. The frame column is the
         // primary key, so there is at most one owner row per frame.
         statement = connection.prepareStatement("create table if not exists itemframe (frame varchar(255), player varchar(255), primary key(frame));  ");
         sqlUpdate(connection, statement);
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally {
         sqlClose(connection);
      }
   }
   // ###################################################################################################
   // ################################################################################################### 
   // ################################### SQL SERVICE METHODS   ######################################### 
   // ################################################################################################### 
   // ###################################################################################################
   // ===================================================================================================
   // This "opens" a connection to the sqlite file specified by the "dbName" parameter.
   // In fact it creates the file, if necessary.
   // ===================================================================================================
   private Connection sqlOpen(String dbName) {
      Connection connection = null;
      try {
         // ---------------------------------------------------------------------------------------------
         // Load the SQLite JDBC driver.
         // ---------------------------------------------------------------------------------------------
         Class.forName("org.sqlite.JDBC");
         // The file name is relative, so the SQLite JDBC driver resolves it against the server
         // process's working directory, not the plugin's data folder. Every caller opens the same
         // DB_NAME, and each call opens its own connection.
         connection = DriverManager.getConnection("jdbc:sqlite:" + dbName);
      }
      catch (ClassNotFoundException oops) {
         logger.severe("[" + pdfFile.getName() + "] You need the SQLite JBDC library.  DuckDuckGo it. ");
         oops.printStackTrace(System.err);
      }
      catch (SQLException oops) {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      // This is null when the driver class is missing or the open fails. Callers see that as an
      // exception on their first use of the connection.
      return connection;
   }
   // ===================================================================================================
   // This executes the PreparedStatement "statement" as a "query" on the specified "connection" and
   // returns a ResultSet as a result if applicable, or else it returns null.
   // ===================================================================================================
   private ResultSet sqlQuery(Connection connection, PreparedStatement statement) {
      ResultSet data = null;
      try {
         data = statement.executeQuery();
      }
      catch (SQLException oops) {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      // Null on any failure. Callers that call next() on it then land in their own catch.
      return data;
   }
   // ===================================================================================================
   // This executes the PreparedStatement "statement" as an "update" on the specified "connection".
   // A query returns a data result from SQLite.
   // An update does not return a data result.
   // ===================================================================================================
   private void sqlUpdate(Connection connection, PreparedStatement statement) {
      try {
         // Errors are logged and swallowed here, so callers are not told whether the update ran.
         statement.executeUpdate();
      }
      catch (SQLException oops) {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
   }
   // ===================================================================================================
   // This disconnects, or "closes" the database connection from the specified sqlite "connection".
   // ===================================================================================================
   private void sqlClose(Connection connection) {
      if (connection != null) {
         try {
            connection.close();
         }
         catch (SQLException oops) {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
         }
         catch (Exception oops) {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         }
      }
   }
   // ###################################################################################################
   // ################################################################################################### 
   // ###################################### ITEM FRAME SERVICE   ####################################### 
   // ################################################################################################### 
   // ###################################################################################################
   // ===================================================================================================
   // This records the specified player as the owner of the specified item frame.
   // If the item frame is already claimed, the existing claim is kept.
   // ===================================================================================================
   private void claimItemFrame(UUID itemFrameId, UUID playerId) {
      // Each call opens its own connection and closes it in finally, whether the insert worked or
      // not.
      Connection connection = sqlOpen(DB_NAME);
      PreparedStatement statement = null;
      try {
         // Because frame is the primary key, a second insert for the same frame fails and the
         // first owner stays recorded.
         statement = connection.prepareStatement("insert into itemframe values(?, ?); ");
         statement.setString(1, hexEncode(itemFrameId.toString()));
         statement.setString(2, hexEncode(playerId.toString()));
         sqlUpdate(connection, statement);
      }
      catch (SQLException oops) {
         // 19 is the SQLite result code for a constraint violation, which a primary-key clash on
         // the frame column raises.
         if (oops.getErrorCode() == 19) {
            // -----------------------------------------------------------------------------------------
            // We have a duplicate key and that's okay.
            // -----------------------------------------------------------------------------------------
         }
         else {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();      
         }
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally {
         sqlClose(connection);
      }
   }
   // ===================================================================================================
   // This finds the owner of an item frame.
   // If the item frame has no owner, then the return is null.
   // ===================================================================================================
   private UUID getItemFrameOwner(UUID itemFrameId) {
      UUID ownerPlayerId = null;
      Connection connection = sqlOpen(DB_NAME);
      PreparedStatement statement = null;
      ResultSet data = null;
      // Every failure in this method ends in a catch and leaves the result null. That covers a
      // null connection from sqlOpen, a null ResultSet from sqlQuery and a value that does not
      // decode. Callers treat null exactly like an unclaimed frame.
      try {
         statement = connection.prepareStatement("select * from itemframe where frame=?; ");
         statement.setString(1, hexEncode(itemFrameId.toString()));
         data = sqlQuery(connection, statement);
         // A stored value that does not decode to UUID text makes UUID.fromString throw. The
         // generic catch below logs it and the frame is reported as unowned.
         if (data.next()) ownerPlayerId = UUID.fromString(hexDecode(data.getString("player")));
         else ownerPlayerId = null;         
      }
      catch (SQLException oops) {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();      
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally {
         sqlClose(connection);
      }
      return ownerPlayerId;
   }
   // ===================================================================================================
   // This releases the claim on an item frame, if it has one.
   // If no owner exists, it is a no-op -- not a problem.
   // ===================================================================================================
   private void releaseItemFrame(UUID itemFrameId) {
      Connection connection = sqlOpen(DB_NAME);
      PreparedStatement statement = null;
      try {
         statement = connection.prepareStatement("delete from itemframe where frame=?; ");
         statement.setString(1, hexEncode(itemFrameId.toString()));
         // executeUpdate is called directly here, so its SQLException reaches the catch below
         // rather than sqlUpdate's handler. Deleting a frame that has no row affects zero rows and
         // raises nothing.
         statement.executeUpdate();
      }
      catch (SQLException oops) {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();      
      }
      catch (Exception oops) {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally {
         sqlClose(connection);
      }
   }
   // ###################################################################################################
   // ################################################################################################### 
   // ################################### EVENT HANDLER METHODS   ######################################## 
   // ################################################################################################### 
   // ###################################################################################################
   // ===================================================================================================
   // This event handler runs when an item frame is placed.
   // We claim the item frame for the player who placed it.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void hangingPlaceEventHandler(HangingPlaceEvent event) {
      if (!event.isCancelled()) {
         Hanging entity = event.getEntity();
         // Only item frames are claimed; other Hanging entities such as paintings never get a row.
         if (entity instanceof ItemFrame) {
            // The placing player becomes the owner. If the frame already has a row, the insert
            // fails and the first owner is kept.
            claimItemFrame(entity.getUniqueId(), event.getPlayer().getUniqueId());
         }
      }
   }
   // ===================================================================================================
   // This event handler runs when an item frame is removed.
   // Only the owner of the item frame is allowed to break it.
   // Op's are allowed to break any item frame provided they are holding an OP Stick.
   // This also prevents griefing.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void hangingBreakByEntityEventHandler(HangingBreakByEntityEvent event) {
      UUID ownerId = null;
      if (!event.isCancelled()) {
         if (event.getEntity() instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame)event.getEntity();
            ownerId = getItemFrameOwner(itemFrame.getUniqueId());
            // A break with no known remover is cancelled whether or not the frame is owned. The
            // owner lookup above has already run by then.
            if (event.getRemover() == null) {
               // -----------------------------------------------------------------------------------------
               // Without a known remover, don't allow the event to proceed.
               // -----------------------------------------------------------------------------------------
               event.setCancelled(true);
            }
            else if (ownerId == null) {
               // -----------------------------------------------------------------------------------------
               // The item frame has no owner, so it may be broken.  We just leave it "unclaimed".
               // -----------------------------------------------------------------------------------------
            }
            else if (event.getRemover() instanceof Player) {
               Player player = (Player)event.getRemover();
               // --------------------------------------------------------------------------------------
               // Only the owner of the item frame may break it, or an admin with an OP stick.
               // --------------------------------------------------------------------------------------
               if (player.getUniqueId().equals(ownerId)) {
                  // The owner may remove it.  hangingBreakEventHandler releases the claim once it goes ahead.
               }
               else if (player.isOp()) {
                  // opStick also accepts a plain stick in either hand.
                  if (opStick(player)) {
                     // OPs with an OP stick may remove it.
                  }
                  else {
                     event.setCancelled(true);                  
                     player.sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to remove that item frame. ");
                  }
               }
               else {
                  event.setCancelled(true);
                  player.sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
               }
            }
            else {
               // Any remover that is not a player is cancelled, but only for owned frames; unowned
               // frames were let through above.
               event.setCancelled(true);
            }
         }
      }
   }
   // ===================================================================================================
   // This releases the claim when an item frame entity is broken, once no handler has cancelled that.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.MONITOR)
   public void hangingBreakEventHandler(HangingBreakEvent event) {
      // MONITOR runs after every NORMAL handler, including the by-entity handler above, so the
      // cancelled flag read here is final. The claim row is deleted only when the break is not
      // cancelled.
      Hanging entity = event.getEntity();
      if (!event.isCancelled() && entity instanceof ItemFrame) {
         releaseItemFrame(entity.getUniqueId());
      }
   }
   // ===================================================================================================
   // This event handler runs when an entity is damaged by an entity.
   // If the entity that's being damaged is an item frame, and the "culprit" is not the owner, then
   // protect the item frame.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void entityDamageByEntityEventHandler(EntityDamageByEntityEvent event) {
      // Hitting a frame is also how its item is knocked out, so this check guards the contents as
      // well as the frame.
      if (!event.isCancelled()) {
         Entity entity = event.getEntity();
         if (entity instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame)entity;
            Entity damager = event.getDamager();
            // A damager that is not a player is cancelled before any owner lookup, so unclaimed
            // frames are protected from it too.
            if (damager instanceof Player) {
               Player eventPlayer = (Player)damager;
               UUID ownerId = null;
               if (itemFrame == null) {
               }
               else {
                  // Only player damagers reach the owner lookup. Three cases leave the event
                  // alone: an unclaimed frame, the owner, or an OP for whom opStick is true.
                  ownerId = getItemFrameOwner(itemFrame.getUniqueId());
                  if (ownerId == null) {
                     // --------------------------------------------------------------------------------
                     // This item frame has no owner, so allow it to proceed.
                     // --------------------------------------------------------------------------------
                  }
                  else if (eventPlayer.getUniqueId().equals(ownerId)) {
                     // --------------------------------------------------------------------------------
                     // The owner of the frame is destroying it.  Don't cancel the event.
                     // --------------------------------------------------------------------------------
                  }
                  else if (eventPlayer.isOp()) {
                     if (opStick(eventPlayer)) {
                        // OPs with an OP stick may destroy it.
                     }
                     else {
                        event.setCancelled(true);                  
                        eventPlayer.sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to destroy that item frame. ");
                     }
                  }
                  else {
                     event.setCancelled(true);
                     eventPlayer.sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
                  }
               }
            }
            else {
               // -----------------------------------------------------------------------------------------
               // Protect against damage caused by entities.  Fires shot from dispensers, etc.
               // -----------------------------------------------------------------------------------------
               event.setCancelled(true);
            }
         }
      }
   }
   // ===================================================================================================
   // This event handler runs when a player right-clicked an entity.
   // If the entity right-clicked is an item frame, and the player is not the owner of that frame,
   // then it is treated as theft and the player is blocked.
   // OPs are allowed only while wielding an OP stick.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void playerInteractEntityEventHandler(PlayerInteractEntityEvent event) {
      UUID ownerId = null;
      if (!event.isCancelled()) {
         Player player = event.getPlayer();
         // Right-clicking a frame places or turns its item. A non-owner is refused both, and an OP
         // needs a stick, the same as for breaking.
         if (event.getRightClicked() instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame)event.getRightClicked();
            ownerId = getItemFrameOwner(itemFrame.getUniqueId());
            if (ownerId == null) {
               // --------------------------------------------------------------------------------
               // This item frame has no owner, so allow it to proceed.
               // --------------------------------------------------------------------------------
            }
            else if (player.getUniqueId().equals(ownerId)) {
               // -----------------------------------------------------------------------------------------
               // The owner is taking something out of his/her own item frame.  Legit behavior.
               // -----------------------------------------------------------------------------------------
            }
            else {
               if (player.isOp()) {
                  if (opStick(player)) {
                     // OPs with an OP stick may use it.
                  }
                  else {  
                     event.setCancelled(true);                  
                     player.sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to place something in that item frame. ");
                  }
               }
               else {
                  event.setCancelled(true);
                  player.sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
               }
            }
         }
      }
   }
   // ===================================================================================================
   // This runs when a block is broken.
   // If an item frame is being broken, and the player is not the owner of the item frame, deny it.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void blockBreakEventHandler(BlockBreakEvent event) {
      boolean protect = false;
      UUID itemFrameOwnerId = null;
      List<Entity> entities = null;
      Entity entity = null;
      ItemFrame itemFrame = null;
      if (!event.isCancelled()) {
         // Frames are matched by the block coordinates of their own location. A frame matches if
         // it sits in the broken block itself or in its north, south, east or west neighbour at
         // the same Y. For a block at (10, 64, -3) the checked cells are (10,64,-3), (10,64,-4),
         // (10,64,-2), (11,64,-3) and (9,64,-3). Cells at Y+1 and Y-1 are not compared.
         Location blockLocation = event.getBlock().getLocation();
         Location northLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() - 1);
         Location southLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() + 1);
         Location eastLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() + 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         Location westLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() - 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         // Every entity in the world is scanned on each block break. Each frame that matches costs
         // one database open, query and close.
         entities = blockLocation.getWorld().getEntities();
         for (int entityIx = 0; entityIx < entities.size(); entityIx++) {
            entity = entities.get(entityIx);
            if (entity instanceof ItemFrame) {
               itemFrame = (ItemFrame)entity;
               // --------------------------------------------------------------------------------------
               // We have to check 5 locations:
               // 1) The block itself.  Same X, Same Y, Same Z.
               // 2) North of the block.  Same X, Same Y, Same Z -1.
               // 3) South of the block.  Same X, Same Y, Same Z + 1.
               // 4) East of the block.  Same X + 1, Same Y, Same Z.
               // 5) West of the block.  Same X - 1, Same Y, Same Z.
               // --------------------------------------------------------------------------------------
               if ((itemFrame.getLocation().getBlockX() == blockLocation.getBlockX() && itemFrame.getLocation().getBlockY() == blockLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == blockLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == northLocation.getBlockX() && itemFrame.getLocation().getBlockY() == northLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == northLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == southLocation.getBlockX() && itemFrame.getLocation().getBlockY() == southLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == southLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == eastLocation.getBlockX() && itemFrame.getLocation().getBlockY() == eastLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == eastLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == westLocation.getBlockX() && itemFrame.getLocation().getBlockY() == westLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == westLocation.getBlockZ())) {
                  // protect is only ever set to true, so one frame owned by someone else among
                  // several matches is enough to protect the block. Frames that are unclaimed or
                  // owned by the breaking player never clear it.
                  itemFrameOwnerId = getItemFrameOwner(itemFrame.getUniqueId());
                  if (event.getPlayer() == null) {
                     // -----------------------------------------------------------------------------------
                     // Without a player, protect any owned item frame.
                     // -----------------------------------------------------------------------------------
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else {
                        protect = true;
                     }
                  }
                  else {
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else if (event.getPlayer().getUniqueId().equals(itemFrameOwnerId)) {
                        // Allow it.
                     }
                     else {
                        // If you're an admin, it's okay as long as you use an OP Stick.
                        protect = true;
                     }
                  }
               }
            }
         }
         // The OP check runs once, after the scan, so an OP holding a stick passes however many
         // owned frames were matched.
         if (protect) {
            if (event.getPlayer().isOp()) {
               if (opStick(event.getPlayer())) {
                  // It's okay for an OP to break an item frame with an OP stick.
               }
               else {
                  event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to move that item frame. ");
                  event.setCancelled(true);
               }
            }
            else {
               event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
               event.setCancelled(true);
            }
         }
      }
   }
   // ===================================================================================================
   // This runs when a block is damaged.
   // If an item frame is being broken, and the player is not the owner of the item frame, deny it.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void blockDamageEventHandler(BlockDamageEvent event) {
      // This uses the same scan and rules as blockBreakEventHandler. BlockDamageEvent fires when a
      // player starts hitting a block, before any BlockBreakEvent for it.
      boolean protect = false;
      UUID itemFrameOwnerId = null;
      List<Entity> entities = null;
      Entity entity = null;
      ItemFrame itemFrame = null;
      if (!event.isCancelled()) {
         Location blockLocation = event.getBlock().getLocation();
         Location northLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() - 1);
         Location southLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() + 1);
         Location eastLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() + 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         Location westLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() - 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         entities = blockLocation.getWorld().getEntities();
         for (int entityIx = 0; entityIx < entities.size(); entityIx++) {
            entity = entities.get(entityIx);
            if (entity instanceof ItemFrame) {
               itemFrame = (ItemFrame)entity;
               // --------------------------------------------------------------------------------------
               // We have to check 5 locations:
               // 1) The block itself.  Same X, Same Y, Same Z.
               // 2) North of the block.  Same X, Same Y, Same Z -1.
               // 3) South of the block.  Same X, Same Y, Same Z + 1.
               // 4) East of the block.  Same X + 1, Same Y, Same Z.
               // 5) West of the block.  Same X - 1, Same Y, Same Z.
               // --------------------------------------------------------------------------------------
               if ((itemFrame.getLocation().getBlockX() == blockLocation.getBlockX() && itemFrame.getLocation().getBlockY() == blockLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == blockLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == northLocation.getBlockX() && itemFrame.getLocation().getBlockY() == northLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == northLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == southLocation.getBlockX() && itemFrame.getLocation().getBlockY() == southLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == southLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == eastLocation.getBlockX() && itemFrame.getLocation().getBlockY() == eastLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == eastLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == westLocation.getBlockX() && itemFrame.getLocation().getBlockY() == westLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == westLocation.getBlockZ())) {
                  itemFrameOwnerId = getItemFrameOwner(itemFrame.getUniqueId());
                  if (event.getPlayer() == null) {
                     // -----------------------------------------------------------------------------------
                     // Without a player, protect any owned item frame.
                     // -----------------------------------------------------------------------------------
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else {
                        protect = true;
                     }
                  }
                  else {
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else if (event.getPlayer().getUniqueId().equals(itemFrameOwnerId)) {
                        // Allow it.
                     }
                     else {
                        // If you're an admin, it's okay as long as you use an OP Stick.
                        protect = true;
                     }
                  }
               }
            }
         }
         if (protect) {
            if (event.getPlayer().isOp()) {
               if (opStick(event.getPlayer())) {
                  // It's okay for an OP to break an item frame with an OP stick.
               }
               else {
                  event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to move that item frame. ");
                  event.setCancelled(true);
               }
            }
            else {
               event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
               event.setCancelled(true);
            }
         }
      }
   }
   // ===================================================================================================
   // This runs when a block is ignited, such as by player action, or lava.
   // If an item frame is being broken, and the player is not the owner of the item frame, deny it.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void blockIgniteEventHandler(BlockIgniteEvent event) {
      // This uses the same scan as blockBreakEventHandler. Unlike that handler, it checks for a
      // null player before the OP checks.
      boolean protect = false;
      UUID itemFrameOwnerId = null;
      List<Entity> entities = null;
      Entity entity = null;
      ItemFrame itemFrame = null;
      if (!event.isCancelled()) {
         Location blockLocation = event.getBlock().getLocation();
         Location northLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() - 1);
         Location southLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() + 1);
         Location eastLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() + 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         Location westLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() - 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
         entities = blockLocation.getWorld().getEntities();
         for (int entityIx = 0; entityIx < entities.size(); entityIx++) {
            entity = entities.get(entityIx);
            if (entity instanceof ItemFrame) {
               itemFrame = (ItemFrame)entity;
               // --------------------------------------------------------------------------------------
               // We have to check 5 locations:
               // 1) The block itself.  Same X, Same Y, Same Z.
               // 2) North of the block.  Same X, Same Y, Same Z -1.
               // 3) South of the block.  Same X, Same Y, Same Z + 1.
               // 4) East of the block.  Same X + 1, Same Y, Same Z.
               // 5) West of the block.  Same X - 1, Same Y, Same Z.
               // --------------------------------------------------------------------------------------
               if ((itemFrame.getLocation().getBlockX() == blockLocation.getBlockX() && itemFrame.getLocation().getBlockY() == blockLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == blockLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == northLocation.getBlockX() && itemFrame.getLocation().getBlockY() == northLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == northLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == southLocation.getBlockX() && itemFrame.getLocation().getBlockY() == southLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == southLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == eastLocation.getBlockX() && itemFrame.getLocation().getBlockY() == eastLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == eastLocation.getBlockZ()) ||
                  (itemFrame.getLocation().getBlockX() == westLocation.getBlockX() && itemFrame.getLocation().getBlockY() == westLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == westLocation.getBlockZ())) {
                  itemFrameOwnerId = getItemFrameOwner(itemFrame.getUniqueId());
                  if (event.getPlayer() == null) {
                     // -----------------------------------------------------------------------------------
                     // Without a player, protect any owned item frame.
                     // -----------------------------------------------------------------------------------
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else {
                        protect = true;
                     }
                  }
                  else {
                     if (itemFrameOwnerId == null) {
                        // Allow it.
                     }
                     else if (event.getPlayer().getUniqueId().equals(itemFrameOwnerId)) {
                        // Allow it.
                     }
                     else {
                        // If you're an admin, it's okay as long as you use an OP Stick.
                        protect = true;
                     }
                  }
               }
            }
         }
         if (protect) {
            if (event.getPlayer() == null) {
               // Ignited without a player, such as by lava or fire spread.
               event.setCancelled(true);
            }
            else if (event.getPlayer().isOp()) {
               if (opStick(event.getPlayer())) {
                  // It's okay for an OP to break an item frame with an OP stick.
               }
               else {
                  event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> You must be wielding your OP stick to burn that item frame. ");
                  event.setCancelled(true);
               }
            }
            else {
               event.getPlayer().sendMessage("<ITEMFRAMEPROTECT> That item frame belongs to someone else. ");
               event.setCancelled(true);
            }
         }
      }
   }
   // ===================================================================================================
   // This runs when a block explodes.
   // Blocks with an owned item frame on or beside them are removed from the explosion.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void blockExplodeEventHandler(BlockExplodeEvent event) {
      boolean protect = false;
      UUID itemFrameOwnerId = null;
      List<Entity> entities = null;
      Entity entity = null;
      ItemFrame itemFrame = null;
      if (!event.isCancelled()) {
         List<Block> blocks = event.blockList();
         // The list is walked from the end so that blocks.remove(blockIndex) does not shift
         // entries not yet visited. A block removed from blockList is not destroyed, while the
         // rest of the explosion goes ahead.
         for (int blockIndex = blocks.size() - 1; blockIndex >= 0; blockIndex--) {
            // protect is reset for each block, so a protected block does not carry its protection
            // over to the next one.
            protect = false;
            Block block = blocks.get(blockIndex);
            Location blockLocation = block.getLocation();
            Location northLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() - 1);
            Location southLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() + 1);
            Location eastLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() + 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
            Location westLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() - 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
            // The whole world's entities are scanned once per block in the blast. A 100-block
            // blast in a world of 1,000 entities means 100,000 entity checks, plus one database
            // query per matching frame.
            entities = block.getLocation().getWorld().getEntities();
            for (int entityIndex = entities.size() - 1; entityIndex >= 0; entityIndex--) {
               entity = entities.get(entityIndex);
               if (entity instanceof ItemFrame) {
                  itemFrame = (ItemFrame)entity;
                  // --------------------------------------------------------------------------------------
                  // We have to check 5 locations:
                  // 1) The block itself.  Same X, Same Y, Same Z.
                  // 2) North of the block.  Same X, Same Y, Same Z -1.
                  // 3) South of the block.  Same X, Same Y, Same Z + 1.
                  // 4) East of the block.  Same X + 1, Same Y, Same Z.
                  // 5) West of the block.  Same X - 1, Same Y, Same Z.
                  // --------------------------------------------------------------------------------------
                  if ((itemFrame.getLocation().getBlockX() == blockLocation.getBlockX() && itemFrame.getLocation().getBlockY() == blockLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == blockLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == northLocation.getBlockX() && itemFrame.getLocation().getBlockY() == northLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == northLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == southLocation.getBlockX() && itemFrame.getLocation().getBlockY() == southLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == southLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == eastLocation.getBlockX() && itemFrame.getLocation().getBlockY() == eastLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == eastLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == westLocation.getBlockX() && itemFrame.getLocation().getBlockY() == westLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == westLocation.getBlockZ())) {
                     itemFrameOwnerId = getItemFrameOwner(itemFrame.getUniqueId());
                     if (itemFrameOwnerId == null) {
                        // Allow it.                     
                     }
                     else {
                        // Protect downstream -- means don't destroy this block in this event!!!
                        protect = true;
                     }
                  }
               }               
            }
            if (protect) {
               blocks.remove(blockIndex);
            }
         }
      }
   }
   // ===================================================================================================
   // This runs when an entity causes explosions -- gunpowder, creepers, etc.
   // Blocks with an owned item frame on or beside them are removed from the explosion.
   // ===================================================================================================
   @EventHandler(priority = EventPriority.NORMAL)
   public void entityExplodeEventHandler(EntityExplodeEvent event) {
      boolean protect = false;
      UUID itemFrameOwnerId = null;
      List<Entity> entities = null;
      Entity entity = null;
      ItemFrame itemFrame = null;
      if (!event.isCancelled()) {
         List<Block> blocks = event.blockList();
         // This uses the same backward walk and per-block reset as blockExplodeEventHandler. A
         // block is kept only when an owned frame sits on it or beside it.
         for (int blockIndex = blocks.size() - 1; blockIndex >= 0; blockIndex--) {
            protect = false;
            Block block = blocks.get(blockIndex);
            Location blockLocation = block.getLocation();
            Location northLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() - 1);
            Location southLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX(), blockLocation.getBlockY(), blockLocation.getBlockZ() + 1);
            Location eastLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() + 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
            Location westLocation = new Location(blockLocation.getWorld(), blockLocation.getBlockX() - 1, blockLocation.getBlockY(), blockLocation.getBlockZ());
            entities = block.getLocation().getWorld().getEntities();
            for (int entityIndex = entities.size() - 1; entityIndex >= 0; entityIndex--) {
               entity = entities.get(entityIndex);
               if (entity instanceof ItemFrame) {
                  itemFrame = (ItemFrame)entity;
                  // --------------------------------------------------------------------------------------
                  // We have to check 5 locations:
                  // 1) The block itself.  Same X, Same Y, Same Z.
                  // 2) North of the block.  Same X, Same Y, Same Z -1.
                  // 3) South of the block.  Same X, Same Y, Same Z + 1.
                  // 4) East of the block.  Same X + 1, Same Y, Same Z.
                  // 5) West of the block.  Same X - 1, Same Y, Same Z.
                  // --------------------------------------------------------------------------------------
                  if ((itemFrame.getLocation().getBlockX() == blockLocation.getBlockX() && itemFrame.getLocation().getBlockY() == blockLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == blockLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == northLocation.getBlockX() && itemFrame.getLocation().getBlockY() == northLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == northLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == southLocation.getBlockX() && itemFrame.getLocation().getBlockY() == southLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == southLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == eastLocation.getBlockX() && itemFrame.getLocation().getBlockY() == eastLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == eastLocation.getBlockZ()) ||
                     (itemFrame.getLocation().getBlockX() == westLocation.getBlockX() && itemFrame.getLocation().getBlockY() == westLocation.getBlockY() && itemFrame.getLocation().getBlockZ() == westLocation.getBlockZ())) {
                     itemFrameOwnerId = getItemFrameOwner(itemFrame.getUniqueId());
                     if (itemFrameOwnerId == null) {
                        // Allow it.                     
                     }
                     else {
                        // Protect downstream -- means don't destroy this block in this event!!!
                        protect = true;
                     }
                  }
               }               
            }
            if (protect) {
               blocks.remove(blockIndex);
            }
         }
      }
   }
} /* ####################################### END OF FILE ############################################## */
