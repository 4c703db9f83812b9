/*
 * Runs a farm scene: the plots and animals of the farm in mapId, the player's stocks of seeds,
 * tools, products and rewards, and the menus that act on them. The shared static state is filled
 * by loadFarm, setStock and the on... handlers, while the player's acts leave as requests through
 * Requests. An act on a plot first goes through startAction, which sets pendingAction and walks
 * the avatar to the target; onExit times the act once the avatar stands there, finishAction
 * applies its local effect, and processQueue then starts the next deferred act, scan step or
 * queued plot. update reads keys and the pointer for selection and walking, onExit also grows the
 * plots each second and reloads the farm every 300 seconds on scenes 24 and 53, and menu entries
 * carry code numbers that onKeyPressed, onPointerPressed and onCommand switch on.
 */
package unnamed;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** The farm: its plots and animals, their stock, the shop, the routes and the farm's menus. */
public final class MapBattleScene extends BaseScreen {

   /**
    * The one scene getInstance creates on its first call and returns afterwards; onKeyPressed's
    * exit case goes through it as well.
    */
   public static MapBattleScene current;
   /**
    * Id of the farm on show. Where it equals GameMidlet.player.id the farm is the player's own,
    * which the owner-only acts test: harvest, upgrade offers, inventory, routes, chest and the
    * owner's commands. The plot and animal requests carry it.
    */
   public static int mapId;
   /**
    * Name drawn by the farm's sign in paintExtra: the player's own, or on another farm the
    * friend's name from FriendRegistry.
    */
   private String ownerName;
   /**
    * The farm's FarmPlot objects in plot-index order, the same index findCellIndex gives for a
    * cell; loadFarm replaces it. onItemBought sets it to null after an animal is bought, which
    * loadFarm reads as the sign to lay the farm out again.
    */
   public static Vector plots;
   /**
    * Seed records the player holds. The seed menus keep positions in this list, so SowSeedItem's
    * index and plantSeed's seedIndex must still match it when used; plantAt takes one seed off and
    * drops the record at zero.
    */
   private static Vector seedStock = new Vector();
   /**
    * Tools, feed and remedies held, matched to their FarmItemDef by id through findItemDef;
    * onItemBought merges bought items with an id of 111 or more into it.
    */
   public static Vector toolStock = new Vector();
   /**
    * Items from harvests whose seed gives an item, and from the chest; the storage tab lists them
    * for sale.
    */
   public static Vector rewardStock = new Vector();
   /**
    * Products of harvests and of animals; setStock names them through prepareItem.
    */
   public static Vector productStock;
   /**
    * Pixel places of the product slots, one per animal kind that yields, each a Point whose index
    * is the kind's id; placeProductSlots fills them on a full rebuild.
    */
   public static Vector penSlots;
   public static Vector barnSlots;
   /**
    * The farm's animals, typed by typedActor; replaced on a full rebuild, otherwise refreshed in
    * place by refreshActors so the ones already on the map keep their place.
    */
   public static Vector actors = new Vector();
   /**
    * Feed thrown but not yet taken: slot 0 for pen animals (kind 1), slot 1 for the rest. Their
    * sizes are subtracted from the held count, so dropFeed throws no more than the count minus
    * what is already queued; a visit to another farm empties them.
    */
   public static Vector[] feedQueues = new Vector[2];
   public static Image[] frameImages;
   public static String statusText;
   public static Image emptyCellImage;
   public static Image arrowImage;
   public static Image cursorImage;
   public static SpriteSheet smallSprite;
   public static SpriteSheet leftSprite;
   public static SpriteSheet rightSprite;
   public static SpriteSheet markerSprite;
   public static SpriteSheet tileSprite;
   public static SpriteSheet iconSprite;
   /**
    * Top-left cells (column, row) of the four plot blocks, set by findMarkers. Each block holds
    * blockSize plots in columns of blockWidth, numbered down each column: plot i of a block sits
    * at column x + i / 4, row y + i % 4.
    */
   public Point[] plotBlocks;
   /**
    * Cells the yard and the pasture span: the actor classes' extraWidth plus the columns the reply
    * adds; the pasture's width bounds where loadFarm's spawn lands.
    */
   public static int yardWidth;
   public static int pastureWidth;
   /**
    * Tile code for each plot state of setState: 1 cleared, 2 empty, 3 thirsty, 4 growing; entry 0
    * is the tile at which layoutPlots stops its walk.
    */
   private byte[] plotTiles = {33, 34, 35, 36, 37};
   private byte[] upgradedPlotTiles = {33, 34, 35, 36, 37}; // as level 1's: the thirsty plot is 36 at either level
   /**
    * Listeners that came while an act was pending (queueAction); processQueue runs the oldest one
    * after each finished act.
    */
   private Vector deferred = new Vector();
   /**
    * True while onPointerPressed 10 steps through the animals in need; it keeps updateSelection
    * from moving the cursor and makes processQueue return to the scan after each act.
    */
   public static boolean scanning = false;
   public static boolean lockedInput = false;
   /**
    * Map cell (column, row) that plot acts aim at; updateSelection and the pointer set it, -1 when
    * no plot cell is ahead. A full rebuild makes a new Point.
    */
   public static Point cursor;
   /**
    * Pixel places findMarkers found on the map: the sign for the owner's name, and the yard and
    * pasture starts whose columns loadFarm repeats.
    */
   public static Point signPos;
   public static Point yardPos;
   public static Point pasturePos;
   /**
    * The act under way, -1 for none: 0 clear, 1 water, 2 a tool of subType 1, 4 aims at the
    * selected animal's cell, otherwise the tool's own subType. onExit indexes stepTable's five
    * rows with it.
    */
   public static byte pendingAction = -1;
   /**
    * Frame of the avatar's act animation, read from stepTable by onExit.
    */
   public static byte animFrame;
   /**
    * Cell the pending act aims at, or null; finishAction finds its plot by column and row.
    */
   private Point actionTarget;
   /**
    * Steps by 2 and wraps at 10, so it takes 0, 2, 4, 6 and 8: stepTable's row then yields its
    * first frame three times and its second twice.
    */
   private int animTick;
   /**
    * A plot block holds 12 plots in 3 columns of blockWidth = 4 rows; findCellIndex, layoutPlots
    * and the selection keys (index % 12 % 4) all rely on these sizes.
    */
   private static int blockSize = 12;
   private static int blockWidth = 4;
   /**
    * Item id of the pending act; -1 marks the plain clear and water that finishAction applies
    * itself.
    */
   public static int actionItem = -1;
   /**
    * Plot index under the selection arrow, -1 outside a selection; the arrow keys move it a row or
    * a column at a time.
    */
   public static int selectedIndex = -1;
   /**
    * Counts onExit runs while an act is pending; on the 11th run finishAction ends the act.
    */
   private int animStep;
   /**
    * Time of the last reload on the farm scenes; onExit asks for the farm again once 300 seconds
    * have passed.
    */
   private long lastReload;
   /**
    * When the plots last grew by a second; loadFarm restarts it.
    */
   private long lastSecondTick;
   /**
    * onExit counts it up past 250, then a random animal speaks its needs and it starts again.
    */
   private static int idleTicks = 0;
   private static final byte[][] stepTable;
   /**
    * Entries set as the scene's soft keys: plotMenu on the right key by a plot, farmMenu on the
    * left, actorMenu by an animal, pastureMenu by the tiles updateSelection tests for the pasture;
    * cancel and skip serve a scan. onEnter makes the first four anew.
    */
   private static MenuEntry plotMenu;
   private static MenuEntry farmMenu;
   private static MenuEntry actorMenu;
   private static MenuEntry pastureMenu;
   private static MenuEntry cancelMenu;
   private static MenuEntry skipMenu;
   /** The farm menu's way out to the farm's map (scene 25, exitToFarmMap), made with the scene. */
   private static MenuEntry exitMenu;
   /** Labels of the farm menu's entries for many plots at once (collect, 9) and for the animals in need (scan, 10). */
   private static final String collectLabel = StringDecoder.decode(new char[0], -12203);
   private static final String scanLabel = StringDecoder.decode(new char[0], -12204);
   /** The farm menu's daily gift (16), made with the scene. */
   private static MenuEntry giftMenu;
   /** The farm menu's own commands (onKeyPressed): 3, 5, 9 and 13, each paid in either currency (PaidCommand); 11, 12, 17, 19. */
   private static final byte[] commandCodes = {3, 5, 9, 13, 11, 12, 17, 19};
   /**
    * One label for each entry of commandCodes, in the same order.
    */
   private static final String[] commandLabels = StringDecoder.table(-12430, 8);
   public static RewardBox chest;
   /**
    * The home and close entries buildBaseMenu appends, shown by onCommand 1.
    */
   public Vector menuItems = new Vector();
   /**
    * True between beginSelection and onCommand 5; while set, a tap on a plot picks it instead of
    * running the right key.
    */
   private boolean inSelection = false;
   /**
    * The selection picks growing plots to tend (the collect, code 9) rather than empty or dead
    * plots to sow.
    */
   private boolean collecting = false;
   /**
    * Seed index of the selection, -1 outside one; a collect selection uses 0. While it is not -1
    * onExit leaves the cursor alone and update tends the queued plots on arrival.
    */
   public static int selectionSeed;
   Unit servedActor;
   /**
    * Tenth of a second at which the act began at its target, -1 until the avatar stands there; it
    * also times the pose swaps.
    */
   private long actionStartTick = -1L;
   /**
    * A press on a plot cell is held; updateSelection waits until it ends.
    */
   public static boolean plotPressed;
   /**
    * The avatar walks to a tapped plot or a queued one; update acts once it stands still exactly
    * at its target.
    */
   private boolean movePending;
   /**
    * Plots marked in a selection, each a Point of its cell whose index is the plot index; the
    * first one is walked to and tended next.
    */
   private Vector queuedMoves = new Vector();
   private boolean dragging = false;
   /**
    * Counts 0 to 7; the arrow bobs by blinkTick / 2, so 0 to 3 pixels.
    */
   private int blinkTick = 0;
   public static byte mapKind;
   /**
    * Columns the reply adds after the pasture's and the yard's marker columns.
    */
   public static byte yardColumns;
   public static byte pastureColumns;
   /**
    * Asks the next loadFarm for a full rebuild even while a farm scene shows.
    */
   public static boolean forceLoad;
   /**
    * Position the avatar takes again after a rebuild, -1 for none.
    */
   public static int restoreX;
   public static int restoreY;
   /**
    * Seconds until the route can run again; onExit takes one off each second, and at 0
    * onKeyPressed 2 sends command 92 instead of paying to skip the wait.
    */
   public static int routeTimeLeft;
   /**
    * Current route, above 0 while one runs; showRoutes then adds the second tab with the
    * countdown.
    */
   public static short routeId;
   /**
    * Whether loadFarm lays the map out; enter sets it for one call, and loadFarm puts it back to
    * true afterwards.
    */
   private boolean reloadMap = true;
   /**
    * Animal index the scan has reached; onCommand 8 starts it over at 0.
    */
   private int scanIndex = 0;
   public static int spareA;
   public static int spareB;
   /** Hidden texts of the session's marks (GameData.prepareSession, GameDataStore.saveConfig). */
   public static String title = StringDecoder.decode(new char[0], -12200);
   public static String valueSuffix = StringDecoder.decode(new char[0], -12201);

   /**
    * Created lazily; the constructor also loads the images and builds the menus, so the first call
    * does that work.
    */
   public static MapBattleScene getInstance() {
      if(current == null) {
         current = new MapBattleScene();
      }

      return current;
   }

   @Override
   public final void enterFullScreen() {
      super.enterFullScreen();
      MainCanvas.keyHeld[5] = false; // a fire held from the screen before (a grid's choice) is not the farm's
   }

   /**
    * Loads the shared pictures once: a loaded tile sheet marks the work as done. Sheet frames are
    * given in map units times GameScreen.scale, so a 24-unit tile frame is 48 pixels at scale 2.
    * The pack is opened before the lookups and released after them.
    */
   public static void loadImages() {
      if(tileSprite != null) {
         return;
      }
      PackedResources.init(StringTable.imagePack);
      char[] cs = new char[3 + 1];
      cs[3] ^= 0x5651;
      emptyCellImage = PackedResources.findImage(StringDecoder.decode(cs, 10532 << 16 | 0x4c));
      char[] cs1 = new char[0 + 1];
      cs1[0] ^= 0x71d4;
      tileSprite = SpriteSheet.load(StringDecoder.decode(cs1, 7859 << 16 | 0x1e67), 24 * GameScreen.scale, 24 * GameScreen.scale);
      char[] cs2 = new char[0 + 1];
      cs2[0] ^= 0x640c;
      smallSprite = SpriteSheet.load(StringDecoder.decode(cs2, 12626 << 16 | 0x2ce9), 16 * GameScreen.scale, 16 * GameScreen.scale);
      Image[] images = frameImages = new Image[2];
      char[] cs3 = new char[0 + 1];
      cs3[0] ^= 0x5d03;
      images[0] = PackedResources.findImage(StringDecoder.decode(cs3, 29488 << 16 | 0x29aa));
      Image[] images1 = frameImages;
      char[] cs4 = new char[0 + 1];
      cs4[0] ^= 0x2d75;
      images1[1] = PackedResources.findImage(StringDecoder.decode(cs4, 16783 << 16 | 0x4983));
      char[] cs5 = new char[0 + 1];
      cs5[0] ^= 0x171b;
      leftSprite = SpriteSheet.load(StringDecoder.decode(cs5, 23483 << 16 | 0x3ac6), 13 * GameScreen.scale, 9 * GameScreen.scale);
      char[] cs6 = new char[0 + 1];
      cs6[0] ^= 0x15f9;
      rightSprite = SpriteSheet.load(StringDecoder.decode(cs6, 11171 << 16 | 0x3e5d), 27 * GameScreen.scale, 17 * GameScreen.scale);
      char[] cs7 = new char[0 + 1];
      cs7[0] ^= 0x729e;
      markerSprite = SpriteSheet.load(StringDecoder.decode(cs7, 5127 << 16 | 0x17c2), 13 * GameScreen.scale, 13 * GameScreen.scale);
      char[] cs8 = new char[0 + 1];
      cs8[0] ^= 0x32ef;
      cursorImage = PackedResources.findImage(StringDecoder.decode(cs8, 15181 << 16 | 0x11af));
      PackedResources.release();
   }

   /**
    * Makes fresh plot, farm, animal and pasture entries and puts the farm menu on the left key.
    */
   public final void onEnter() {
      plotMenu = new MenuEntry(StringTable.selectLabel, 0);
      farmMenu = new MenuEntry(StringTable.menuLabel, 7);
      actorMenu = new MenuEntry(null, 2);
      pastureMenu = new MenuEntry(null, 3);
      super.leftTarget = farmMenu;
   }

