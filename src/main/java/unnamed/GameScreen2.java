/*
 * Shows the game hall as a grid of cells, one per entry in StringTable.hallLabels, and turns key
 * presses, taps and swipes into a selected index that onCommand acts on. enterFullScreen loads the
 * shared sprites when they are missing and works out the grid geometry, so it must run before
 * update or paintExtra, which read cellSprite and that geometry. update reads input and sets the
 * drag state, target scroll and fling speed. onExit steps the fling, eases scrollX toward
 * targetScroll and counts down the tap timer. paintExtra draws the cells shifted by scrollX, and
 * the scroll state is static, shared through the one instance that get() creates.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The game hall: the grid of the game types that the lobby starts from. */
public final class GameScreen2 extends BaseScreen
{
    /**
     * Index into StringTable.hallLabels, counted row by row with columns cells per row.
     */
    private int selectedIndex;
    /**
     * Entry built with command code 0; resetSelection runs it to confirm the current cell.
     */
    private MenuEntry backItem;
    /**
     * gridX and gridY are the centre of the first cell; paintExtra translates to this point and
     * draws every cell relative to it.
     */
    private int gridX;
    private int gridY;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int thumbSize;
    /**
     * Null until enterFullScreen loads it and again after releaseResources, and a null value makes
     * the next enterFullScreen reload it.
     */
    private static SpriteSheet cellSprite;
    private static int targetScroll;
    private static int scrollX;
    /**
     * Leftover of the easing step, kept as sixteenths in its low 4 bits.
     */
    private static int scrollFraction;
    private static int scrollDelta;
    /**
     * Amount by which the grid is wider than the screen, clamped to at least 0; onExit pulls
     * scrollX back inside 0..maxScroll.
     */
    private static int maxScroll;
    public static boolean touchLayout;
    /** Set when the start-up list picked the touch layout: no banners, menus without a back entry. */
    public static boolean touchChosen;
    /**
     * Cleared by a still touch, which forces the highlight in paintExtra; set again when the
     * pointer moves away or a selection is confirmed.
     */
    private static boolean canSelect;
    private static Image selectionImage;
    /** A cached screen image, dropped when the renderer frees its caches. */
    public static Image cache;
    public static int exitFlag;
    public static GameScreen2 current;
    /**
     * frameCount when a cell was pressed; the frames elapsed since then tell taps from holds.
     */
    private float touchTime;
    /**
     * Pointer x and frame sampled every other frame while dragging, used on release to measure the
     * swipe.
     */
    private float lastTouchX;
    private float scrollSpeed;
    /**
     * Number of onExit calls left before a short tap confirms the selection.
     */
    private float bounceTimer;
    private float frameCount;
    /**
     * Scroll value the drag is measured from, moved along with the finger while inside the scroll
     * range.
     */
    private float savedScroll;
    private float lastTouchFrame;
    private boolean dragging;
    private int touchX;
    private int bounceDecay;
    private int bounceAmplitude;
    private int bounceOffset;
    private int bounceDirection;
    
    static {
        GameScreen2.touchLayout = true;
        GameScreen2.exitFlag = 0;
    }
    
    public GameScreen2()
    {
        this.selectedIndex = 0;
        this.dragging = false;
        this.savedScroll = 0.0f;
        this.bounceDecay = 2;
        this.bounceAmplitude = 0;
        this.bounceOffset = -40;
        this.bounceDirection = 1;
        // Command codes 0 to 3 are handled by the matching branches in onCommand.
        this.backItem = new MenuEntry(StringTable.encodedStringUpperM, 0);
        super.topTarget = new MenuEntry(StringTable.encodedStringW, 1);
        char[] text = new char[0 + 1];
        text[0] ^= 0x3da2;
        super.leftTarget = new MenuEntry(StringDecoder.decode(text, 17568<<16|0x5f1d), 2);
        // The right entry is created only in layout mode 0.
        if (MainCanvas.layoutMode == 0) {
            super.rightTarget = new MenuEntry(StringTable.encodedStringUpperM, 3);
        }
    }
    
    /**
     * Because titleImage is cleared too, the next enterFullScreen reloads it together with the
     * hall sprites.
     */
    public static void releaseResources() {
        GameScreen2.cellSprite = null;
        GameScreen2.selectionImage = null;
        Assets.titleImage = null;
    }
    
