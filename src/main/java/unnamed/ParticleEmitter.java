/*
 * Animates one layer of falling particles over the map in one of four kinds, 0 to 3, which differ
 * in count, speed and drift. Positions are kept in tenths of a pixel. tick moves each particle
 * once per frame and passes any that fall past the bottom limit to respawn, which recycles or
 * drops it. A wind gust shared through static fields pushes kinds 1 to 3 sideways. Kind 2 also
 * shrinks over time and unregisters once empty.
 */
package unnamed;

import BelmeTec.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleEmitter extends GameObject {
  private static SpriteSheet cachedSprite;
  private static SpriteSheet sprite;
  private byte kind = 0;
  private int count = 0;
  public int elapsed;
  private int startTime;
  /**
   * The wind rests at strength 5. A gust raises it and it decays back to 5. The direction is drawn
   * once when the class loads and is shared by all emitters.
   */
  private static int windStrength = 5;
  private static int windTimer;
  private static int windDirection = MathUtil.randomRange(1, -1);
  private Vector particles = new Vector();
  /** Whether a particle that falls out is dropped rather than sent back to the top. */
  public boolean oneShot;

  public final void unregister() {
    super.unregister();
  }

  /**
   * The starting count, amount*10 (or amount*5 at scale 1), is kept only by kind 2. Kind 0 and
   * kind 3 replace it with a screen-area value, and kind 1 uses a fixed 30.
   */
  public ParticleEmitter(int kind, int amount) {
    this.kind = (byte) kind;
    this.count = amount * 10;
    if (GameScreen.scale == 1) {
      this.count = amount * 5;
    }
    this.startTime = (int) (System.currentTimeMillis() / 1000L);
    switch (kind) {
      case 0:
        // For a 240x320 screen this gives 76800/1000 + 50 = 126 particles. Kind 3 uses the same
        // area term without the 50, which gives 76.
        this.count = MainCanvas.screenWidth * MainCanvas.screenHeight / 1000 + 50;
        break;
      case 1:
        this.count = 30;
        // The kind-1 sheet is loaded once into a static cache. The effect pack stays open only
        // around that load.
        if (cachedSprite == null) {
          PackedResources.init(StringTable.effectPack);
          char[] name = new char[2 + 1];
          name[2] ^= 0x4a82;
          cachedSprite = SpriteSheet.load(StringDecoder.decode(name, 13453 << 16 | 0x1244), 16 * GameScreen.scale, 10 * GameScreen.scale);
          PackedResources.release();
        }
        break;
      default:
        if (kind == 3) {
          this.count = MainCanvas.screenWidth * MainCanvas.screenHeight / 1000;
          PackedResources.init(StringTable.effectPack);
          char[] name = new char[2 + 1];
          name[2] ^= 0x3165;
          SpriteSheet.load(StringDecoder.decode(name, 6 << 16 | 7), 5 * GameScreen.scale, 5 * GameScreen.scale);
          PackedResources.release();
          sprite = cachedSprite;
        }
    }
    // Each particle starts at a random height within two screen heights above the camera. Its x
    // spans the map width plus half a screen on each side.
    for (int i = 0; i < count; i++) {
      Particle p = new Particle(0, (Camera.get().y - (MainCanvas.screenHeight << 1) +
                                MathUtil.random(MainCanvas.screenHeight << 1)) * 10);
      p.posX = (-MainCanvas.screenWidth / 2 +
             MathUtil.random(GameMap.columns * GameMap.tileSize + MainCanvas.screenWidth)) * 10;
      if (kind == 3 || this.kind == 2) {
        p.size = MathUtil.random(3);
      } else {
        p.size = MathUtil.random(4);
      }
      p.limit = 16 + (MathUtil.random(3) << 2);
      p.vx = MathUtil.randomRange(-1, 1);
      p.frame = MathUtil.random(p.limit);
      p.phase = (byte) MathUtil.random(20);
      particles.addElement(p);
    }
    // Kind 2 is sorted by ascending size, so the timed removal in tick, which takes index 0, drops
    // the smallest particles first.
    if (kind == 2) {
      for (int j = 0; j < particles.size() - 1; j++) {
        Particle pi = (Particle) particles.elementAt(j);
        for (int k = j + 1; k < particles.size(); k++) {
          Particle pk = (Particle) particles.elementAt(k);
          if (pi.size > pk.size) {
            particles.setElementAt(pi, k);
            particles.setElementAt(pk, j);
            pi = pk;
          }
        }
      }
    }
  }

  /**
   * On frames where frameCount % 6 == 3, a zero roll can start a gust, but only while the strength
   * is at 5. After windTimer runs out, the strength drops by one every fourth frame.
   */
  public final void tick() {
    int windRoll = 1;
    if (MainCanvas.frameCount % 6 == 3) {
      windRoll = MathUtil.random(15);
    }
    if (windRoll == 0 && windStrength == 5) {
      windStrength = 5 + MathUtil.random(20);
      windTimer = 50 + MathUtil.random(100);
    }
    if (windTimer > 0) {
      windTimer--;
    }
    if (windTimer == 0 && windStrength > 5 &&
        MainCanvas.frameCount % 4 == 2) {
      windStrength--;
    }
    switch (kind) {
      case 0: {
        for (int i = 0; i < count; i++) {
          Particle p = (Particle) particles.elementAt(i);
          // Larger particles fall faster. Size 2 moves 3*15 + 1*3 = 48 tenths per tick, and size 0
          // moves 24.
          p.posY += (p.size + 1) * 15 + (3 - p.size) * 3;
          p.vy++;
          p.posX += (p.size + 1) << 2;
          if (p.posY / 10 > Camera.get().y + MainCanvas.screenHeight -
              (4 - p.size) * 50) {
            respawn(p);
          }
          // The parallax offset shrinks with size: camera x / 3 for size 0, and zero for size 2. A
          // particle that leaves either side by more than 10 px is shifted by one screen width
          // plus 20 px.
          int offScreen = Camera.get().x * ((2 - p.size) * 20) / 120;
          if (p.posX / 10 + offScreen < Camera.get().x - 10) {
            p.posX += (MainCanvas.screenWidth + 20) * 10;
          }
          if (p.posX / 10 + offScreen > Camera.get().x + 10 + MainCanvas.screenWidth) {
            p.posX -= (MainCanvas.screenWidth + 20) * 10;
          }
        }
        break;
      }
      case 1: {
        for (int i = 0; i < count; i++) {
          Particle p = (Particle) particles.elementAt(i);
          p.posY += 10;
          p.posX += p.vx * 10 + windStrength * windDirection;
          p.frame++;
          if (p.frame >= p.limit) {
            p.frame = 0;
          }
          if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.size) * 20) {
            respawn(p);
          }
        }
        break;
      }
      case 3: {
        for (int i = 0; i < count; i++) {
          Particle p = (Particle) particles.elementAt(i);
          p.posY += (p.size + 4) * 3;
          p.posX += (p.size + 1 << 1) + windStrength * windDirection;
          if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.size) * 20) {
            respawn(p);
          }
        }
        break;
      }
      case 2: {
        // For each whole second since construction, five particles are removed from the front. If
        // the list empties, the emitter unregisters before anything moves.
        if (System.currentTimeMillis() / 1000L - startTime > elapsed) {
          elapsed++;
          for (int i = 0; i < 5; i++) {
            particles.removeElementAt(0);
            count = particles.size();
            if (count == 0) {
              super.unregister();
              return;
            }
          }
        }
        for (int i = 0; i < count; i++) {
          Particle p = (Particle) particles.elementAt(i);
          p.posY += (p.size + 2) * 5;
          p.posX += (p.size + 1 << 1) + windStrength * windDirection;
          if (p.posY / 10 > GameMap.rows * GameMap.tileSize - (4 - p.size) * 20) {
            respawn(p);
          }
        }
        break;
      }
    }
  }

  private void respawn(Particle p) {
    if (oneShot) {
      particles.removeElement(p);
      count = particles.size();
      if (particles.size() == 0) {
        super.unregister();
        return;
      }
    } else {
      // A recycled particle returns above the camera, with spawnOffset setting its vertical start.
      p.posY = (Camera.get().y - MainCanvas.spawnOffset +
             MathUtil.random(MainCanvas.screenHeight << 1)) * 10;
      p.posX = (-MainCanvas.screenWidth / 2 +
             MathUtil.random(GameMap.columns * GameMap.tileSize + MainCanvas.screenWidth)) * 10;
    }
  }

  /**
   * SceneEffects is drawn in map coordinates shifted by the camera. Afterwards the current
   * translation is undone so later painting starts at the origin.
   */
  public final void paint(Graphics g) {
    MainCanvas.setupGraphics(g);
    g.translate(-Camera.get().x, -Camera.get().y);
    SceneEffects.getInstance().render(g);
    g.translate(-g.getTranslateX(), -g.getTranslateY());
  }
}