   /**
    * The feed queues are made before anything reads them; arrowImage and iconSprite come from
    * their own opening of the pack, and loadImages then opens it again for the rest.
    */
   public MapBattleScene() {
      feedQueues[0] = new Vector();
      feedQueues[1] = new Vector();
      this.onEnter();
      PackedResources.init(StringTable.imagePack);
      char[] cs = new char[1 + 1];
      cs[1] ^= 0x44ce;
      arrowImage = PackedResources.findImage(StringDecoder.decode(cs, 5352 << 16 | 0x3c9b));
      char[] cs1 = new char[0 + 1];
      cs1[0] ^= 0x4d7c;
      iconSprite = SpriteSheet.load(StringDecoder.decode(cs1, 12056 << 16 | 0x3577), 9 * GameScreen.scale, 13 * GameScreen.scale);
      PackedResources.release();
      this.buildBaseMenu();
      loadImages();
      cancelMenu = new MenuEntry(StringTable.cancelLabel, 8);
      skipMenu = new MenuEntry(StringTable.nextLabel, 9);
      giftMenu = new MenuEntry(StringTable.nextLabel, 16, this);
      exitMenu = new MenuEntry(StringTable.exitLabel, 18, this);
   }

   /**
    * Lists feed (subType 5) meant for the pasture (category 4) or for any animal (category 101);
    * each entry throws that feed through ThrowFeedAction.
    */
   private void showPastureFeedMenu() {
      Vector menu = new Vector();
      for(int i = 0; i < toolStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
         FarmItemDef def = findItemDef(record.id);
         if(def.subType == 5 && (def.category == 4 || def.category == 101)) {
            menu.addElement(new ButtonItem(def.name, new ThrowFeedAction(this, record), def));
         }
      }
      showMenu(menu);
   }

   /**
    * Each call appends another home and close entry to menuItems.
    */
   private void buildBaseMenu() {
      this.menuItems.addElement(Navigator.getInstance().homeItem);
      MenuEntry closeItem = new MenuEntry(StringTable.closeLabel, 20);
      this.menuItems.addElement(closeItem);
   }