    public static GameScreen2 get() {
      if(GameScreen2.current == null) {
         GameScreen2.current = new GameScreen2();
      }
      return GameScreen2.current;
   }
    
    public final void enterFullScreen()
    {
       // Puts the canvas in state 2 before relayout, so paintExtra skips the splash, which it
       // draws only when the state is not 2.
       MainCanvas.state = 2;
       MainCanvas.overlay=null;
       MainCanvas.instance.relayout();
       if (GameScreen2.cellSprite == null) {
        PackedResources.init(StringTable.hallPack);
        char[] text = new char[1 + 1];
        text[1] ^= 0x86b;
        SpriteSheet.load(StringDecoder.decode(text, 6632<<16|0x420c), 13 * GameScreen.scale, 11 * GameScreen.scale);
        PackedResources.release();
        try
        {
           // Thumbnail side is 70 pixels per scale unit, or 40 in layout mode 0; the sheet is cut
           // into size-by-size frames from a strip size times the label count wide, one frame per
           // label.
           int size = 70 * GameScreen.scale ;
           if (MainCanvas.layoutMode == 0){
            size =40 ;
         }
           text = new char[14 + 1];
           text[14] ^= 0x1138;
           GameScreen2.cellSprite = new SpriteSheet(ImageCache.orBlank(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getBasePath())).append(StringDecoder.decode(text, 5948<<16|0x419d)).toString()), size * StringTable.hallLabels.length, size), size , size );
           text = new char[4 + 1];
           text[4] ^= 0x1cae;
           GameScreen2.selectionImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getBasePath())).append(StringDecoder.decode(text, 21146<<16|0x500e)).toString());
           if (Assets.titleImage == null) {
              text = new char[5 + 1];
              text[5] ^= 0x5a5a;
              Assets.titleImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getBasePath())).append(StringDecoder.decode(text, 24685<<16|0x1700)).toString());
           }
        }
        catch (IOException e) {
           e.printStackTrace();
        }
     }
       super.enterFullScreen();
       this.gridY = MainCanvas.listHeight / 2 - GameScreen.smallFontHeight; 
       this.columns = 4;
       this.thumbSize = 70 * GameScreen.scale;
       if (MainCanvas.layoutMode == 0){
            this.thumbSize=40;
         }
       // Example: a 240-pixel screen at scale 1 gives cellWidth 60 (cap 100) and gridX
       // (240-240)/2+30 = 30, so the first cell's centre sits half a cell in from the left edge.
       this.cellWidth = MainCanvas.screenWidth / this.columns;
       if (this.cellWidth > 100 * GameScreen.scale) {
         this.cellWidth = 100 * GameScreen.scale;
      }
       // The row height fits the thumbnail, the label under it and 5*scale of spacing.
       this.cellHeight = GameScreen2.cellSprite.height + GameScreen.smallFontHeight + 5  * GameScreen.scale;
       this.gridX = (MainCanvas.screenWidth - this.columns * this.cellWidth) / 2 + this.cellWidth / 2;
       GameScreen2.maxScroll = this.columns * this.cellWidth - MainCanvas.screenWidth;
       if (GameScreen2.maxScroll < 0) {
         GameScreen2.maxScroll = 0;
      }
       adjustLayout();
      if (MainCanvas.inputState == 0) {
         MainCanvas.inputState = 1;
      }
      GameScreen2.canSelect = true;
      GameScreen2.touchLayout = true; 
    }
    
    /**
     * Sizes the soft-key bar (touch row height, or medium font height plus 5 in layout mode 0),
     * gives the list the rest of the canvas height, and moves the three soft-key points to the
     * bar's top edge.
     */
    private static void adjustLayout() {
        MainCanvas.softKeyBarHeight = BaseScreen.touchRowHeight;
        if (MainCanvas.layoutMode == 0) {
            MainCanvas.softKeyBarHeight = GameScreen.mediumFontHeight + 5;
        }
        MainCanvas.listHeight = ((Displayable)MainCanvas.instance).getHeight() - MainCanvas.softKeyBarHeight;
        for (int i = 0; i < 3; i++) {
            MainCanvas.softKeyPoints[i].y = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight;
        }
        
    }
    
    /**
     * Any code other than 0 to 3, or a selected index outside 0 to 4 under code 0, has no effect.
     */
    public final void onCommand(final int code, final int arg) {
        switch (code) {
            case 1: {
                GameScreen2.exitFlag = 1;
                MainCanvas.layout.enabled = false;

               // Exit sends the single byte -96 and flushes it before the screens are reset.
               PacketSender.getInstance().sendByte((byte)-96);
               PacketSender.getInstance().flush();
               MainCanvas.resetScreens();
               break;
            }
            case 2: {
               PacketSender.getInstance().sendGoToPlace(1);
               MainCanvas.resetScreens();
               break;
            }
            case 3: {
                this.resetSelection();
                break;
            }
            case 0: {
                switch (this.selectedIndex) {
                    case 4: {
                        MainMenu.getInstance().show();
                        break;
                    }
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        MainCanvas.resetScreens();
                        PacketSender.getInstance().sendGameMode(3);
                        RoomListScreen.pendingCode=((byte)this.selectedIndex);
                        break;
                }
            }
        }

        
    }
    
    public final void onBack() {
        this.onCommand(1, -1);
    }
    
    /**
     * Confirms the current cell by running the code-0 entry after re-enabling selection.
     */
    private void resetSelection() {
        GameScreen2.canSelect = true;
        this.backItem.execute();
    }
    
    public final void onExit() {
        // A tap sets bounceTimer to 5, and reaching 0 confirms the selection unless
        // ItemGridMenu.instance is the current screen by then.
        if (this.bounceTimer > 0.0f) {
            --this.bounceTimer;
            if (this.bounceTimer == 0.0f && MainCanvas.currentScreen != ItemGridMenu.instance) {
                this.resetSelection();
            }
        }
      if (this.scrollSpeed != 0.0f) {
         // Past either end the fling is capped at ±500 and loses a fifth per call, and it stops
         // once |speed/10| is 10 or less (|speed| under 110).
         if (GameScreen2.scrollX < 0 || GameScreen2.scrollX > GameScreen2.maxScroll) {
            if (this.scrollSpeed > 500.0f) {
               this.scrollSpeed = 500.0f;
            }
            else if (this.scrollSpeed < -500.0f) {
               this.scrollSpeed = -500.0f;
            }
            this.scrollSpeed -= this.scrollSpeed / 5.0f;
            if (MathUtil.abs((int)(this.scrollSpeed / 10.0f)) <= 10) {
               this.scrollSpeed = 0.0f;
            }
         }
          // Example: a speed of 300 moves both scrollX and targetScroll by 20, then the speed
          // drops by a twentieth to 285.
          GameScreen2.targetScroll = GameScreen2.scrollX += (int)(this.scrollSpeed / 15.0f);
          this.scrollSpeed -= this.scrollSpeed / 20.0f;
      }
      else if (GameScreen2.scrollX < 0) {
         GameScreen2.targetScroll = 0;
      }
      else if (GameScreen2.scrollX > GameScreen2.maxScroll) {
         GameScreen2.targetScroll = GameScreen2.maxScroll;
      }
        // ease the scroll position toward the target in 1/16 fixed-point steps
        if (GameScreen2.scrollX != GameScreen2.targetScroll) {
          // The distance is multiplied by 4 and divided by 16, so each call covers about a quarter
          // of what remains: from 0 toward 100 scrollX goes to 25, then 75 left gives 300, a step
          // of 18 and a remainder of 12 carried over.
          GameScreen2.scrollFraction += (GameScreen2.scrollDelta = GameScreen2.targetScroll - GameScreen2.scrollX << 2);
          GameScreen2.scrollX += GameScreen2.scrollFraction >> 4;
          GameScreen2.scrollFraction &= 0xF;
        }
        // From the start values (offset -40, amplitude 0, direction 1, decay 2) the offset runs
        // -40, -38, -34, -28, -20, -10, 2. Rising above 0 flips the direction and cuts the
        // amplitude by 4, and the amplitude reaching 0 flips it back. The block stops once the
        // amplitude goes negative.
        if (this.bounceAmplitude >= 0) {
            this.bounceOffset += this.bounceDirection * this.bounceAmplitude;
            this.bounceAmplitude += this.bounceDirection * this.bounceDecay;
            if (this.bounceAmplitude <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
               this.bounceDirection = -this.bounceDirection;
               this.bounceAmplitude -= 2 * this.bounceDecay;
            }
        }
    }
    
    public final void update() {
        ++this.frameCount;
        // Each key move is refused at the grid edge or past the last cell. Example with 4 columns
        // and 6 cells: from index 2, key 8 would reach 6, which is not below 6, so nothing
        // changes.
        if (MainCanvas.consumePressed(4)) {
         if (this.selectedIndex % this.columns > 0) {
            --this.selectedIndex;
         }
      }
        else if (MainCanvas.consumePressed(6)) {
         if (this.selectedIndex < GameScreen2.cellSprite.count - 1 && this.selectedIndex % this.columns < this.columns - 1) {
            ++this.selectedIndex;
         }
      }
      else if (MainCanvas.consumePressed(2)) {
         if (this.selectedIndex / this.columns > 0) {
            this.selectedIndex -= this.columns;
         }
      }
      else if (MainCanvas.consumePressed(8) && this.selectedIndex / this.columns < GameScreen2.cellSprite.count / this.columns && this.selectedIndex + this.columns < GameScreen2.cellSprite.count) {
         this.selectedIndex += this.columns;
      }
        // Cell i's hit box is thumbSize wide, centred on the cell and tall enough to include the
        // label. The first hit consumes the press and starts a drag; a press outside every cell is
        // not consumed.
        if (MainCanvas.pointerPressed) {
            for (int i = 0; i < StringTable.hallLabels.length; ++i) {
                if (MainCanvas.pointerIn(this.gridX + i % this.columns * this.cellWidth - this.thumbSize / 2, this.gridY + i / this.columns * this.cellHeight - this.thumbSize / 2, this.thumbSize, this.thumbSize + GameScreen.smallFontHeight + 10)) {
                  this.touchX = MainCanvas.pressX;
                  this.touchTime = this.frameCount;
                  this.savedScroll = GameScreen2.scrollX;
                  this.scrollSpeed = 0.0f;
                  MainCanvas.pointerPressed = false;
                  this.dragging = true;
                  break;
               }
            }
        }
        if (this.dragging) {
         final float elapsed = this.frameCount - this.touchTime;
         // Positive when the pointer moved left since the last frame, so a leftward drag raises
         // the scroll.
         final int deltaX = this.touchX - MainCanvas.pointerX;
         this.touchX = MainCanvas.pointerX;
         if (MainCanvas.pointerDown) {
            if (this.frameCount % 2.0f == 0.0f) {
               this.lastTouchX = MainCanvas.pointerX;
               this.lastTouchFrame = this.frameCount;
            }
            this.scrollSpeed = 0.0f;
            // Inside the range the grid follows the pointer one to one; at or past an end the
            // target is savedScroll plus half of MainCanvas.dragY(), and savedScroll is left
            // unchanged.
            if (GameScreen2.targetScroll > 0 && GameScreen2.targetScroll < GameScreen2.maxScroll) {
               GameScreen2.targetScroll = (int)(this.savedScroll + deltaX);
               this.savedScroll = GameScreen2.targetScroll;
            }
            else {
               GameScreen2.targetScroll = (int)(this.savedScroll + MainCanvas.dragY() / 2);
            }
            // scrollX is set together with the target so the easing in onExit does not lag behind
            // the finger.
            GameScreen2.scrollX = GameScreen2.targetScroll;
            // For the first 20 frames the selection follows the pointer, clamped to the label
            // range. Example: gridX 30, cellWidth 60, no scroll and pointer x 130 give column
            // 130/60 = 2.
            if (elapsed < 20.0f) {
                final int column = (GameScreen2.targetScroll + MainCanvas.pointerX - (this.gridX - this.cellWidth / 2)) / this.cellWidth;
                this.selectedIndex = (MainCanvas.pressY - (this.gridY - this.cellWidth / 2)) / this.cellHeight * this.columns + column;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = 0;
               }
               if (this.selectedIndex >= StringTable.hallLabels.length) {
                  this.selectedIndex = StringTable.hallLabels.length - 1;
               }
            }
            if (MathUtil.abs(MainCanvas.dragX()) < 10 * GameScreen.scale && MathUtil.abs(MainCanvas.dragY()) < 10  * GameScreen.scale) {
               if (elapsed > 3.0f && elapsed < 8.0f) {
                  GameScreen2.canSelect = false;
               }
            }
            else {
               GameScreen2.canSelect = true;
            }
         }
         if (MainCanvas.pointerReleased) {
            final float swipeDistance = this.lastTouchX - MainCanvas.pointerX;
            final int swipeFrames = (int)(this.frameCount - this.lastTouchFrame);
            // Example: 60 pixels since the last sample over 3 frames gives a speed of 200, which
            // onExit turns into a first step of 13 pixels.
            if (MathUtil.abs((int)swipeDistance) > 40 && swipeFrames < 20 && GameScreen2.targetScroll > 0 && GameScreen2.targetScroll < GameScreen2.maxScroll) {
               this.scrollSpeed = swipeDistance / swipeFrames * 10.0f;
            }
            this.lastTouchFrame = -1.0f;
            // A still release within 4 frames is a tap and starts the 5-call countdown instead of
            // confirming now; a longer still hold that cleared canSelect confirms at once.
            if (MathUtil.abs(MainCanvas.dragX()) < 10 * GameScreen.scale && MathUtil.abs(MainCanvas.dragY()) < 10  * GameScreen.scale) {
               if (elapsed <= 4.0f) {
                  this.bounceTimer = 5.0f;
                  GameScreen2.canSelect = false;
               }
               else if (!GameScreen2.canSelect) {
                  this.resetSelection();
               }
            }
            this.dragging = false;
            MainCanvas.pointerReleased = false;
         }
      }
        // Touch layouts pass the soft buttons to the renderer; layout mode 0 uses BaseScreen's own
        // handling.
        if (MainCanvas.layoutMode != 0) {
            MainCanvas.renderer.processButtons(super.leftTarget, super.rightTarget, super.topTarget);
        }
        else {
            super.update();
        }
    
    }
    
    public final void paintExtra(final Graphics graphics) {
        AddonState.renderMode = 2;
        MainCanvas.renderer.paintBackgroundTiles(graphics);
        if (MainCanvas.state != 2) {
            MainCanvas.renderer.drawSplash(graphics, MainCanvas.centerX, (this.gridY - GameScreen2.cellSprite.height / 2) / 2);
        }
        // After these translations cell i is drawn at (column*cellWidth, row*cellHeight) minus
        // scrollX; anchor 3 is HCENTER|VCENTER in MIDP, so images are centred on that point.
        graphics.translate(this.gridX, this.gridY);
        graphics.translate(-GameScreen2.scrollX, 0);
        for (int i = 0; i < StringTable.hallLabels.length; ++i) {
            GameScreen2.cellSprite.draw(i, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 0, 3, graphics);
            MainCanvas.fontSmall.drawText(graphics, StringTable.hallLabels[i], i % this.columns * this.cellWidth, i / this.columns * this.cellHeight + GameScreen2.cellSprite.height / 2 + 5, 2);
            // The highlight shows when the cursor is hidden or canSelect is false, so a still
            // touch makes it visible.
            if (this.selectedIndex == i && (!MainCanvas.showCursor || !GameScreen2.canSelect)) {
                graphics.drawImage(GameScreen2.selectionImage, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 3);
            }
        }
    }
    
    public final void paint(final Graphics graphics) {
        MainCanvas.setupGraphics(graphics);
        this.paintExtra(graphics);
        // The left, right and top entries fill paintMenu's left, center and right parameters.
        paintMenu(graphics, super.leftTarget, super.rightTarget, super.topTarget);
        MainCanvas.setupGraphics(graphics);
    }
    
    public static void paintMenu(final Graphics graphics, final MenuEntry left, final MenuEntry center, final MenuEntry right) {
        MainCanvas.setupGraphics(graphics);
        MainCanvas.renderer.drawDivider(graphics);
        // The divider is always drawn, but the button labels only when no overlay is up and the
        // secondary screen is absent or the main menu.
        if (MainCanvas.overlay == null && (MainCanvas.secondaryScreen == null || MainCanvas.secondaryScreen == MainMenu.mainInstance)) {
            MainCanvas.renderer.drawButtonLabels(graphics, left, center, right);
        }
    }
    
    public static void refreshIfNeeded() {
        // Leaves touch mode: turns the setting off, stores 0 in settings slot 4, relayouts the
        // canvas and resizes the soft-key bar.
        if (GameScreen2.touchLayout && Settings.touchEnabled) {
            Settings.touchEnabled = false;
            Settings.get().values[4] = 0;
            MainCanvas.instance.relayout();
            adjustLayout();
        }
    }
    
}
