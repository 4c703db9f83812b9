/*
 * A map item, drawn as a drawable frame when mode is 0 and as an icon otherwise, that hops, flies
 * or falls between points. moveTo and startMove set the phase, target and starting velocity. tick
 * then moves it a quarter of the remaining distance per frame and lifts the sprite by animOffset.
 * paint draws it over a shadow with a slow bob. Phases 1 and 3 end by removing it from GameMap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MapThing extends Entity2 {
   public short itemId;
   private short animOffset;
   public int targetX;
   public int targetY;
   public int number;
   private byte velocity;
   private byte bobDirection;
   private byte bobPhase;
   private byte bobStep = 1;
   public byte mode;
   /**
    * 0 hops to the target, 1 flies to a walker and vanishes, 2 rests, 3 rises and vanishes, 4
    * falls from above.
    */
   private byte phase;

   public MapThing() {
      this.state = 5;
   }

   public MapThing(byte mode, short itemId, int number) {
      this.number = number;
      this.state = 5;
      this.mode = mode;
      this.itemId = itemId;
      this.bobDirection = 0;
      this.hitRadius = GameDataStore.spriteFrames[GameDataStore.getDrawable(this.itemId).frameId].width;
      this.bobPhase = (byte)MathUtil.random(10);
   }

   public final void tick() {
      switch(this.phase) {
      case 0:
      case 1:
         this.posX += (short)(this.targetX - this.posX >> 2);
         this.posY += (short)(this.targetY - this.posY >> 2);
         // Velocity starts at 6, so the offsets 6, 5, ... -6 sum to zero and the sprite lands
         // after 13 ticks, tracing a hop arc.
         if (this.velocity >= -6) {
            this.animOffset = (short)(this.animOffset + this.velocity);
            --this.velocity;
         }

         // The item stops once either axis is within 4 and the hop has landed.
         if (MathUtil.abs(this.posX - this.targetX) >= 4 && MathUtil.abs(this.posY - this.targetY) >= 4 || this.animOffset > 1) {
            break;
         }

         // Close enough: snap onto the target
         this.posX = this.targetX;
         this.posY = this.targetY;
         this.animOffset = 0;
         this.velocity = 0;
         if (this.phase == 1) {
            GameMap.remove(this);
         }

         this.phase = 2;
         break;
      case 2:
      default:
         break;
      case 3:
         this.animOffset = (short)(this.animOffset + 3);
         if (this.animOffset > 50) {
            GameMap.remove(this);
         }
         break;
      case 4:
         if (this.animOffset > 0) {
            // Velocity starts at 0, so from 100 the offset goes 100, 99, 97, 94 ... down to 0 or
            // below.
            this.animOffset = (short)(this.animOffset - this.velocity);
            ++this.velocity;
         } else {
            this.animOffset = 0;
            this.phase = 2;
         }
      }

   }

   public final void paint(Graphics g) {
      g.drawImage(GameMap.shadowImage, this.posX, this.posY + 1, 33);
      if (this.mode == 0) {
         GameDataStore.getDrawable(this.itemId).drawFrame(g, this.posX, this.posY + this.bobPhase / 10 - this.animOffset, 33);
      } else {
         this.hitRadius = (short)(GameDataStore.getIcon(this.itemId).width + 10);
         GameDataStore.drawIcon(g, this.itemId, this.posX, this.posY + this.bobPhase / 10 - this.animOffset, 33);
      }

      // bobPhase swings between -10 and 10 on each paint, so bobPhase / 10 shifts the sprite by
      // one pixel only at the ends.
      this.bobPhase += this.bobStep;
      if (MathUtil.abs(this.bobPhase) >= 10) {
         this.bobStep = (byte)-this.bobStep;
      }

   }

   public final void startMove(int walkerId) {
      Entity2 walker;
      if ((walker = GameMap.findWalker(walkerId)) != null) {
         this.targetX = walker.posX;
         this.targetY = walker.posY;
         this.phase = 1;
         this.animOffset = 0;
      } else {
         this.animOffset = 0;
         this.phase = 3;
      }

      this.velocity = 6;
   }

   public final void moveTo(int walkerId, short x, short y) {
      // A walkerId of -2 places the item at rest at once. A found walker makes it hop from the
      // walker to (x, y), and a missing walker drops it from 100 above.
      if (walkerId == -2) {
         this.posX = x;
         this.posY = y;
         this.phase = 2;
      } else {
         Entity2 walker;
         if ((walker = GameMap.findWalker(walkerId)) != null) {
            this.posX = walker.posX;
            this.posY = walker.posY;
            this.phase = 0;
            this.velocity = 6;
            this.animOffset = 0;
         } else {
            this.phase = 4;
            this.posX = x;
            this.posY = y;
            this.animOffset = 100;
            this.velocity = 0;
         }
      }

      this.targetX = x;
      this.targetY = y;
   }
}