   /**
    * Seeds without a known definition are left out, but each entry keeps the seed's position i in
    * seedStock, so the positions stay those of the stock.
    */
   private void showSeedMenu() {
      Vector menu = new Vector();
      for(int i = 0; i < seedStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)seedStock.elementAt(i);
         if(GameData.findItemDef(record.id) != null) {
            StringBuffer buffer = new StringBuffer(String.valueOf(record.name));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x6e27;
            StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 547 << 16 | 0xba3)).append(record.count);
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x78b0;
            menu.addElement(new SowSeedItem(buffer1.append(StringDecoder.decode(cs1, 16507 << 16 | 0x92d)).toString(), i, record));
         }
      }
      showMenu(menu);
   }

   public final void closeScene() {
      MainCanvas.closeDialog();
      ActionDispatcher.getInstance().showTab(8);
   }

   /**
    * What the fire key does at the cursor's plot. findCellIndex gives plots.size() for the
    * for-sale cell just past the last plot, and choosing that cell asks to expand the farm.
    */
   private void onCellSelected() {
      int index = this.findCellIndex(cursor.x, cursor.y);
      if(index - plots.size() == 0) {
         MainCanvas.closeDialog();
         Requests.get().requestExpand(mapId);
         return;
      }

      // A ripe plot (stage 5) is harvested, a cleared empty plot opens the seed menu, and any
      // other plot opens showCellMenu.
      if(index >= 0 && index < plots.size()) {
         FarmPlot cell = (FarmPlot)plots.elementAt(index);
         if(cell.stage == 5) {
            this.startHarvest();
            return;
         }

         // Cleared means the tile of state 1, which clearing in finishAction sets; an empty plot
         // not yet cleared still shows state 2 and goes to showCellMenu to be cleared first.
         if(cell.itemId == -1 && (cell.level == 1 && cell.tileCode == this.plotTiles[1] || cell.level == 2 && cell.tileCode == this.upgradedPlotTiles[1])) {
            if(seedStock.size() == 0) {
               MainCanvas.showMessage(StringTable.noSeedsMessage);
               return;
            }

            // Menus wait while an act is pending.
            if(pendingAction == -1) {
               Vector menu = new Vector();
               int current = this.findCellIndex(cursor.x, cursor.y);
               FarmPlot currentCell = (FarmPlot)plots.elementAt(current);
               FarmPlot previousCell = null;
               if(current > 0) {
                  previousCell = (FarmPlot)plots.elementAt(current - 1);
               }

               for(int i = 0; i < seedStock.size(); ++i) {
                  ItemRecord2 record = (ItemRecord2)seedStock.elementAt(i);
                  if(GameData.findItemDef(record.id) != null) {
                     StringBuffer buffer = new StringBuffer(String.valueOf(record.name));
                     char[] cs = new char[0 + 1];
                     cs[0] ^= 0x47a;
                     StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 31858 << 16 | 0x9f7)).append(record.count);
                     char[] cs1 = new char[0 + 1];
                     cs1[0] ^= 0x29d8;
                     menu.addElement(new SowSeedItem(buffer1.append(StringDecoder.decode(cs1, 24737 << 16 | 0x94a)).toString(), i, record));
                  }
               }

               // On the player's own farm upgrades go in plot order: the first plot while at level
               // 1, or any later plot whose level is below the one before it. With levels 2, 2, 1
               // only the third plot offers it.
               if(mapId == GameMidlet.player.id && (currentCell.level == 1 && current == 0 || current > 0 && currentCell.level < previousCell.level)) {
                  menu.addElement(new UpgradeEmptyPlotItem(StringTable.upgradeLabel));
               }

               showMenu(menu);
            }
            return;
         }

         this.showCellMenu(cell);
      }
   }

   /**
    * Two choices whose codes 51 and 52 match onCommand's cases, each sending the choice and
    * reloading the farm.
    */
   public static void showChoice(String text) {
      Vector menu = new Vector();
      menu.addElement(new MenuEntry(StringTable.choiceOneLabel, 51));
      menu.addElement(new MenuEntry(StringTable.choiceTwoLabel, 52));
      menu.addElement(MainCanvas.backButton);
      MainCanvas.showMenu(text, menu);
   }

   /**
    * While an act is pending the new one waits in deferred, otherwise it runs at once; so a new
    * act does not start over a running one, and the waiting ones run in order, one per finished
    * act.
    */
   private void queueAction(Listener action) {
      if(pendingAction != -1) {
         this.deferred.addElement(action);
         return;
      }
      action.onEvent();
   }

   /**
    * Queues the first held tool of category 0 with this subType for the plot, or shows a message
    * when none is held. The returned flag tells the collect walk whether an act is coming.
    */
   private boolean tryUseTool(int cellIndex, int subType) {
      boolean found = false;
      for(int i = 0; i < toolStock.size(); ++i) {
         FarmItemDef def = findItemDef(((ItemRecord2)toolStock.elementAt(i)).id);
         if(def.category == 0 && def.subType == subType) {
            this.queueAction(new ChatSendAction(this, def, cellIndex));
            found = true;
            break;
         }
      }

      if(!found) {
         MainCanvas.showMessage(StringTable.noToolMessage);
      }

      return found;
   }

   /**
    * Runs in steps that can each queue an act for the plot: water when it grows on the thirsty
    * tile 36, clear when it is empty or dead (stage 6 or more), and one tool when it grows and
    * tools are held. An empty or dead plot that can be upgraded shows a clear-or-upgrade menu
    * instead of clearing at once.
    */
   private void showCellMenu(FarmPlot cell) {
      int index = this.findCellIndex(cursor.x, cursor.y);
      FarmPlot currentCell = (FarmPlot)plots.elementAt(index);
      FarmPlot previousCell = null;
      if(index > 0) {
         previousCell = (FarmPlot)plots.elementAt(index - 1);
      }

      UpgradePlotItem expandEntry = null;
      if(mapId == GameMidlet.player.id && (currentCell.level == 1 && index == 0 || index > 0 && currentCell.level < previousCell.level)) {
         expandEntry = new UpgradePlotItem(StringTable.upgradeLabel);
      }

      if(cell.itemId != -1 && cell.stage < 6 && cell.tileCode == 36) {
         this.queueAction(new WaterPlotAction(this));
      }

      if(cell.itemId == -1 || cell.stage >= 6) {
         ClearPlotAction clearAction = new ClearPlotAction(this, cell);
         if(expandEntry != null) {
            Vector menu = new Vector();
            menu.addElement(new ClearPlotItem(StringTable.clearLabel, clearAction));
            menu.addElement(expandEntry);
            showMenu(menu);
            return;
         }
         this.queueAction(clearAction);
      }

      // Shield (subType 7) first, then boost (3), then a remedy (2) when health is below 80; at
      // most one of them.
      if(cell.itemId != -1 && cell.stage < 6 && index < plots.size() && toolStock.size() > 0) {
         if(cell.hasShield) {
            this.tryUseTool(index, 7);
         } else if(cell.hasBoost) {
            this.tryUseTool(index, 3);
         } else if(cell.healthPercent < 80) {
            this.tryUseTool(index, 2);
         }
      }

      // The full menu shows only when the steps above left no act pending.
      if(pendingAction == -1) {
         Vector menu = new Vector();
         menu.addElement(new WaterPlotItem(StringTable.infoLabel));
         if(mapId == GameMidlet.player.id) {
            menu.addElement(new ClearPlotItem(StringTable.clearLabel, new CallbackAction(this, cell)));
         }

         if(expandEntry != null) {
            menu.addElement(expandEntry);
         }

         // Plot tools of category 0: boost tools only for a boosted plot, shield tools only for a
         // shielded one, any other subType always.
         for(int i = 0; i < toolStock.size(); ++i) {
            ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
            FarmItemDef def = findItemDef(record.id);
            if(def.category == 0 && (def.subType == 3 && cell.hasBoost || def.subType == 7 && cell.hasShield || def.subType != 3 && def.subType != 7)) {
               StringBuffer buffer = new StringBuffer(String.valueOf(def.name));
               char[] cs = new char[0 + 1];
               cs[0] ^= 0x3cde;
               StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 10452 << 16 | 0x3c48)).append(record.count);
               char[] cs1 = new char[0 + 1];
               cs1[0] ^= 0x4e04;
               String text = buffer1.append(StringDecoder.decode(cs1, 5588 << 16 | 0x3ec)).toString();
               menu.addElement(new ButtonItem(text, i, def));
            }
         }

         showMenu(menu);
      }
   }

   /**
    * Menus open at the corner point, one scaled tile square, a third larger on large screens: tile
    * 24 at scale 2 gives 48, then 64.
    */
   public static void showMenu(Vector menu) {
      int size = GameMap.tileSize * GameScreen.scale;
      if(MainCanvas.largeScreen) {
         size += size / 3;
      }
      MenuManager.get().show(menu, MainCanvas.cornerPoint, size, size);
   }

   /**
    * Commands carried by the farm menu's own entries, those made with this scene as their target.
    * Pairs such as 3 and 4 differ only in the second argument, which picks one of the two
    * currencies.
    */
   public final void onKeyPressed(int command) {
      switch(command) {
      case 0:
         // Asks first; the confirm comes back as code 1, which sends the reset and closes the
         // grid.
         MainCanvas.showChoiceScreen(StringTable.confirmPrompt, 1, this);
         return;
      case 1:
         Requests.get().requestReset((short)-1);
         ItemGridMenu.getInstance().handleBack();
         return;
      case 2:
         ItemGridMenu.getInstance().handleBack();
         // With the route's wait over it sends command 92, otherwise it pays to skip the wait.
         if(routeTimeLeft == 0) {
            BasePacketSender writer = Requests.get();
            writer.writeCommand((byte)92);
            writer.send();
            return;
         }
         Requests.get().requestSkipWait(0);
         return;
      case 3:
         Requests.get().requestUpgrade(1, 0);
         return;
      case 4:
         Requests.get().requestUpgrade(1, 1);
         return;
      case 5:
         Requests.get().requestExtend(1, 0);
         return;
      case 6:
         Requests.get().requestExtend(1, 1);
         return;
      case 7:
         Requests.get().requestChestByKey(1);
         return;
      case 8:
         Requests.get().requestChestByCoin(1);
         return;
      case 9:
         Requests.get().requestPurchase(1, 1);
         return;
      case 10:
         Requests.get().requestPurchase(1, 2);
         return;
      case 11:
         Requests.get().requestSkipWait(1);
         return;
      case 12:
         MainCanvas.showChoice(StringTable.noticeText, new NoticeAction());
         return;
      case 13:
         Requests.get().requestRefill(1, 1);
         return;
      case 14:
         Requests.get().requestRefill(1, 2);
         return;
      case 15:
         FriendRegistry.getInstance().refresh(true);
         return;
      case 16:
         Requests.get().requestDailyGift();
         return;
      case 17: {
         BasePacketSender writer = Requests.get();
         writer.writeCommand((byte)95);
         writer.send();
         return;
      }
      case 18:
         getInstance().exitToFarmMap();
         return;
      case 19: {
         BasePacketSender writer = Requests.get();
         writer.writeCommand((byte)98);
         writer.send();
         return;
      }
      case 20:
         // Code 20, the close entry, takes the farm menu off the left key.
         super.leftTarget = null;
         break;
      default:
         break;
      }
   }

   /** Adds the farm's own commands to its menu: the daily gift, then each of commandCodes, a pair in one entry. */
   private void addCommands(Vector menu) {
      menu.addElement(giftMenu);
      for(int i = 0; i < commandCodes.length; ++i) {
         String label = commandLabels[i];
         menu.addElement(i < 4 ? new MenuEntry(label, new PaidCommand(label, commandCodes[i], this)) : new MenuEntry(label, commandCodes[i], this));
      }
   }

   /**
    * Codes of the farm's menus and item entries; arg is the position the entry carries in
    * toolStock or seedStock.
    */
   public final void onPointerPressed(int action, int arg) {
      switch(action) {
      case 1:
         // Starts a water act carrying the current actionItem.
         this.startAction((byte)1, actionItem);
         return;
      case 2:
         if(GameMap.selectedObject != null) {
            MainCanvas.resetScreens();
            Requests.get().requestActorAction(mapId, GameMap.selectedObject.id);
            return;
         }
         break;
      case 3:
         if(GameMap.selectedObject != null) {
            // The feed at position arg goes into queue 0 for a pen animal (kind 1) and queue 1 for
            // others; no position matches an arg out of range, so then nothing is thrown.
            AnimalDef def = GameData.findEntry(findActor(GameMap.selectedObject.id).kindId);
            for(int i = 0; i < toolStock.size(); ++i) {
               if(arg == i) {
                  this.dropFeed((ItemRecord2)toolStock.elementAt(i), def.kind == 1 ? 0 : 1);
               }
            }
            return;
         }
         break;
      case 4:
         if(GameMap.selectedObject != null) {
            for(int i = 0; i < toolStock.size(); ++i) {
               if(arg == i) {
                  ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
                  this.useItemOnActor(findItemDef(record.id), record.id, GameMap.selectedObject);
               }
            }
            return;
         }
         break;
      case 5:
         // Sows seed arg on the cursor's plot, but not on the for-sale cell past the last plot or
         // beyond.
         for(int i = 0; i < seedStock.size(); ++i) {
            if(i == arg) {
               int cellIndex = this.findCellIndex(cursor.x, cursor.y);
               if(cellIndex >= plots.size()) {
                  return;
               }
               plantSeed(i, cellIndex);
            }
         }
         return;
      case 6:
         for(int i = 0; i < toolStock.size(); ++i) {
            if(i == arg) {
               ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
               if(record.count > 0) {
                  int cellIndex = this.findCellIndex(cursor.x, cursor.y);
                  if(cellIndex < plots.size() && toolStock.size() != 0) {
                     FarmItemDef def = findItemDef(record.id);
                     byte subType = def.subType;
                     // Shield tools (subType 7) are sent without an animation, subType 1 plays as
                     // act 2 and others as their own subType; the use request goes out in each
                     // case.
                     if(subType != 7) {
                        if(subType == 1) {
                           this.startAction((byte)2, def.id);
                        } else {
                           this.startAction(subType, def.id);
                        }
                     }
                     Requests.get().requestUseItem(mapId, cellIndex, def.id);
                  }
               } else {
                  MainCanvas.showMessage(new StringBuffer(String.valueOf(StringTable.outOfPrefix)).append(record.name).toString());
               }
            }
         }
         return;
      case 7:
         // Starts a sowing selection with seed arg.
         this.beginSelection(arg);
         return;
      case 8:
         // Ends the selection, then reopens the seed list.
         this.onCommand(5, -1);
         this.showSeedMenu();
         return;
      case 9:
         // A collect selection, with seed 0 as its mark.
         this.collecting = true;
         this.beginSelection(0);
         return;
      case 10:
         // The scan resumes at scanIndex and stops at the first animal in need, tested in this
         // order: flags[1], flags[0], sickness (not pets or barn animals), food below 50. The
         // camera locks on it, the right key serves it, the left ends the scan and the top skips
         // it. processQueue returns here after each act and checks the same animal again, which is
         // passed once its need is gone.
         scanning = true;
         for(int actorIndex = this.scanIndex; actorIndex < actors.size(); ++actorIndex) {
            Unit actor = (Unit)actors.elementAt(actorIndex);
            boolean shown;
            if(actor.flags[1]) {
               GameMap.selectedObject = actor;
               Camera.get().focus(actor.posX * GameScreen.scale, actor.posY * GameScreen.scale);
               Camera.locked = true;
               super.rightTarget = new MenuEntry(StringTable.serveLabel, new ServeActorAction(this, actor));
               super.leftTarget = cancelMenu;
               super.topTarget = skipMenu;
               shown = true;
            } else if(actor.flags[0]) {
               GameMap.selectedObject = actor;
               Camera.get().focus(actor.posX * GameScreen.scale, actor.posY * GameScreen.scale);
               Camera.locked = true;
               super.rightTarget = new MenuEntry(StringTable.serveLabel, new ServeActorAltAction(this, actor));
               super.leftTarget = cancelMenu;
               super.topTarget = skipMenu;
               shown = true;
            } else if(actor.sick && !(actor instanceof PetActor) && !(actor instanceof BarnActor)) {
               GameMap.selectedObject = actor;
               Camera.get().focus(actor.posX * GameScreen.scale, actor.posY * GameScreen.scale);
               Camera.locked = true;
               super.rightTarget = new MenuEntry(StringTable.cureLabel, new ClaimAction(this, actor));
               super.leftTarget = cancelMenu;
               super.topTarget = skipMenu;
               shown = true;
            } else if(actor.food < 50) {
               GameMap.selectedObject = actor;
               Camera.get().focus(actor.posX * GameScreen.scale, actor.posY * GameScreen.scale);
               Camera.locked = true;
               super.rightTarget = new MenuEntry(StringTable.feedLabel, new ClaimAction(this, actor));
               super.leftTarget = cancelMenu;
               super.topTarget = skipMenu;
               shown = true;
            } else {
               shown = false;
            }

            if(shown) {
               return;
            }
            ++this.scanIndex;
         }

         // No animal left in need: the scan ends and a message says so.
         this.onCommand(8, -1);
         MainCanvas.showMessage(StringTable.scanDoneMessage);
         return;
      case 11:
         Requests.get().requestPurchase(0, 0);
         return;
      case 12: {
         BasePacketSender writer = Requests.get();
         writer.writeCommand((byte)85);
         writer.send();
         return;
      }
      case 13:
         // A chest with a count opens by coin, otherwise by key.
         if(chest.count > 0) {
            Requests.get().requestChestByCoin(0);
            return;
         }
         Requests.get().requestChestByKey(0);
         return;
      case 14: {
         BasePacketSender writer = Requests.get();
         writer.writeCommand((byte)87);
         writer.send();
         return;
      }
      case 15:
         this.showShop();
         return;
      case 16:
         this.showInventory();
         return;
      case 17:
         this.showRoutes();
         return;
      case 18:
         this.showChestMenu();
         return;
      case 19: {
         // the farm menu's seeds: the one chosen is sown on the plots picked next (7)
         Vector menu = new Vector();
         for(int i = 0; i < seedStock.size(); ++i) {
            menu.addElement(new MenuEntry(((ItemRecord2)seedStock.elementAt(i)).name, 7, i));
         }
         showMenu(menu);
         return;
      }
      case 20:
         this.closeScene();
         return;
      case 22:
         // the animal's menu: the feed of the barn or of the pet
         if(GameMap.selectedObject != null) {
            this.showFeedMenu(GameData.findEntry(GameMap.selectedObject.kindId).kind);
         }
         return;
      case 21:
         MainCanvas.setScreen(MapScreen.get(), new Transition(true));
         break;
      default:
         break;
      }
   }

   /**
    * Sets up picking plots with the arrow from plot 0: the camera holds still, the right and top
    * keys are taken away and the left key's code 5 ends the selection.
    */
   private void beginSelection(int seedIndex) {
      selectedIndex = 0;
      super.leftTarget = new MenuEntry(StringTable.cancelLabel, 5);
      super.topTarget = null;
      Camera.locked = true;
      super.rightTarget = null;
      this.inSelection = true;
      selectionSeed = seedIndex;
   }

   private void useItemOnActor(FarmItemDef def, short itemId, Unit actor) {
      this.queueAction(new UseItemOnActorAction(this, def, itemId, actor));
   }

   /**
    * Throws up to three pieces of a feed from the avatar the way it faces, fewer when the count
    * minus the pieces already queued is smaller: count 5 with 4 queued throws one, with 5 queued
    * it shows a message. Each piece starts 40 above the avatar, rises and falls to a ground line
    * near its feet; pasture feed (category 4) thrown where tile 14 lies below the avatar lands in
    * a band from 50 and barely drifts.
    */
   protected final void dropFeed(ItemRecord2 record, int queueIndex) {
      int direction = GameMidlet.player.direction == 0 ? 1 : -1;
      int queued = feedQueues[queueIndex].size();
      if(record.count - queued <= 0) {
         MainCanvas.showMessage(StringTable.queueFullMessage);
         return;
      }

      for(int i = 0; i < 3 && i < record.count - queued; ++i) {
         DroppedItem item = new DroppedItem(GameMidlet.player.posX, GameMidlet.player.posY - 40);
         FarmItemDef def = findItemDef(record.id);
         item.itemId = record.id;
         item.width = 2;
         item.height = 2;
         item.vy = -(4 + MathUtil.random(3));
         item.vx = direction * (2 + MathUtil.random(3));
         item.groundY = GameMidlet.player.posY - 20 + MathUtil.random(4) * 5;
         if(def.category == 4) {
            int tile = GameMap.cellIndex(GameMidlet.player.posX, GameMidlet.player.posY + 23);
            if(GameMap.tiles[tile] == 14) {
               item.groundY = 50 + MathUtil.random(50);
               item.vx = direction * MathUtil.random(3);
            }
         }
         item.motion = new DropMotion(item);
         feedQueues[queueIndex].addElement(item);
         GameMap.flyers.addElement(item);
      }
   }

   /**
    * Floats the change after - before over a plot (its centre, half a tile above its row) or 30
    * above an animal; a rise gets an extra prefix text first. Nothing shows on scene 25 or without
    * a change: 10 to 15 shows the prefix and 5, 15 to 10 shows -5.
    */
   public static void showGain(int before, int after, FarmPlot cell, Unit actor) {
      if(GameMap.sceneId != 25 && before != after) {
         String text = "";
         if(after - before > 0) {
            StringBuffer buffer = new StringBuffer(String.valueOf(text));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x5030;
            text = buffer.append(StringDecoder.decode(cs, 10010 << 16 | 0x34bc)).toString();
         }

         int x;
         int y;
         if(cell != null) {
            x = cell.col * GameMap.tileSize + GameMap.tileSize / 2;
            y = cell.row * GameMap.tileSize - GameMap.tileSize / 2;
         } else {
            x = actor.posX;
            y = actor.posY - 30;
         }
         MainCanvas.addText(new StringBuffer(String.valueOf(text)).append(after - before).toString(), x, y, 0, -1);
      }
   }

   /**
    * Only the owner harvests; the request names the cursor's plot.
    */
   private void startHarvest() {
      if(GameMidlet.player.id != mapId) {
         return;
      }
      int index = this.findCellIndex(cursor.x, cursor.y);
      Requests.get().requestHarvest(mapId, index);
   }

   /**
    * Only the request goes out here; the stock and the plot change in plantAt.
    */
   private static void plantSeed(int seedIndex, int cellIndex) {
      if(MainCanvas.tutorialActive) {
         Tutorial.advance();
      }
      ItemRecord2 record = (ItemRecord2)seedStock.elementAt(seedIndex);
      Requests.get().requestPlant(mapId, cellIndex, record.id);
   }

   /**
    * Finds the plot index of a cell by trying every cell of every block. With block 1 at (10, 5),
    * cell (12, 7) has i / 4 = 2 and i % 4 = 2, so i = 10 and the index is 12 + 10 = 22. It gives
    * -1 off the blocks, and may give indexes at or past plots.size() for block cells without a
    * plot.
    */
   private int findCellIndex(int col, int row) {
      for(int block = 0; block < this.plotBlocks.length; ++block) {
         for(int i = 0; i < blockSize; ++i) {
            int x = this.plotBlocks[block].x + i / blockWidth;
            int y = this.plotBlocks[block].y + i % blockWidth;
            if(col == x && row == y) {
               return block * blockSize + i;
            }
         }
      }

      return -1;
   }

   /**
    * Sets the act and stops the avatar, aiming at the selected animal's cell for act 4 or at the
    * cursor's cell otherwise. The avatar is sent to the cell's left edge at its middle height, one
    * tile further right when it faces left.
    */
   private void startAction(byte action, int cell) {
      actionItem = cell;
      pendingAction = action;
      GameMidlet.player.moveState = -1;
      GameMidlet.player.targetId = -1;
      GameMidlet.player.targetIndex = -1;
      if(pendingAction == 4) {
         this.actionTarget = new Point(GameMap.selectedObject.posX / GameMap.tileSize, GameMap.selectedObject.posY / GameMap.tileSize);
      } else {
         this.actionTarget = new Point(cursor.x, cursor.y);
      }

      GameMidlet.player.targetY = this.actionTarget.y * GameMap.tileSize + GameMap.tileSize / 2;
      GameMidlet.player.targetX = this.actionTarget.x * GameMap.tileSize;
      if(GameMidlet.player.direction == Player.leftDirection) {
         GameMidlet.player.targetX += GameMap.tileSize;
      }
   }

   /**
    * Puts the plots on the map in index order, each block cell by cell as findCellIndex counts
    * them: a plot gets its index, cell, pixel place and tile and joins GameMap.objects. The first
    * cell past the last plot gets the for-sale marker; from there on the walk stops at a cell that
    * still shows plotTiles[0], and a block's top-left cell without a plot gets tile 4.
    */
   private void layoutPlots() {
      for(int block = 0; block < this.plotBlocks.length; ++block) {
         for(int i = 0; i < blockSize; ++i) {
            int col = this.plotBlocks[block].x + i / blockWidth;
            int row = this.plotBlocks[block].y + i % blockWidth;
            if(block * blockSize + i < plots.size()) {
               GameMap.markCell(col, row);
               FarmPlot cell = (FarmPlot)plots.elementAt(block * blockSize + i);
               cell.index = (short)(block * blockSize + i);
               cell.col = col;
               cell.row = row;
               cell.posX = col * GameMap.tileSize + GameMap.tileSize / 2;
               cell.posY = row * GameMap.tileSize + 18;
               this.updateCell(block * blockSize + i);
               GameMap.objects.addElement(cell);
            } else {
               if(block * blockSize + i == plots.size()) {
                  GameMap.objects.addElement(new BaseTile(BaseTile.EMPTY_CELL, col * GameMap.tileSize + 20, row * GameMap.tileSize + 20, emptyCellImage.getWidth()));
                  GameMap.markCell(col, row);
                  GameMap.rebuild(GameMap.objects);
               }

               if(GameMap.tiles[row * GameMap.columns + col] == this.plotTiles[0]) {
                  GameMap.rebuild(GameMap.objects);
                  return;
               }

               if(col == this.plotBlocks[block].x && row == this.plotBlocks[block].y) {
                  GameMap.tiles[row * GameMap.columns + col] = 4;
               }
            }
         }
      }

      // Both ways out rebuild the map's objects.
      GameMap.rebuild(GameMap.objects);
   }

   /**
    * Periodic work of the farm: the act's animation and timing, the reload every 300 seconds on
    * the farm scenes, cursor tracking, idle bubbles, growth each second, then the map and the
    * camera.
    */
   public final void onExit() {
      this.animTick += 2;
      if(this.animTick >= 10) {
         this.animTick = 0;
      }

      if(pendingAction != -1) {
         animFrame = stepTable[pendingAction][this.animTick];
         ++this.animStep;
         if(this.animStep > 10) {
            this.animStep = 0;
            this.finishAction();
         }
      }

      if((GameMap.sceneId == 24 || GameMap.sceneId == 53) && (System.currentTimeMillis() - this.lastReload) / 1000L > 300L) {
         this.lastReload = System.currentTimeMillis();
         this.enter(mapId, true);
      }

      MainCanvas.effects.tick();
      // The cursor follows the avatar only outside scans, held presses and selections.
      if(!scanning && !plotPressed && selectionSeed == -1) {
         this.updateSelection();
      }

      toggle: {
         // The first run after the avatar stopped at the target starts the act: it faces the
         // target, a served animal loses its highlight, and a marker appears beside the avatar, 5
         // further out for clearing. A target that is no plot ends the act at once, except act 4,
         // which counts as plot 0.
         if(pendingAction != -1 && this.actionStartTick == -1L && GameMidlet.player.state == 0) {
            this.actionStartTick = System.currentTimeMillis() / 100L;
            int cellIndex = -1;
            if(this.actionTarget != null) {
               cellIndex = this.findCellIndex(this.actionTarget.x, this.actionTarget.y);
            }

            if(pendingAction == 4) {
               cellIndex = 0;
            }

            // The avatar faces left when the target's left edge lies left of it.
            if(this.actionTarget.x * GameMap.tileSize < GameMidlet.player.posX) {
               GameMidlet.player.direction = Player.leftDirection;
            } else {
               GameMidlet.player.direction = 0;
            }

            GameMidlet.player.lastDirection = GameMidlet.player.direction;
            if(this.servedActor != null) {
               this.servedActor.highlighted = false;
               this.servedActor = null;
            }

            if(cellIndex == -1) {
               this.finishAction();
               break toggle;
            }

            Entity2 marker = new BaseTile(BaseTile.ACTION_MARKER, GameMidlet.player.posX, GameMidlet.player.posY - 5, tileSprite.width);
            GameMap.objects.addElement(marker);
            int offset = 0;
            if(pendingAction == 0) {
               offset = 5;
               marker.posY = GameMidlet.player.posY - 8;
            }

            if(GameMidlet.player.direction == 0) {
               marker.posX = GameMidlet.player.posX + 10 + offset;
            } else {
               marker.posX = GameMidlet.player.posX - 10 - offset;
            }
         }

         // Clearing, watering and act 2 swap the avatar between poses 0 and 6 whenever more than
         // two tenths of a second have passed.
         if(this.actionStartTick != -1L && (pendingAction == 1 || pendingAction == 0 || pendingAction == 2) && System.currentTimeMillis() / 100L - this.actionStartTick > 2L) {
            this.actionStartTick = System.currentTimeMillis() / 100L;
            if(GameMidlet.player.state == 6) {
               GameMidlet.player.setPose(0);
            } else {
               GameMidlet.player.setPose(6);
            }
         }
      }

      // On the farm scenes, past 250 runs one random animal shows a bubble of its needs joined by
      // a linking text: flags[0], flags[1], sickness, food below 20; no bubble when it needs
      // nothing.
      if((GameMap.sceneId == 24 || GameMap.sceneId == 53) && actors.size() > 0 && ++idleTicks > 250) {
         idleTicks = 0;
         int index = MathUtil.random(actors.size());
         Unit actor = (Unit)actors.elementAt(index);
         String text = "";
         if(actor.flags[0]) {
            text = new StringBuffer(String.valueOf(text)).append(StringTable.needFirstText).toString();
         }

         if(actor.flags[1]) {
            if(!text.equals("")) {
               StringBuffer buffer = new StringBuffer(String.valueOf(text));
               char[] cs = new char[1 + 1];
               cs[1] ^= 0x49e;
               text = buffer.append(StringDecoder.decode(cs, 20139 << 16 | 0xac3)).toString();
            }
            text = new StringBuffer(String.valueOf(text)).append(StringTable.needSecondText).toString();
         }

         if(actor.sick) {
            if(!text.equals("")) {
               StringBuffer buffer = new StringBuffer(String.valueOf(text));
               char[] cs = new char[1 + 1];
               cs[1] ^= 0x3082;
               text = buffer.append(StringDecoder.decode(cs, 4039 << 16 | 0x58b1)).toString();
            }
            text = new StringBuffer(String.valueOf(text)).append(StringTable.sickText).toString();
         }

         if(actor.food < 20) {
            if(!text.equals("")) {
               StringBuffer buffer = new StringBuffer(String.valueOf(text));
               char[] cs = new char[1 + 1];
               cs[1] ^= 0x11f5;
               text = buffer.append(StringDecoder.decode(cs, 23573 << 16 | 0x2399)).toString();
            }
            text = new StringBuffer(String.valueOf(text)).append(StringTable.hungryText).toString();
         }

         if(!text.equals("")) {
            actor.bubble = new SpeechBubble(25, text, (byte)0);
            actor.bubble.setPosition(actor.posX, actor.posY - 45);
         }
      }

      // Once a second the route wait and each growing plot advance. A plot turns ripe (stage 5)
      // when secondsGrown reaches growTime * 3600, which is 7200 for growTime 2.
      if(System.currentTimeMillis() / 1000L - this.lastSecondTick / 1000L >= 1L) {
         if(routeTimeLeft > 0) {
            --routeTimeLeft;
         }

         this.lastSecondTick = System.currentTimeMillis();
         for(int i = 0; i < plots.size(); ++i) {
            FarmPlot cell = (FarmPlot)plots.elementAt(i);
            if(cell.itemId != -1 && cell.stage < 5) {
               cell.secondsGrown += 1L;
               if(GameData.findItemDef(cell.itemId).growTime * 60 * 60 - cell.secondsGrown <= 0L) {
                  cell.stage = 5;
               }
            }
         }
      }

      GameMap.tick();
      Camera.get().update();
   }

   /**
    * Ends the act: the markers go, the target's plot is found by column and row, and a clear or
    * water without an item is applied here. The state is then put back and processQueue may start
    * the next act.
    */
   private void finishAction() {
      for(int i = 0; i < GameMap.objects.size(); ++i) {
         if(((BaseTile)GameMap.objects.elementAt(i)).id == BaseTile.ACTION_MARKER) {
            GameMap.objects.removeElementAt(i);
            if(i > 0) {
               --i;
            }
         }
      }

      this.actionStartTick = -1L;
      int cellIndex = -1;
      if(this.actionTarget != null) {
         int col = this.actionTarget.x;
         int row = this.actionTarget.y;
         int size = plots.size();
         for(int i = 0; i < size; ++i) {
            FarmPlot cell = (FarmPlot)plots.elementAt(i);
            if(cell.col == col && cell.row == row) {
               cellIndex = i;
               break;
            }
         }
      }

      // No plot at the target: only the reset and the next act.
      if(cellIndex == -1) {
         pendingAction = -1;
         GameMidlet.player.state = 0;
         GameMidlet.player.moveState = 0;
         this.processQueue();
         return;
      }

      if(actionItem == -1) {
         FarmPlot cell = (FarmPlot)plots.elementAt(cellIndex);
         switch(pendingAction) {
         // Clearing: cleared tile and stage 0, and when something grew there a plant request with
         // -1 reports the plot as empty.
         case 0:
            this.setState(cell, 1);
            cell.stage = 0;
            GameMap.tiles[cell.row * GameMap.columns + cell.col] = cell.tileCode;
            if(cell.itemId != -1) {
               Requests.get().requestPlant(mapId, cellIndex, -1);
            }

            cell.itemId = -1;
            if(MainCanvas.tutorialActive) {
               Tutorial.advance();
            }
            break;
         // Watering: growing tile, thirst gone, and a use request for item 100.
         case 1:
            this.setState(cell, 4);
            cell.needsWater = false;
            GameMap.tiles[cell.row * GameMap.columns + cell.col] = cell.tileCode;
            Requests.get().requestUseItem(mapId, cellIndex, 100);
            break;
         default:
            break;
         }
      }

      actionItem = -1;
      this.actionTarget = null;
      pendingAction = -1;
      GameMidlet.player.moveState = 0;
      GameMidlet.player.state = 0;
      this.processQueue();
   }

   /**
    * Starts at most one thing after an act, in this order: the scan's next step, the oldest
    * deferred act, the next plot of a collect selection.
    */
   private void processQueue() {
      if(scanning) {
         this.onPointerPressed(10, -1);
         return;
      }

      if(this.deferred.size() > 0) {
         Listener action = (Listener)this.deferred.elementAt(0);
         action.onEvent();
         this.deferred.removeElement(action);
         return;
      }

      if(this.collecting) {
         this.startNextCollect();
      }
   }

   /**
    * Looks 23 pixels ahead of the avatar's facing and sets the cursor and right key by what is
    * there: a plot cell gives the plot menu unless clearing or watering is under way, a product
    * slot is collected, and otherwise an animal there gives the animal menu and the pasture tiles
    * give the pasture menu.
    */
   private void updateSelection() {
      if(GameMap.sceneId == 25) {
         return;
      }

      int probeX;
      if(GameMidlet.player.direction == Player.leftDirection) {
         probeX = GameMidlet.player.posX - 23;
      } else {
         probeX = GameMidlet.player.posX + 23;
      }

      int col = probeX / GameMap.tileSize;
      int row = GameMidlet.player.posY / GameMap.tileSize;
      short attr = GameMap.attrs[row * GameMap.columns + col];
      int index = this.findCellIndex(col, row);
      if(attr == GameMap.CELL && index <= plots.size()) {
         cursor.x = col;
         cursor.y = row;
         if(pendingAction != 0 && pendingAction != 1) {
            super.rightTarget = plotMenu;
            return;
         }
         super.rightTarget = null;
         return;
      }

      if(attr == 87 || attr == 86) {
         // a product slot of the pen (87) or of the barn (86) ahead: their products are collected
         Vector slots = attr == 87 ? penSlots : barnSlots;
         for(int i = 0; i < slots.size(); ++i) {
            Point slot = (Point)slots.elementAt(i);
            if(slot.x / GameMap.tileSize == col && slot.y / GameMap.tileSize == row) {
               // 88 - attr turns 87 into kind 1 (pen) and 86 into kind 2 (barn), the kinds
               // onProductReady tests.
               onProductReady(88 - attr, i, slots);
            }
         }
      }

      // Leaving a plot or the pasture takes their menus off the right key; the animal menu stays
      // only while an animal is ahead.
      if(super.rightTarget == plotMenu || super.rightTarget == pastureMenu) {
         super.rightTarget = null;
      }

      cursor.x = -1;
      cursor.y = -1;
      GameMap.selectedObject = findActorAt(probeX, GameMidlet.player.posY);
      if(GameMap.selectedObject == null) {
         int ahead = GameMap.cellIndex(GameMidlet.player.posX + 12, GameMidlet.player.posY);
         int below = GameMap.cellIndex(GameMidlet.player.posX, GameMidlet.player.posY + 12);
         boolean shown;
         // Tile 100 ahead while facing right, or tile 14 below, offers the pasture menu.
         if(GameMap.tiles[ahead] == 100 && GameMidlet.player.direction == 0 || GameMap.tiles[below] == 14) {
            super.rightTarget = pastureMenu;
            shown = true;
         } else {
            super.rightTarget = null;
            shown = false;
         }

         if(shown) {
            return;
         }
      }

      if(GameMap.selectedObject != null && super.rightTarget == null) {
         if(super.topTarget == null) {
            super.topTarget = GameMap.cursorTarget;
         }
         super.rightTarget = actorMenu;
      }

      if(GameMap.selectedObject == null) {
         super.topTarget = null;
      }

      if(GameMap.selectedObject == null && super.rightTarget == actorMenu) {
         super.rightTarget = null;
      }
   }

   /**
    * Handles, in order: arrival at a walk's target, the selection keys, walking, pointer press and
    * release on plot cells, the held fire key, then the base update and the avatar's movement.
    */
   @Override
   public final void update() {
      moved: {
         // Arrival means a walk ended with the avatar idle exactly on its target.
         if(this.movePending && GameMidlet.player.state == 0 && GameMidlet.player.moveState == 0 && GameMidlet.player.posX == GameMidlet.player.targetX && GameMidlet.player.posY == GameMidlet.player.targetY) {
            this.movePending = false;
            GameMidlet.player.direction = 0;
            this.updateSelection();
            if(pendingAction == -1) {
               // In a selection the first queued plot is tended; outside one, the arrival ends a
               // walk to a tapped plot, which then acts as the fire key there.
               if(selectionSeed != -1) {
                  if(this.queuedMoves.size() > 0 && selectionSeed != -1) {
                     Point move = (Point)this.queuedMoves.elementAt(0);
                     FarmPlot cell = (FarmPlot)plots.elementAt(move.index);
                     cell.marked = false;
                     cursor.x = cell.posX / GameMap.tileSize;
                     cursor.y = cell.posY / GameMap.tileSize;
                     // Collecting: a ripe plot is harvested and the walk goes on; a growing one
                     // gets water, tools and a remedy (ids 111 or 112, sent at once). The next
                     // walk starts here only when no act was queued, otherwise processQueue starts
                     // it after the act.
                     if(this.collecting) {
                        if(cell.stage == 5) {
                           this.startHarvest();
                           this.startNextCollect();
                        } else {
                           boolean queued = false;
                           if(cell.itemId != -1 && cell.stage < 6 && cell.tileCode == 36) {
                              this.queueAction(new WaterReachedPlotAction(this, cell));
                              queued = true;
                           }

                           if(cell.itemId != -1 && cell.stage < 6) {
                              if(move.index >= plots.size()) {
                                 break moved;
                              }

                              if(cell.hasShield && this.tryUseTool(move.index, 7)) {
                                 queued = true;
                              }

                              if(cell.hasBoost && this.tryUseTool(move.index, 3)) {
                                 queued = true;
                              }

                              if(cell.healthPercent < 80) {
                                 boolean used = false;
                                 for(int i = 0; i < toolStock.size(); ++i) {
                                    FarmItemDef def = findItemDef(((ItemRecord2)toolStock.elementAt(i)).id);
                                    if(def.subType == 2 && (def.id == 111 || def.id == 112)) {
                                       used = true;
                                       Requests.get().requestUseItem(mapId, move.index, def.id);
                                       break;
                                    }
                                 }

                                 if(!used) {
                                    MainCanvas.showMessage(StringTable.noRemedyMessage);
                                 }
                              }
                           }

                           if(!queued) {
                              this.startNextCollect();
                           }
                        }
                     } else if(cell.stage == 5) {
                        this.startHarvest();
                        this.startNextCollect();
                     } else {
                        this.queueAction(new ClearPlotAction(this, cell));
                        this.queueAction(new PostLoadAction(this, move));
                     }

                     this.queuedMoves.removeElement(move);
                  }
               } else {
                  selectionSeed = -1;
                  this.onCellSelected();
               }
            }
         }
      }

      if(selectedIndex != -1) {
         if(MainCanvas.consumePressed(2)) {
            MainCanvas.keyHeld[2] = false;
            int index = selectedIndex;
            // Key 2 moves up a row unless the plot tops its column (i % 4 == 0), keys 4 and 6 move
            // a column of 4 plots either way, key 8 moves down unless at the bottom (3). A column
            // move can cross blocks: 12 minus 4 is plot 8 of block 0.
            if(index % 12 % 4 != 0) {
               --index;
            }

            if(index >= 0) {
               selectedIndex = index;
            }
         } else if(MainCanvas.consumePressed(4)) {
            MainCanvas.keyHeld[4] = false;
            int index = selectedIndex;
            index -= 4;
            if(index >= 0) {
               selectedIndex = index;
            }
         } else if(MainCanvas.consumePressed(6)) {
            MainCanvas.keyHeld[6] = false;
            int index = selectedIndex;
            index += 4;
            if(index < plots.size()) {
               selectedIndex = index;
            }
         } else if(MainCanvas.consumePressed(8)) {
            MainCanvas.keyHeld[8] = false;
            int index = selectedIndex;
            if(index % 12 % 4 != 3) {
               ++index;
            }

            if(index < plots.size()) {
               selectedIndex = index;
            }
         } else if(MainCanvas.consumePressed(5)) {
            MainCanvas.keyHeld[5] = false; // used up like the arrows': held, it would run the left key, the selection's cancel
            int tile = GameMap.tileSize;
            FarmPlot cell = (FarmPlot)plots.elementAt(selectedIndex);
            if(cell.itemId != -1 && cell.stage < 6) {
               if(this.collecting) {
                  if(!cell.marked) {
                     this.queuedMoves.addElement(new Point(cell.posX / tile, cell.posY / tile, selectedIndex));
                  }

                  cell.marked = true;
                  this.startNextCollect();
               } else {
                  MainCanvas.showMessage(StringTable.cannotSelectMessage);
               }
            } else if(!this.collecting) {
               if(!cell.marked) {
                  this.queuedMoves.addElement(new Point(cell.posX / tile, cell.posY / tile, selectedIndex));
               }

               cell.marked = true;
               this.startNextCollect();
            } else {
               MainCanvas.showMessage(StringTable.cannotSelectMessage);
            }
         }

         // With keys the camera follows the arrow.
         if(MainCanvas.inputMode == 0) {
            Entity2 cell = (FarmPlot)plots.elementAt(selectedIndex);
            Camera.get().focus(cell.posX, cell.posY);
         }
      }

      this.walkInput();
      // A press on a plot cell, or on the for-sale cell after the last plot, starts a drag and
      // moves the cursor there.
      if(MainCanvas.pointerPressed) {
         int pointerX = MainCanvas.pointerX + Camera.get().x;
         int pointerY = MainCanvas.pointerY + Camera.get().y;
         int size = GameMap.tileSize * GameScreen.scale;
         if(pointerY / size * GameMap.columns + pointerX / size >= 0 && pointerY / size * GameMap.columns + pointerX / size <= GameMap.attrs.length && GameMap.attrs[pointerY / size * GameMap.columns + pointerX / size] == GameMap.CELL) {
            this.dragging = true;
            plotPressed = true;
            cursor.x = pointerX / size; // a plot's cell, or the one for sale after the last plot
            cursor.y = pointerY / size;
         }
      }

      if(this.dragging && MainCanvas.pointerReleased) {
         this.dragging = false;
         plotPressed = false;
         int pointerX = MainCanvas.pointerX + Camera.get().x;
         int pointerY = MainCanvas.pointerY + Camera.get().y;
         int size = GameMap.tileSize * GameScreen.scale;
         // Outside a selection, a release on the cell pressed runs the right key.
         if(!this.inSelection && super.rightTarget != null && cursor != null && pointerX / size == cursor.x && pointerY / size == cursor.y) {
            super.rightTarget.execute();
         } else if(pointerY / size * GameMap.columns + pointerX / size >= 0 && pointerY / size * GameMap.columns + pointerX / size <= GameMap.attrs.length && GameMap.attrs[pointerY / size * GameMap.columns + pointerX / size] == GameMap.CELL) {
            int index = this.findCellIndex(pointerX / size, pointerY / size);
            cursor.x = pointerX / size;
            cursor.y = pointerY / size;
            // In a selection a tap follows the fire key's rules, except that a ripe plot can be
            // marked in both kinds: collecting gives a message for a tapped empty or dead plot,
            // sowing for a tapped growing one.
            if(this.inSelection && index >= 0 && index < plots.size()) {
               FarmPlot cell = (FarmPlot)plots.elementAt(index);
               selectedIndex = index;
               if(cell.itemId != -1 && cell.stage != 5 && cell.stage < 6) {
                  MainCanvas.pointerReleased = false;
                  if(this.collecting) {
                     if(!cell.marked) {
                        this.queuedMoves.addElement(new Point(pointerX / GameMap.tileSize, pointerY / GameMap.tileSize, index));
                     }

                     cell.marked = true;
                     this.startNextCollect();
                  } else if(cell.stage != 5) {
                     MainCanvas.showMessage(StringTable.cannotHarvestMessage);
                  }
               } else {
                  MainCanvas.pointerReleased = false;
                  if(this.collecting && cell.stage != 5) {
                     MainCanvas.showMessage(StringTable.cannotCollectMessage);
                  } else {
                     if(!cell.marked) {
                        this.queuedMoves.addElement(new Point(pointerX / GameMap.tileSize, pointerY / GameMap.tileSize, index));
                     }

                     cell.marked = true;
                     this.startNextCollect();
                  }
               }
            } else {
               // Outside a selection the pointer moves a scaled tile left and the avatar walks to
               // the cell left of the tapped plot; on arrival update acts on the plot as the fire
               // key would.
               MainCanvas.pressX = MainCanvas.pointerX -= GameMap.tileSize * GameScreen.scale;
               this.movePending = true;
               this.walkTo(pointerX / GameScreen.scale - GameMap.tileSize, pointerY / GameScreen.scale);
            }
         }
      }

      // On the farm scenes a held fire with no right key runs the left key, the farm menu.
      if(MainCanvas.keyHeld[5] && (GameMap.sceneId == 24 || GameMap.sceneId == 53) && super.leftTarget != null && super.rightTarget == null) {
         super.leftTarget.execute();
      }

      // Read before super.update, so the check sees the keys as they were.
      boolean fired = MainCanvas.pressed[5] && super.rightTarget != null;
      super.update();
      if(fired) {
         MainCanvas.keyHeld[5] = false; // the fire that ran the right key is used up: held on, it would run the left one
      }
      MainCanvas.effects.tick();
      // The avatar stays put while an act plays.
      if(pendingAction == -1) {
         GameMidlet.player.updateMovement();
      }
   }

   /**
    * Walks to the first queued plot of a selection: the target lies a tile left of the plot's
    * column and 12 below its row's top. The path and the shared GameMap.moveTarget are made on
    * first need.
    */
   private void startNextCollect() {
      if(this.queuedMoves.size() > 0 && selectionSeed != -1) {
         this.movePending = true;
         Point move = (Point)this.queuedMoves.elementAt(0);
         if(GameMidlet.player.path == null) {
            GameMap.moveTarget = new Point();
            GameMidlet.player.createPath();
         }

         GameMap.moveTarget.x = move.x * GameMap.tileSize - GameMap.tileSize;
         GameMap.moveTarget.y = move.y * GameMap.tileSize + 12;
         GameMidlet.player.moveState = -5;
         GameMidlet.player.stepDelay = -1;
         GameMidlet.player.targetX = GameMidlet.player.posX;
         GameMidlet.player.targetY = GameMidlet.player.posY;
         GameMidlet.player.pathTarget = GameMap.moveTarget;
         GameMidlet.player.startWalking();
      }
   }

   /**
    * The farm is drawn first; the base screen is drawn over it unless a tutorial handler is
    * showing.
    */
   @Override
   public final void paint(Graphics g) {
      this.paintExtra(g);
      if(MainCanvas.handler == null || !Tutorial.visible) {
         super.paint(g);
      }
   }

   /**
    * Draws the effects, the bobbing arrow over the selected plot or, with keys, over the cursor's
    * cell (not on scene 25), the owner's name by the sign, and the map.
    */
   public final void paintExtra(Graphics g) {
      MainCanvas.effects.paintBackground(g);
      MainCanvas.effects.paintForeground(g);
      if(selectedIndex >= 0) {
         if(this.blinkTick >= 8) {
            this.blinkTick = 0;
         }

         Entity2 cell = (FarmPlot)plots.elementAt(selectedIndex);
         // Anchor 3 centres the arrow on its point.
         g.drawImage(arrowImage, cell.posX * GameScreen.scale, (cell.posY - 24 + this.blinkTick / 2) * GameScreen.scale, 3);
         ++this.blinkTick;
      } else if(MainCanvas.inputMode == 0 && cursor != null && cursor.x != -1 && GameMap.sceneId != 25) {
         if(this.blinkTick >= 8) {
            this.blinkTick = 0;
         }

         g.drawImage(arrowImage, (cursor.x * GameMap.tileSize + GameMap.tileSize / 2) * GameScreen.scale, (cursor.y * GameMap.tileSize - 4 + this.blinkTick / 2) * GameScreen.scale, 3);
         ++this.blinkTick;
      }

      if(GameMap.sceneId != 25) {
         MainCanvas.fontSmall.drawText(g, this.ownerName, (signPos.x + 26) * GameScreen.scale, (signPos.y - 14) * GameScreen.scale + (GameScreen.scale - 1) * 7, 2);
      }

      MainCanvas.setupGraphics(g);
      GameMap.paint(g);
   }

   /**
    * Replaces the stocks with the lists given, kept as they are, and names seeds and products from
    * their definitions.
    */
   public static void setStock(Vector seeds, Vector products, Vector tools, Vector rewards, byte kind, boolean locked) {
      seedStock = seeds;
      lockedInput = locked;
      mapKind = kind;
      int size = seedStock.size();

      for(int i = 0; i < size; ++i) {
         ItemRecord2 record = (ItemRecord2)seedStock.elementAt(i);
         SeedDef seed = GameData.findItemDef(record.id);
         if(seed != null) {
            record.name = seed.name;
         }
      }

      productStock = products;

      for(int i = 0; i < productStock.size(); ++i) {
         prepareItem((ItemRecord2)productStock.elementAt(i));
      }

      toolStock = tools;
      rewardStock = rewards;
   }

   /**
    * Names a product and sets its icon by id range: below 50 from the seed's definition, 50 to 99
    * from the animal's with a prefix for kind 1, for kind 2, or id 55's own; ids from 100 stay as
    * they are.
    */
   private static void prepareItem(ItemRecord2 record) {
      if(record.id < 50) {
         record.icons[0] = GameData.findItemDef(record.id).icon;
         record.name = GameData.findItemDef(record.id).name;
         return;
      }

      if(record.id < 100) {
         record.icons[0] = GameData.findEntry(record.id).icon;
         if(GameData.findEntry(record.id).kind == 1) {
            StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.typeOnePrefix));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x6f6b;
            record.name = buffer.append(StringDecoder.decode(cs, 22330 << 16 | 0x7a1b)).append(GameData.findEntry(record.id).name).toString();
            return;
         }

         if(GameData.findEntry(record.id).kind == 2) {
            if(record.id == 55) {
               StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.specialPrefix));
               char[] cs = new char[0 + 1];
               cs[0] ^= 0x5815;
               record.name = buffer.append(StringDecoder.decode(cs, 6815 << 16 | 0x1627)).append(GameData.findEntry(record.id).name).toString();
               return;
            }

            StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.typeTwoPrefix));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x2834;
            record.name = buffer.append(StringDecoder.decode(cs, 2465 << 16 | 0x7d6)).append(GameData.findEntry(record.id).name).toString();
         }
      }
   }

   /**
    * Linear search of GameData.events; null for an unknown id, which most callers here do not
    * test, so every held tool must have a definition.
    */
   public static FarmItemDef findItemDef(int id) {
      for(int i = 0; i < GameData.events.size(); ++i) {
         FarmItemDef def = (FarmItemDef)GameData.events.elementAt(i);
         if(def.id == id) {
            return def;
         }
      }

      return null;
   }

   /**
    * Stores the money left in amounts[2] for slot 2, otherwise in amounts[0]. Buying an animal (50
    * to 100) nulls plots so the next loadFarm rebuilds; an empty purchase adds nothing. Ids from
    * 111 are tools and ids below 50 seeds: an existing record grows by the count, otherwise the
    * record joins its stock, named from its definition.
    */
   public static void onItemBought(ItemRecord2 record, int money, byte slot) {
      if(slot == 2) {
         GameMidlet.player.amounts[slot] = money;
      } else {
         GameMidlet.player.amounts[0] = money;
      }

      ItemGridMenu.needsRedraw = true;
      if(record.id >= 50 && record.id <= 100) {
         plots = null;
      }

      if(record.count <= 0) {
         return;
      }

      if(record.id >= 111) {
         ItemRecord2 existing = ItemRecord2.findById(toolStock, record.id);
         if(existing != null) {
            existing.count += record.count;
            return;
         }

         record.name = findItemDef(record.id).name;
         toolStock.addElement(record);
         return;
      }

      if(record.id <= 100 && record.id < 50) {
         ItemRecord2 existing = ItemRecord2.findById(seedStock, record.id);
         if(existing != null) {
            existing.count += record.count;
         } else {
            seedStock.addElement(record);
            record.name = GameData.findItemDef(record.id).name;
         }

         if(seedStock.size() == 0) {
            seedStock.addElement(record);
         }
      }
   }

   /**
    * Takes a farm reply: types its animals and sets the farm's sizes, route and owner, then lays
    * out the map when reloadMap is set. A full rebuild (forceLoad, or coming from another scene)
    * widens the map of block 25, loads it, and places slots and animals; every layout then
    * replaces the plot objects.
    */
   public final void loadFarm(int farmId, Vector plotList, Vector actorList, byte yardCols, byte pastureCols, short route, int routeWait) {
      for(int i = 0; i < actorList.size(); ++i) {
         actorList.setElementAt(typedActor((Unit)actorList.elementAt(i)), i);
      }

      yardColumns = yardCols;
      pastureColumns = pastureCols;
      routeId = route;
      routeTimeLeft = routeWait;
      mapId = farmId;
      // Another player's farm must belong to a known friend; otherwise a message shows and the
      // rest is skipped, with mapId and the sizes already set.
      if(farmId != GameMidlet.player.id) {
         Friend squad = FriendRegistry.getFriend(farmId);
         if(squad == null) {
            MainCanvas.showMessage(StringTable.ownerNotFoundMessage);
            return;
         }

         if(squad.name == null) {
            squad.loadName(squad.nameKey);
         }

         this.ownerName = squad.name;
         // Feed queued on one's own farm is forgotten on a visit.
         feedQueues[0].removeAllElements();
         feedQueues[1].removeAllElements();
      } else {
         this.ownerName = GameMidlet.player.name;
      }

      if(plots == null && (GameMap.sceneId == 24 || GameMap.sceneId == 53)) {
         // an animal was bought (onItemBought): the farm is laid out again with it, the player staying put
         forceLoad = true;
         restoreX = GameMidlet.player.posX;
         restoreY = GameMidlet.player.posY;
      }

      plots = plotList;
      // Actors are replaced only on a full rebuild; otherwise the ones on the map take the new
      // numbers.
      if(forceLoad || GameMap.sceneId != 24 && GameMap.sceneId != 53) {
         actors = actorList;
      }

      if(actors != actorList) {
         refreshActors(actorList);
      }

      updateActorFrames();
      if(this.reloadMap) {
         if(forceLoad || GameMap.sceneId != 24 && GameMap.sceneId != 53) {
            forceLoad = false;
            cursor = new Point();
            pendingAction = -1;
            this.animStep = 0;
            BarnActor.chosenFeed = -1;
            PetActor.chosenFeed = -1;
            this.plotBlocks = new Point[4];
            MainCanvas.effects.reset(25);
            MainCanvas.loadingState = 0;

            try {
               // The widths follow the added columns; findMarkers must run before startCol and
               // endCol are read, as it sets pasturePos and yardPos.
               pastureWidth = GrazingActor.extraWidth + pastureCols;
               yardWidth = BarnActor.extraWidth + yardCols;
               this.findMarkers(pastureCols, yardCols);
               int startCol = pasturePos.x / GameMap.tileSize;
               int endCol = yardPos.x / GameMap.tileSize + 2;
               InputStream stream = GameMap.openStream(25);
               // One byte per tile, as many tiles as the stream holds.
               GameMap.tiles = new short[stream.available()];

               for(int i = 0; i < GameMap.tiles.length; ++i) {
                  GameMap.tiles[i] = (short)stream.read();
               }

               // widen the map by repeating the tiles of two columns in every row
               short[] expanded = new short[GameMap.tiles.length + GameMap.rows * (pastureCols + yardCols)];
               // the cell attributes are widened with the tiles (GameMap.load keeps them)
               short[] expandedAttrs = new short[expanded.length];
               // With 20 columns, pasture marker at column 5, yard marker at column 10 (so endCol
               // 12), pastureCols 2 and yardCols 3, each row copies column 5 twice more and column
               // 12 three times more, 25 columns in all. The old attrs must match the tiles cell
               // for cell.
               int target = 0;

               for(int i = 0; i < GameMap.tiles.length; ++i) {
                  expandedAttrs[target] = GameMap.attrs[i];
                  expanded[target] = GameMap.tiles[i];
                  ++target;
                  if(i % GameMap.columns == startCol) {
                     for(int j = 0; j < pastureCols; ++j) {
                        expandedAttrs[target] = GameMap.attrs[i];
                        expanded[target] = GameMap.tiles[i];
                        ++target;
                     }
                  }

                  if(i % GameMap.columns == endCol) {
                     for(int j = 0; j < yardCols; ++j) {
                        expandedAttrs[target] = GameMap.attrs[i];
                        expanded[target] = GameMap.tiles[i];
                        ++target;
                     }
                  }
               }

               GameMap.columns += pastureCols + yardCols;
               GameMap.tiles = expanded;
               GameMap.attrs = expandedAttrs;
               GameMap.objects.removeAllElements();
               // Scenes 24 and 53 load as themselves, any other scene as its number plus one.
               GameMap.load(null, GameMap.sceneId == 24 || GameMap.sceneId == 53 ? GameMap.sceneId : GameMap.sceneId + 1, true);
               // The avatar shifts right by the yard's added columns.
               GameMidlet.player.posX += yardCols * GameMap.tileSize;
               GameMap.spawn(849, pasturePos.x + 12 + MathUtil.random(pastureWidth - 2) * GameMap.tileSize, pasturePos.y + 12 + MathUtil.random(3) * GameMap.tileSize);
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The slots come after the map, so their cell attributes are written into the widened
            // one.
            penSlots = new Vector();
            barnSlots = new Vector();
            placeProductSlots(1, PenActor.penOrigin, (byte)87, -8, penSlots);
            placeProductSlots(2, BarnActor.barnOrigin, (byte)86, -7, barnSlots);
            int size = actors.size();

            for(int i = 0; i < size; ++i) {
               Unit actor = (Unit)actors.elementAt(i);
               if(actor instanceof GrazingActor) {
                  ((GrazingActor)actor).prepare();
               } else if(actor instanceof PenActor) {
                  ((PenActor)actor).prepare();
               } else if(actor instanceof PetActor) {
                  ((PetActor)actor).prepare();
               } else if(actor instanceof BarnActor) {
                  ((BarnActor)actor).prepare();
               } else {
                  actor.prepare();
               }

               GameMap.objectsLayer.addElement(actor);
            }

            MainCanvas.loadingState = 1;
            MainCanvas.resetScreens();
         }

         // Removes the old plots, the for-sale marker and objects with ids 100 to 799 before
         // layoutPlots adds the plots again; i steps back after each removal.
         for(int i = 0; i < GameMap.objects.size(); ++i) {
            BaseTile tile = (BaseTile)GameMap.objects.elementAt(i);
            if(tile.id < 800 && tile.id >= 100 || tile.id == BaseTile.EMPTY_CELL || tile instanceof FarmPlot) {
               GameMap.objects.removeElement(tile);
               --i;
            }
         }

         this.layoutPlots();
         this.lastReload = System.currentTimeMillis();
         this.lastSecondTick = System.currentTimeMillis();
         if(MainCanvas.currentScreen != this) {
            this.enterFullScreen();
         }

         if(MainCanvas.tutorialActive) {
            Tutorial.advance();
         }

         if(MainCanvas.hasPendingCommand && Tutorial.mode != 0 && mapId == GameMidlet.player.id) {
            // the tutorial that the session start
            // announces for a new account (MessageHandler, -54) starts when it enters its farm
            MainCanvas.hasPendingCommand = false;
            (MainCanvas.handler = new Tutorial()).init(this);
         } else if(MainCanvas.tutorialActive && MainCanvas.handler == null && mapId == GameMidlet.player.id) {
            (MainCanvas.handler = new Tutorial()).start(this); // back on the farm it guides, left before its end
         }

         // The avatar stops where it stands.
         GameMidlet.player.targetX = GameMidlet.player.posX;
         GameMidlet.player.targetY = GameMidlet.player.posY;
      }

      this.reloadMap = true;
      // A position saved before a rebuild, as after an animal is bought, is taken again and then
      // forgotten.
      if(restoreX != -1) {
         GameMidlet.player.posX = GameMidlet.player.targetX = restoreX;
         GameMidlet.player.posY = GameMidlet.player.targetY = restoreY;
         restoreX = -1;
         restoreY = -1;
      }

      super.leftTarget = farmMenu;
      super.topTarget = null;
      super.rightTarget = null;
   }

   /**
    * Gives each animal kind of this kind with a product icon one slot, a tile apart from origin in
    * the order the kinds first appear; the slot's cell gets tileCode, which updateSelection
    * recognises, and a map object of objectType.
    */
   private static void placeProductSlots(int kind, Point origin, byte tileCode, int objectType, Vector slots) {
      int placed = 0;

      for(int i = 0; i < actors.size(); ++i) {
         Unit actor = (Unit)actors.elementAt(i);
         AnimalDef def = GameData.findEntry(actor.kindId);
         if(def.kind == kind && def.productIcon != -1) {
            boolean exists = false;

            for(int j = 0; j < slots.size(); ++j) {
               if(((Point)slots.elementAt(j)).index == actor.kindId) {
                  exists = true;
                  break;
               }
            }

            if(!exists) {
               int x = origin.x + placed * GameMap.tileSize;
               slots.addElement(new Point(x, origin.y, actor.kindId));
               int tile = GameMap.cellIndex(x, origin.y);
               GameMap.attrs[tile] = tileCode;
               GameMap.spawn(objectType, x, origin.y);
               ++placed;
            }
         }
      }
   }

   /**
    * Animals of a GroupActor kind share the homeLane of the first of that kind, its id. An
    * animal's frame is its age over a third of cycleTime * 60: cycleTime 3 gives 60, so age 130 is
    * frame 2, capped at 2; no age (-1) and pets (kind 3) stay at frame 0, and a zero stage time
    * leaves the frame as it was.
    */
   public static void updateActorFrames() {
      Vector groups = new Vector();

      for(int i = 0; i < actors.size(); ++i) {
         Unit actor = (Unit)actors.elementAt(i);
         AnimalDef def = GameData.findEntry(actor.kindId);
         if(actor instanceof GroupActor) {
            boolean found = false;

            for(int j = 0; j < groups.size(); ++j) {
               Point group = (Point)groups.elementAt(j);
               if(group.index == actor.kindId) {
                  ((GroupActor)actor).homeLane = group.x;
                  found = true;
                  break;
               }
            }

            if(!found) {
               ((GroupActor)actor).homeLane = actor.id;
               groups.addElement(new Point(actor.id, 0, actor.kindId));
            }
         }

         int stageTime = def.cycleTime * 60 / 3;
         if(stageTime > 0) {
            actor.frame = actor.age / stageTime;
         }

         if(actor.frame > 2) {
            actor.frame = 2;
         }

         if(actor.age == -1 || def.kind == 3) {
            actor.frame = 0;
         }
      }
   }

   /**
    * Applies a sowing on the farm scenes when the seed is held: the plot starts fresh and growing
    * with full health and no boost or shield, and one seed leaves the stock, whose record goes at
    * zero.
    */
   public final void plantAt(int cellIndex, int seedId) {
      if(GameMap.sceneId != 24 && GameMap.sceneId != 53) {
         return;
      }

      ItemRecord2 record = ItemRecord2.findById(seedStock, seedId);
      if(record != null) {
         FarmPlot cell = (FarmPlot)plots.elementAt(cellIndex);
         cell.itemId = seedId;
         this.setState(cell, 4);
         GameMap.tiles[cell.row * GameMap.columns + cell.col] = cell.tileCode;
         cell.stage = 0;
         cell.hasBoost = false;
         cell.hasShield = false;
         cell.elapsed = 0;
         cell.secondsGrown = 0L;
         cell.healthPercent = 100;
         cell.progress = 0;
         --record.count;
         if(record.count <= 0) {
            seedStock.removeElement(record);
         }
      }
   }

   /**
    * Sets a plot's stage and tile from its data. The stage is elapsed over a fifth of growTime *
    * 60, capped at 5: growTime 2 gives 24, so elapsed 50 is stage 2 and 130 is ripe. It is dead
    * (6) when elapsed is negative, past lifeTime after ripening (lifeTime -1 never ends),
    * harvested (progress 100) or the stage is negative.
    */
   public final void updateCell(int index) {
      FarmPlot cell = (FarmPlot)plots.elementAt(index);
      if(cell.itemId == -1) {
         this.setState(cell, 2);
      } else {
         SeedDef seed = GameData.findItemDef(cell.itemId);
         int stageTime = seed.growTime * 60 / 5;
         cell.stage = cell.elapsed / stageTime;
         if(cell.stage >= 5) {
            cell.stage = 5;
         }

         if(cell.elapsed < 0 || seed.lifeTime != -1 && cell.elapsed - seed.growTime * 60 > seed.lifeTime * 60 || cell.progress == 100 || cell.stage < 0) {
            cell.stage = 6;
         }

         if(cell.needsWater) {
            this.setState(cell, 3);
         } else {
            this.setState(cell, 4);
         }
      }

      GameMap.tiles[cell.row * GameMap.columns + cell.col] = cell.tileCode;
   }

   /**
    * A level 2 plot takes its tile from the upgraded table.
    */
   private void setState(FarmPlot cell, int state) {
      if(cell.level == 2) {
         cell.tileCode = this.upgradedPlotTiles[state];
         return;
      }
      cell.tileCode = this.plotTiles[state];
   }

   /**
    * Shows the harvest flying off the plot with the picture of its stage, marks one's own plot
    * harvested (stage 6, progress 100), then adds the yield: to the rewards when the seed gives an
    * item, otherwise to the products, merged with an existing record.
    */
   public static void onHarvested(int cellIndex, int amount) {
      FarmPlot cell = (FarmPlot)plots.elementAt(cellIndex);
      if(amount > 0) {
         SeedDef seed = GameData.findItemDef(cell.itemId);
         if(seed.givesItem) {
            MainCanvas.addSpriteAlt(amount, cell.col * GameMap.tileSize + 11, cell.row * GameMap.tileSize, seed.stageFrames[cell.stage]);
         } else {
            SpriteFrame frame = GameData.frames[seed.stageFrames[cell.stage]];
            MainCanvas.addImageSprite(amount, cell.col * GameMap.tileSize + 11, cell.row * GameMap.tileSize,
                  MathUtil.subImage(frame.srcX * GameScreen.scale, frame.srcY * GameScreen.scale, frame.width * GameScreen.scale, frame.height * GameScreen.scale, GameData.images[frame.imageId]), -1);
         }
      }

      if(mapId == GameMidlet.player.id) {
         cell.stage = 6;
         cell.progress = 100;
         cell.hasBoost = false;
         cell.hasShield = false;
      }

      SeedDef seed = GameData.findItemDef(cell.itemId);
      if(seed.givesItem) {
         ItemRecord2 record = findRewardItem(seed.itemId);
         if(record != null) {
            record.count += amount;
            return;
         }

         ItemRecord2 created = new ItemRecord2();
         created.id = seed.itemId;
         created.count = amount;
         created.icons[0] = seed.icon;
         created.name = seed.name;
         rewardStock.addElement(created);
         return;
      }

      ItemRecord2 record = ItemRecord2.findById(productStock, seed.productId);
      if(record != null) {
         record.count += amount;
         return;
      }

      ItemRecord2 created = new ItemRecord2();
      created.id = seed.productId;
      created.count = amount;
      created.icons[0] = GameData.findItemDef(seed.productId).icon;
      created.name = GameData.findItemDef(seed.productId).name;
      productStock.addElement(created);
   }

   /**
    * Adds an animal's yield to the products, a new record named through prepareItem, and shows it
    * over the kind's slot when the product icon has an entry.
    */
   public static void onCollected(int actorId, int amount) {
      Unit actor = findActor(actorId);
      if(amount > 0 && actor != null) {
         AnimalDef def = GameData.findEntry(actor.kindId);
         ItemRecord2 record = ItemRecord2.findById(productStock, def.id);
         if(record != null) {
            record.count += amount;
         } else {
            ItemRecord2 created = new ItemRecord2();
            created.id = def.id;
            created.count = amount;
            created.name = def.name;
            created.icons[0] = def.icon;
            prepareItem(created);
            productStock.addElement(created);
         }

         if(GameDataStore.getEntry(def.productIcon) != null) {
            Point slot = null;
            if(def.kind == 1) {
               slot = findPos(penSlots, actor.kindId);
            } else if(def.kind == 2) {
               slot = findPos(barnSlots, actor.kindId);
            }

            if(slot != null) {
               MainCanvas.addImageSprite(amount, slot.x, slot.y - 25, GameDataStore.getEntry(def.productIcon).image, -1);
            }
         }
      }
   }

   private static Point findPos(Vector slots, int kindId) {
      for(int i = 0; i < slots.size(); ++i) {
         Point slot = (Point)slots.elementAt(i);
         if(slot.index == kindId) {
            return slot;
         }
      }

      return null;
   }

   /**
    * Only for the farm on show: logs the amount and slot, stores the money and shows the message.
    */
   public static void onMoneyChanged(int farmId, int money, byte slot, String message) {
      if(farmId != mapId) {
         return;
      }

      PrintStream out = System.out;
      char[] cs = new char[3 + 1];
      cs[3] ^= 0x1374;
      StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 6319 << 16 | 0x93d)).append(money);
      char[] cs1 = new char[0 + 1];
      cs1[0] ^= 0x6f7d;
      out.println(buffer.append(StringDecoder.decode(cs1, 27973 << 16 | 0x2a97)).append(slot).toString());
      GameMidlet.player.amounts[slot] = money;
      MainCanvas.showMessage(message);
   }

   /**
    * Sets reloadMap, which loadFarm reads, then asks for the farm.
    */
   public final void enter(int farmId, boolean reload) {
      this.reloadMap = reload;
      Requests.get().requestFarm(farmId);
   }

   /**
    * The request text is wrapped between the prefix and its texts; the answer goes out through
    * ReplyAction with the request's id.
    */
   public final void showRequest(int requestId, String text) {
      StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.requestPrefix));
      char[] cs = new char[0 + 1];
      cs[0] ^= 0x69a8;
      StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 24181 << 16 | 0x3a34)).append(text);
      char[] cs1 = new char[0 + 1];
      cs1[0] ^= 0x1b75;
      MainCanvas.showChoice(buffer1.append(StringDecoder.decode(cs1, 32194 << 16 | 0x45e)).toString(), new ReplyAction(requestId));
   }

   /**
    * The shop: each seed of GameData.items and then each animal, the tools with a price, and the
    * storage tab.
    */
   public final void showShop() {
      Vector seeds = new Vector();

      for(int i = 0; i < GameData.items.length; ++i) {
         seeds.addElement(new SeedShopItem(StringTable.selectLabel, new BuySeedAction(GameData.items[i].id), i));
      }

      int size = GameData.entryList.size();

      for(int i = 0; i < size; ++i) {
         AnimalDef def = (AnimalDef)GameData.entryList.elementAt(i);
         seeds.addElement(new AnimalShopItem(StringTable.selectLabel, i, def, i));
      }

      ItemGridMenu.getInstance().reset();
      ItemGridMenu.getInstance().show(new String[]{StringTable.shopTab, StringTable.toolTab, StringTable.storageTab}, new Vector[]{seeds, this.toolItems(), this.storageItems()}, null);
      if(MainCanvas.tutorialActive && !Tutorial.finished) {
         (MainCanvas.handler = new Tutorial()).show(ItemGridMenu.instance);
      }
   }

   /**
    * Only listed items with a coin or gold price.
    */
   private Vector toolItems() {
      Vector items = new Vector();

      for(int i = 0; i < GameData.events.size(); ++i) {
         FarmItemDef def = (FarmItemDef)GameData.events.elementAt(i);
         if(def.isListed && (def.goldPrice > 0 || def.price > 0)) {
            items.addElement(new ShortcutButton(StringTable.selectLabel, i, def, i));
         }
      }

      return items;
   }

   /**
    * Products with a seed definition or an id of 50 or more, then every reward; each entry keeps
    * its position in its stock.
    */
   public final Vector storageItems() {
      Vector items = new Vector();
      int size = productStock.size();

      for(int i = 0; i < size; ++i) {
         ItemRecord2 record = (ItemRecord2)productStock.elementAt(i);
         if(GameData.findItemDef(record.id) != null || record.id >= 50) {
            items.addElement(new UnitItemEntry(StringTable.sellLabel, new SellProductAction(i), i, record));
         }
      }

      for(int i = 0; i < rewardStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)rewardStock.elementAt(i);
         FarmItemDef def = findItemDef(record.id);
         items.addElement(new ShopItemEntry("", i, def, i, record));
      }

      return items;
   }

   /**
    * Only on one's own farm: the storage tab, and a tab of seeds with definitions followed by
    * every tool.
    */
   public final void showInventory() {
      if(GameMidlet.player.id != mapId) {
         MainCanvas.showMessage(StringTable.notOwnerMessage);
         return;
      }

      Vector seeds = new Vector();

      for(int i = 0; i < seedStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)seedStock.elementAt(i);
         if(GameData.findItemDef(record.id) != null) {
            seeds.addElement(new SeedGridEntry("", i, record, i));
         }
      }

      for(int i = 0; i < toolStock.size(); ++i) {
         seeds.addElement(new ToolGridEntry("", i, i));
      }

      ItemGridMenu.getInstance().reset();
      ItemGridMenu.getInstance().show(new String[]{StringTable.storageTab, StringTable.seedTab}, new Vector[]{this.storageItems(), seeds}, null);

      for(int i = 0; i < productStock.size(); ++i) {
         productStock.elementAt(i);
      }
   }

   /**
    * The first call outside type 3 only brings the grid up, with the tutorial over it; later calls
    * offer the purchase in both currencies for the grid's quantity. Type 0 is a seed, 2 an animal
    * and 4 a tool; other types price at 0. Price 30 with quantity 3 offers 90.
    */
   public final void showBuyDialog(int id, int type) {
      if(type != 3 && !ItemGridMenu.isActive()) {
         ItemGridMenu.activate();
         if(MainCanvas.tutorialActive) {
            MainCanvas.handler = new Tutorial();
            if(Tutorial.step > 2) {
               --Tutorial.step;
            }

            MainCanvas.handler.show(ItemGridMenu.instance);
            return;
         }
      } else {
         int quantity = ItemGridMenu.getBonusLevel();
         int price = 0;
         int goldPrice = 0;
         if(type == 0) {
            SeedDef seed = GameData.findItemDef(id);
            price = seed.prices[0];
            goldPrice = seed.prices[1];
         } else if(type == 2) {
            price = GameData.findEntry(id).prices[0];
            goldPrice = GameData.findEntry(id).prices[1];
         } else if(type == 4) {
            FarmItemDef def = findItemDef(id);
            if(def != null) {
               price = def.price;
               goldPrice = def.goldPrice;
            }
         }

         MainCanvas.showChoices(price * quantity, goldPrice * quantity, new BuyWithCoinsAction(id, quantity, price), new BuyWithGoldAction(id, quantity, goldPrice), null);
      }
   }

   /**
    * The scene's commands, from its soft keys, menus and choice screens.
    */
   public final void onCommand(int action, int arg) {
      switch(action) {
      case 0:
         this.onCellSelected();
         return;
      case 1:
         // The base menu waits while a tutorial handler runs hidden.
         if(MainCanvas.handler != null && !Tutorial.visible) {
            break;
         }
         MenuManager.get().show(this.menuItems, 0);
         return;
      // The selected animal's menu: feeds for pen and pasture animals with the count left after
      // the pieces thrown, then the other items that fit it, the feed entry for barn and pet
      // animals, and selling on one's own farm.
      case 2: {
         Vector menu = new Vector();
         Unit actor = findActor(GameMap.selectedObject.id);
         AnimalDef def = GameData.findEntry(actor.kindId);

         for(int i = 0; i < toolStock.size(); ++i) {
            ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
            FarmItemDef item = findItemDef(record.id);
            if(item.category == def.kind && item.subType == 5 && (def.kind == 4 || def.kind == 1)) {
               int available = record.count;
               if(def.kind == 4) {
                  available -= feedQueues[1].size();
               } else if(def.kind == 1) {
                  available -= feedQueues[0].size();
               }

               StringBuffer buffer = new StringBuffer(String.valueOf(item.name));
               char[] cs = new char[0 + 1];
               cs[0] ^= 0x3cee;
               StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 16815 << 16 | 0x43f8)).append(available);
               char[] cs1 = new char[0 + 1];
               cs1[0] ^= 0x273f;
               menu.addElement(new ButtonItem(buffer1.append(StringDecoder.decode(cs1, 31390 << 16 | 0x4069)).toString(), new ToggleAction(this, record, def), item));
            }
         }

         for(int i = 0; i < toolStock.size(); ++i) {
            ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
            FarmItemDef item = findItemDef(record.id);
            // Other items: neither feed nor plot tools (category 0); category the animal's kind,
            // 101 for any, or 100 for any but pasture animals; subType 4 only when a flag need is
            // set, subType 6 only below full food (100).
            if(item.subType != 5 && item.category != 0 && (item.category == def.kind || item.category == 101 || item.category == 100 && def.kind != 4) && (item.subType != 4 || actor.flags[0] || actor.flags[1]) && (item.subType != 6 || actor.food < 100)) {
               StringBuffer buffer = new StringBuffer(String.valueOf(item.name));
               char[] cs = new char[0 + 1];
               cs[0] ^= 0x426e;
               StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 1095 << 16 | 0x2e83)).append(record.count);
               char[] cs1 = new char[0 + 1];
               cs1[0] ^= 0x697e;
               menu.addElement(new ButtonItem(buffer1.append(StringDecoder.decode(cs1, 26880 << 16 | 0x494)).toString(), new SelectActionListener(this, item, record), item));
            }
         }

         if(def.kind == 2 || def.kind == 3) {
            menu.addElement(new MenuEntry(StringTable.feedLabel, 22));
         }

         if(mapId == GameMidlet.player.id) {
            menu.addElement(new SellActorItem(StringTable.sellLabel));
         }

         showMenu(menu);
         return;
      }
      case 3:
         this.showPastureFeedMenu();
         return;
      case 4:
         this.buildBaseMenu();
         return;
      // Ends a selection: keys, camera and plot marks return to what they were before it.
      case 5:
         super.leftTarget = farmMenu;
         super.topTarget = null;
         this.inSelection = false;
         Camera.locked = false;
         this.collecting = false;
         this.queuedMoves.removeAllElements();

         for(int i = 0; i < plots.size(); ++i) {
            ((FarmPlot)plots.elementAt(i)).marked = false;
         }

         selectedIndex = -1;
         selectionSeed = -1;
         plotPressed = false;
         return;
      case 6:
         this.showSeedMenu();
         return;
      // The farm menu; the owner's entries show only on one's own farm.
      case 7: {
         Vector menu = new Vector();
         menu.addElement(new MenuEntry(StringTable.closeLabel, 20));
         menu.addElement(new MenuEntry(StringTable.shopTab, 15));
         menu.addElement(new MenuEntry(StringTable.storageTab, 16));
         if(mapId == GameMidlet.player.id) {
            menu.addElement(new MenuEntry(StringTable.routeTab, 17));
            if(chest != null) {
               menu.addElement(new MenuEntry(StringTable.openChestLabel, 18));
            }
            menu.addElement(new MenuEntry(StringTable.seedTab, 19));
            menu.addElement(new MenuEntry(collectLabel, 9));
            menu.addElement(new MenuEntry(scanLabel, 10));
            this.addCommands(menu);
         }
         menu.addElement(exitMenu);
         MapScreen.addItems(menu);
         MenuManager.get().show(menu, 0);
         return;
      }
      // Ends the scan and gives the camera back.
      case 8:
         scanning = false;
         super.topTarget = null;
         super.rightTarget = null;
         super.leftTarget = farmMenu;
         this.scanIndex = 0;
         Camera.locked = false;
         return;
      // Skips the animal shown and scans on.
      case 9:
         ++this.scanIndex;
         this.onPointerPressed(10, -1);
         return;
      case 51:
         Requests.get().requestChoice(mapId, 1);
         this.lastReload = System.currentTimeMillis();
         this.enter(mapId, true);
         return;
      case 52:
         Requests.get().requestChoice(mapId, 2);
         this.lastReload = System.currentTimeMillis();
         this.enter(mapId, true);
         return;
      // The confirmed clear of a growing plot, asked for by confirmClear.
      case 53:
         this.startAction((byte)0, -1);
         MainCanvas.resetScreens();
         return;
      case 54:
         this.exitToFarmMap();
         break;
      default:
         break;
      }
   }

   /**
    * Offers an animal for both of its prices.
    */
   public final void showAnimalBuy(AnimalDef def) {
      MainCanvas.showChoices(def.prices[0], def.prices[1], new OpenEntryCommand(def), new RefreshAction(def), null);
   }

   /**
    * Only on the farm scenes; a yes comes back as code 54, which leaves for the farm map.
    */
   public static void askLeave() {
      if(GameMap.sceneId == 24 || GameMap.sceneId == 53) {
         MainCanvas.modalPanel = null;
         MainCanvas.showChoiceScreen(StringTable.leavePrompt, 54, null);
      }
   }

   /**
    * Sends the use only when the tool is held.
    */
   public static boolean useTool(short itemId, int cellIndex) {
      if(ItemRecord2.findById(toolStock, itemId) == null) {
         return false;
      }

      Requests.get().requestUseItem(mapId, cellIndex, itemId);
      return false;
   }

   /**
    * Feeds (subType 5) for this kind or for any animal (101); choosing one sets it through
    * SetTargetAction.
    */
   public final void showFeedMenu(byte kind) {
      Vector menu = new Vector();

      for(int i = 0; i < toolStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)toolStock.elementAt(i);
         FarmItemDef def = findItemDef(record.id);
         if((def.category == kind || def.category == 101) && def.subType == 5) {
            StringBuffer buffer = new StringBuffer(String.valueOf(def.name));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x6ec3;
            StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 17997 << 16 | 0x2d1d)).append(record.count);
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x317;
            menu.addElement(new ButtonItem(buffer1.append(StringDecoder.decode(cs1, 20732 << 16 | 0x3255)).toString(), new SetTargetAction(kind, record), def));
         }
      }

      MenuManager.get().show(menu, MainCanvas.cornerPoint, GameMap.tileSize * GameScreen.scale, GameMap.tileSize * GameScreen.scale);
   }

   private static void collectFrom(Unit actor) {
      Requests.get().requestCollect(mapId, actor.id);
   }

   /**
    * Only the owner collects: each animal of the slot's kind with product waiting is reset and
    * asked for, and one pen (-50) or barn (-51) marker is removed.
    */
   public static void onProductReady(int kind, int slotIndex, Vector slots) {
      if(GameMidlet.player.id != mapId) {
         return;
      }

      if(slotIndex >= 0 && slotIndex < slots.size()) {
         Point slot = (Point)slots.elementAt(slotIndex);

         for(int i = 0; i < actors.size(); ++i) {
            Unit actor = (Unit)actors.elementAt(i);
            AnimalDef def = GameData.findEntry(actor.kindId);
            if(actor.product > 0 && slot.index == actor.kindId) {
               actor.product = 0;
               if(kind == 1 && def.kind == kind) {
                  collectFrom(actor);
                  removeMarker(-50);
               }

               if(kind == 2 && def.kind == kind) {
                  collectFrom(actor);
                  removeMarker(-51);
               }
            }
         }
      }
   }

   /**
    * Stores the money, removes the sold record whole from the products or the rewards, and
    * rebuilds an open grid: the shop's storage tab (2) on scene 25, otherwise the inventory.
    */
   public final void onSold(int amount, int money, short itemId) {
      GameMidlet.player.amounts[0] = money;
      ItemGridMenu.needsRedraw = true;
      MainCanvas.showMessage(new StringBuffer(String.valueOf(StringTable.soldPrefix)).append(amount).append(StringTable.soldSuffix).toString());
      ItemRecord2 record = ItemRecord2.findById(productStock, itemId);
      if(record == null) {
         ItemRecord2 reward = ItemRecord2.findById(rewardStock, itemId);
         rewardStock.removeElement(reward);
      } else {
         productStock.removeElement(record);
      }

      if(MainCanvas.currentScreen == ItemGridMenu.getInstance()) {
         ItemGridMenu.getInstance().handleBack();
         if(GameMap.sceneId == 25) {
            this.showShop();
            ItemGridMenu.getInstance().moveSelection(2);
         } else {
            this.showInventory();
         }
      }

      MainCanvas.resetScreens();
   }

   /**
    * The gain is the new money less the old, read before amounts[0] is set: 500 after 420 shows 80
    * over the animal's current frame.
    */
   public static void onActorSold(int actorId, int money) {
      Unit actor = findActor(actorId);
      if(actor != null) {
         int gain = money - GameMidlet.player.amounts[0];
         GameMap.selectedObject = null;
         Image image = GameDataStore.getEntry(GameData.findEntry(actor.kindId).stageIcons[actor.frame]).image;
         MainCanvas.addImageSprite(gain, actor.posX, actor.posY - 7,
               MathUtil.subImage(0, actor.frameIndex * actor.frameHeight, image.getWidth(), actor.frameHeight, image), -1);
         actors.removeElement(actor);
         GameMap.objectsLayer.removeElement(actor);
      }

      ItemGridMenu.needsRedraw = true;
      GameMidlet.player.amounts[0] = money;
   }

   public final void showActorPrompt(byte kind, String text) {
      MainCanvas.showChoice(text, new AnswerChoiceAction(kind));
   }

   /**
    * Forgets the chosen feeds and asks for page 25.
    */
   public final void exitToFarmMap() {
      BarnActor.chosenFeed = -1;
      PetActor.chosenFeed = -1;
      super.topTarget = null;
      PacketSender.getInstance().sendPageRequest(25, 0);
   }

   public static Unit findActor(int actorId) {
      for(int i = 0; i < actors.size(); ++i) {
         Unit actor = (Unit)actors.elementAt(i);
         if(actor.id == actorId) {
            return actor;
         }
      }

      return null;
   }

   /**
    * Only the owner; chest must exist, which the farm menu checks before offering this. Pending
    * rewards get their own entry, and the open entry reads as open with a count and as upgrade
    * without one.
    */
   public final void showChestMenu() {
      if(GameMidlet.player.id != mapId) {
         return;
      }

      Vector menu = new Vector();
      if(chest.pending > 0) {
         StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.chestCountPrefix));
         char[] cs = new char[0 + 1];
         cs[0] ^= 0x376a;
         StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 23295 << 16 | 0x7c53)).append(chest.pending);
         char[] cs1 = new char[0 + 1];
         cs1[0] ^= 0x6011;
         menu.addElement(new ChestRewardsItem(buffer1.append(StringDecoder.decode(cs1, 19117 << 16 | 0x35e2)).toString()));
      }

      menu.addElement(new ChestOpenItem(chest.count > 0 ? StringTable.openChestLabel : StringTable.upgradeLabel));
      menu.addElement(new ChestCloseItem(StringTable.chestCloseLabel));
      showMenu(menu);
   }

   /**
    * Removes only the first marker (category 8) with this id.
    */
   private static void removeMarker(int code) {
      for(int i = 0; i < GameMap.objects.size(); ++i) {
         BaseTile marker = (BaseTile)GameMap.objects.elementAt(i);
         if(marker.category == 8 && marker.id == code) {
            GameMap.objects.removeElement(marker);
            return;
         }
      }
   }

   /**
    * Owner only. With a route running, a second tab opens with the countdown in its extras and is
    * selected.
    */
   public final void showRoutes() {
      if(mapId != GameMidlet.player.id) {
         return;
      }

      Vector routes = new Vector();

      for(int i = 0; i < GameData.routes.size(); ++i) {
         RouteDef route = (RouteDef)GameData.routes.elementAt(i);
         routes.addElement(new SquadItem(StringTable.routeTab, new RouteStartCommand(route), route, i));
      }

      Vector extras = new Vector();
      if(routeId > 0) {
         extras.addElement(null);
         extras.addElement(new CountdownEntry(routeTimeLeft == 0 ? StringTable.cooldownReadyLabel : StringTable.cooldownLabel, this));
      }

      ItemGridMenu.getInstance().reset();
      ItemGridMenu.getInstance().expanded = true;
      if(routeId > 0) {
         ItemGridMenu grid = ItemGridMenu.getInstance();
         String[] titles = {StringTable.routeTab, StringTable.extraTab};
         Vector[] tabs = new Vector[2];
         tabs[0] = routes;
         grid.show(titles, tabs, extras);
         ItemGridMenu.getInstance().setTabMenu(new MenuEntry(StringTable.extraCommandLabel, 0, this), 1);
         ItemGridMenu.tabIndex = 1;
         ItemGridMenu.getInstance().refresh();
         ItemGridMenu.getInstance().updateCursor();
         return;
      }

      ItemGridMenu.getInstance().show(new String[]{StringTable.routeTab}, new Vector[]{routes}, null);
   }

   /**
    * Shows the chest's pieces and the amount over the avatar, clears the pending count and adds
    * the reward, merged by id.
    */
   public static void onChestOpened(short itemId, short amount) {
      for(int i = 0; i < chest.offsetsX.length; ++i) {
         MainCanvas.addSpriteAlt(0, chest.x + chest.offsetsX[i], chest.y - 45 + chest.offsetsY[i], chest.frame);
      }

      MainCanvas.addSprite(amount, GameMidlet.player.posX, GameMidlet.player.posY - GameMidlet.player.frameHeight, 10);
      chest.pending = 0;
      ItemRecord2 record = findRewardItem(itemId);
      if(record != null) {
         record.count += amount;
      } else {
         ItemRecord2 created = new ItemRecord2();
         created.id = itemId;
         created.count = amount;
         rewardStock.addElement(created);
      }

      MainCanvas.resetScreens();
   }

   public static ItemRecord2 findRewardItem(int id) {
      for(int i = 0; i < rewardStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)rewardStock.elementAt(i);
         if(record.id == id) {
            return record;
         }
      }

      return null;
   }

   public static ItemRecord2 findProductItem(int id) {
      for(int i = 0; i < productStock.size(); ++i) {
         ItemRecord2 record = (ItemRecord2)productStock.elementAt(i);
         if(record.id == id) {
            return record;
         }
      }

      return null;
   }

   public static void refreshFriends() {
      FriendRegistry.getInstance().refresh(true);
   }

   /**
    * Drops what the farm was doing before it is entered again (MessageRouter): a pending
    * action, a selection of plots, a scan, the animal picked.
    */
   public static void reset() {
      pendingAction = -1;
      actionItem = -1;
      selectedIndex = -1;
      selectionSeed = -1;
      scanning = false;
      plotPressed = false;
      GameMap.selectedObject = null;
   }

   /**
    * Sells an item of the storage (SellProductAction; ItemGridMenu, codes 10 and 11):
    * 121 S itemId, I amount, the amount as the caller gives it (the count of a product;
    * ItemGridMenu gives a reward's unit price). The server answers with 121 (onSold).
    */
   public final void sellItem(int itemId, int amount) {
      BasePacketSender writer = Requests.get();
      writer.writeCommand((byte)121);
      writer.writeShortValue((short)itemId);
      writer.writeValue(amount);
      writer.send();
   }

   /**
    * Draws a farm animal: the picture of its growth stage (AnimalDef.stageIcons[frame]), a strip
    * of square frames of which frameIndex is shown, facing its way; then its bubble. The
    * animal the player is going to serve (highlighted) shows the plot cursor over it.
    */
   static void drawActor(Graphics g, Unit actor) {
      int scale = GameScreen.scale;
      AnimalDef def = GameData.findEntry(actor.kindId);
      ImageEntry entry = def == null ? null : GameDataStore.getEntry(def.stageIcons[actor.frame]);
      if(entry != null && entry.image != null) {
         Image image = entry.image;
         // Frames are square, as tall as the picture is wide: a 32 by 96 picture holds 3, and
         // frameIndex 4 shows row 1. Anchor 33 puts the bottom centre on the animal's place.
         actor.frameHeight = image.getWidth();
         int rows = image.getHeight() / actor.frameHeight;
         int row = rows > 0 ? actor.frameIndex % rows : 0;
         g.drawRegion(image, 0, row * actor.frameHeight, image.getWidth(), Math.min(actor.frameHeight, image.getHeight()),
               actor.direction == Unit.leftDirection ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, actor.posX * scale, actor.posY * scale, 33);
      }

      if(actor.highlighted && cursorImage != null) {
         g.drawImage(cursorImage, actor.posX * scale, (actor.posY - GameMap.tileSize) * scale, 33);
      }

      if(actor.bubble != null) {
         actor.bubble.setPosition(actor.posX * scale, (actor.posY - 45) * scale);
         actor.bubble.draw(g);
      }
   }

   /** The animal standing by a pixel (within half a cell across and a cell up or down), or null. */
   private static Unit findActorAt(int x, int y) {
      for(int i = 0; i < actors.size(); ++i) {
         Unit actor = (Unit)actors.elementAt(i);
         if(MathUtil.abs(actor.posX - x) <= GameMap.tileSize / 2 && MathUtil.abs(actor.posY - y) <= GameMap.tileSize) {
            return actor;
         }
      }

      return null;
   }

   /**
    * The actor of an animal of the farm reply (a plain Unit, FarmHandler) as the kind of
    * its AnimalDef: 1 the pen, 2 the barn, 3 the pet, 4 the pasture; others stay plain.
    */
   private static Unit typedActor(Unit plain) {
      AnimalDef def = GameData.findEntry(plain.kindId);
      Unit actor;
      switch(def == null ? 0 : def.kind) {
      case 1:
         actor = new PenActor(plain.id);
         break;
      case 2:
         actor = new BarnActor(plain.id);
         break;
      case 3:
         actor = new PetActor(plain.id);
         break;
      case 4:
         actor = new GrazingActor(plain.id);
         break;
      default:
         return plain;
      }

      // Only these fields are copied from the plain actor.
      actor.kindId = plain.kindId;
      actor.age = plain.age;
      actor.food = plain.food;
      actor.sick = plain.sick;
      actor.flags[0] = plain.flags[0];
      actor.flags[1] = plain.flags[1];
      actor.product = plain.product;
      return actor;
   }

   /** A reload of the farm the animals are already on: their age, food and health as the server sends them now. */
   private static void refreshActors(Vector fresh) {
      for(int i = 0; i < fresh.size(); ++i) {
         Unit data = (Unit)fresh.elementAt(i);
         Unit actor = findActor(data.id);
         // Animals not already on the farm are skipped here.
         if(actor != null) {
            actor.age = data.age;
            actor.food = data.food;
            actor.sick = data.sick;
            actor.flags[0] = data.flags[0];
            actor.flags[1] = data.flags[1];
            actor.product = data.product;
         }
      }
   }

   /**
    * Finds the places of the farm on its map (block 25), which the map marks with cell
    * attributes: 70 to 73 the top-left cell of plot block 0 to 3 (plotBlocks); 74 the
    * pasture (pasturePos) and 75 the yard (yardPos), the columns after which the farm is
    * widened; 76 the sign the owner's name is written at (signPos); 77 the pen's first
    * product slot (PenActor.penOrigin); 78 the barn's (BarnActor.barnOrigin); 79 the chest
    * (chest). Places right of the pasture and of the yard move with the columns
    * added there (pastureCols, yardCols).
    */
   private void findMarkers(int pastureCols, int yardCols) {
      if(GameMap.openStream(25) == null) {
         return;
      }

      int[] cols = new int[10];
      int[] rows = new int[10];
      for(int m = 0; m < 10; ++m) {
         cols[m] = -1;
      }

      // Markers are the cell attributes 70 to 79; when one occurs twice the later cell wins.
      for(int i = 0; i < GameMap.attrs.length; ++i) {
         int m = GameMap.attrs[i] - 70;
         if(m >= 0 && m < 10) {
            cols[m] = i % GameMap.columns;
            rows[m] = i / GameMap.columns;
         }
      }

      int tile = GameMap.tileSize;
      // Columns right of the pasture marker move by pastureCols, then those right of endCol by
      // yardCols, tested on the column as already moved. The pasture and yard markers keep their
      // own columns, as loadFarm expects when it repeats them.
      int startCol = cols[4];
      int endCol = cols[5] + 2;
      for(int m = 0; m < 10; ++m) {
         if(cols[m] == -1) {
            continue;
         }

         int col = cols[m];
         if(m != 4 && m != 5) {
            if(startCol != -1 && col > startCol) {
               col += pastureCols;
            }

            if(cols[5] != -1 && col > endCol) {
               col += yardCols;
            }
         }

         int x = col * tile;
         int y = rows[m] * tile;
         if(m < 4) {
            this.plotBlocks[m] = new Point(col, rows[m]);
         } else if(m == 4) {
            pasturePos = new Point(x, y);
         } else if(m == 5) {
            yardPos = new Point(x, y);
         } else if(m == 6) {
            signPos = new Point(x, y);
         } else if(m == 7) {
            // Product slot origins sit at the cell's centre, the chest at its bottom centre.
            PenActor.penOrigin = new Point(x + tile / 2, y + tile / 2);
         } else if(m == 8) {
            BarnActor.barnOrigin = new Point(x + tile / 2, y + tile / 2);
         } else {
            chest = new RewardBox(x + tile / 2, y + tile);
         }
      }
   }

   /**
    * Walking about the farm while nothing else goes on: an arrow key walks the avatar a
    * cell that way, a tap off the plots (and off the corner that shows the keypad) walks
    * it to the tapped cell.
    */
   private void walkInput() {
      Player player = GameMidlet.player;
      if(MainCanvas.currentScreen != this || pendingAction != -1 || selectedIndex != -1 || scanning || this.inSelection || this.movePending || this.dragging || GameMap.columns == 0) {
         return;
      }

      // A tap on a plot cell is left to update's pointer code.
      if(MainCanvas.pointerReleased && MainCanvas.pointerY < MainCanvas.screenHeight - MainCanvas.softKeyBarHeight && !MainCanvas.inRect(0, 0, 50 * GameScreen.scale, 50 * GameScreen.scale)) {
         int x = (MainCanvas.pointerX + Camera.get().x) / GameScreen.scale;
         int y = (MainCanvas.pointerY + Camera.get().y) / GameScreen.scale;
         int cell = GameMap.cellIndex(x, y);
         if(cell >= 0 && cell < GameMap.attrs.length && GameMap.attrs[cell] != GameMap.CELL) {
            MainCanvas.pointerReleased = false;
            this.walkTo(x, y);
         }
         return;
      }

      if(player.state == 0 && player.moveState == 0) {
         // Horizontal keys win over vertical ones; the avatar walks one cell per step while idle.
         int dx = MainCanvas.keyHeld[4] ? -1 : MainCanvas.keyHeld[6] ? 1 : 0;
         int dy = dx != 0 ? 0 : MainCanvas.keyHeld[2] ? -1 : MainCanvas.keyHeld[8] ? 1 : 0;
         if(dx != 0 || dy != 0) {
            this.walkTo(player.posX + dx * GameMap.tileSize, player.posY + dy * GameMap.tileSize);
         }
      }
   }

   /** Sends the avatar to the cell of a pixel, round what is in the way. */
   private void walkTo(int x, int y) {
      // Nothing happens when the pixel is blocked.
      if(!GameMap.isClear(x, y)) {
         return;
      }

      Player player = GameMidlet.player;
      player.createPath();
      // The target is the cell's centre column and last pixel row: with tileSize 24, (50, 30) goes
      // to (60, 47).
      player.pathTarget = new Point(x / GameMap.tileSize * GameMap.tileSize + GameMap.tileSize / 2, (y / GameMap.tileSize + 1) * GameMap.tileSize - 1);
      player.startWalking();
   }

   /**
    * Bridges that let other classes of the package run the scene's private steps.
    */
   static void doStartAction(MapBattleScene scene, byte action, int cell) {
      scene.startAction(action, cell);
   }

   /**
    * A plot still growing asks first, with code 53 starting the clear on a yes; an empty or dead
    * plot is cleared at once.
    */
   static void confirmClear(MapBattleScene scene, FarmPlot cell) {
      if(cell.itemId != -1 && cell.stage < 6) {
         MainCanvas.showIntChoice(StringTable.clearConfirmPrompt, 53);
         return;
      }

      scene.startAction((byte)0, -1);
      MainCanvas.resetScreens();
   }

   static void doPlantSeed(int seedIndex, int cellIndex) {
      plantSeed(seedIndex, cellIndex);
   }

   static void doStartNextCollect(MapBattleScene scene) {
      scene.startNextCollect();
   }

   static Vector getSeedStock() {
      return seedStock;
   }

   static void doUseItemOnActor(MapBattleScene scene, FarmItemDef def, short itemId, Unit actor) {
      scene.useItemOnActor(def, itemId, actor);
   }

   static {
      // animation frame per pending action, indexed by the tick counter
      stepTable = new byte[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {2, 2, 2, 2, 2, 3, 3, 3, 3, 3}, {4, 4, 4, 4, 4, 5, 5, 5, 5, 5}, {6, 6, 6, 6, 6, 7, 7, 7, 7, 7}, {8, 8, 8, 8, 8, 9, 9, 9, 9, 9}};
      // At start there is no selection, no held press, no pending rebuild and no position to
      // restore.
      selectionSeed = -1;
      plotPressed = false;
      forceLoad = false;
      restoreX = -1;
      restoreY = -1;
      routeId = 0;
   }
}
