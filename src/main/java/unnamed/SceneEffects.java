/*
 * Draws ambient menu-screen effects: six kinds of falling particles, a periodic white screen
 * flash, and an animated companion character with optional glow and aura that trails the player.
 * Callers share one instance from getInstance, and init must run before render, because it creates
 * the Random, loads every sprite and image, and fills each particle vector with the 25 entries
 * that render and updateParticles index as 0–24. While AddonState.inMenu is set, render resizes
 * the effect area from MainCanvas, advances the particles, draws the character, then paints each
 * particle kind and the flash whose show flag is on.
 */
package unnamed;

import BelmeTec.MainCanvas;
import main.GameMidlet;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SceneEffects
{
  /**
   * Created on first use by getInstance and then returned to every caller.
   */
  private static SceneEffects instance = null;
  /**
   * Area the particles fall through: 240x320 after init, then recomputed from MainCanvas on each
   * render call.
   */
  public int width;
  public int height;
  /**
   * Draw anchor of the companion character, stepped 5 pixels per frame toward the player at the
   * end of drawCharacter.
   */
  public int scrollX;
  public int scrollY;
  /**
   * Advanced by getSourceY; each frame row of the character image stays on screen for 9 ticks.
   */
  public int animTick;
  /**
   * Number of stacked frames in the current character image: 2 for characters 1 to 3, otherwise 3.
   */
  public int frameRows;
  /**
   * Cycles 0–23, so glow shows 3 frames of 8 ticks each and aura shows 4 frames of 6 ticks each.
   */
  public int phase;

  /**
   * These flags gate drawing only; updateParticles moves every kind whether or not it is shown.
   */
  public boolean showEmbers = false;
  public boolean showDust = false;
  public boolean showLeaves = false;
  public boolean showRain = false;
  public boolean showFlakes = false;
  public boolean showFlash = false;
  public boolean showStars = false;
  public boolean showGlow = false;
  public boolean showAura = false;

  public Sprite emberSprite;
  public Sprite dustSprite;
  public Sprite leafSprite;
  public Sprite rainSprite;
  public Sprite flakeSprite;
  public Sprite starSprite;
  public Sprite glowSprite;
  public Sprite auraSprite;
  /**
   * Each vector holds exactly 25 particles after init and is null before it, so render must not
   * run earlier.
   */
  public Vector<AmbientParticle> emberParticles = null;
  public Vector<AmbientParticle> dustParticles = null;
  public Vector<AmbientParticle> leafParticles = null;
  public Vector<AmbientParticle> rainParticles = null;
  public Vector<AmbientParticle> flakeParticles = null;
  public Vector<AmbientParticle> starParticles = null;

  /**
   * Seven images, indexed by AddonState.characterId - 1.
   */
  public Image[] characterImages;
  public Image shadowImage;
  public Random random = null;
  /**
   * Start of the current 15-second flash cycle.
   */
  public long lastFlashTime;

  public static SceneEffects getInstance() {
    if (instance == null) instance = new SceneEffects();
    return instance;
  }

  public void init() {
    this.random = new Random();
    this.lastFlashTime = currentTime();

    // A starting area gives the seeding below a range before render replaces it with screen and
    // map sizes.
    this.width = 240;
    this.height = 320;

    // each resource name is decoded from a char array with one char masked
    char[] encoded = new char[9 + 1];
    encoded[9] ^= 0x3e35;
    // The frame size given to frames matches the Sprite frame size, so the blank fallback strip
    // splits into 32 frames of the same size.
    this.emberSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 16900 << 16 | 0x4a0f)), 16, 10), 16, 10);
    encoded = new char[7 + 1];
    encoded[7] ^= 0x52f8;
    this.dustSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 26357 << 16 | 0x5f8)), 5, 5), 5, 5);
    encoded = new char[12 + 1];
    encoded[12] ^= 0x7e4a;
    this.leafSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 13150 << 16 | 0x2508)), 10, 10), 10, 10);
    encoded = new char[14 + 1];
    encoded[14] ^= 0x4105;
    this.rainSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 22769 << 16 | 0xec8)), 20, 18), 20, 18);
    encoded = new char[3 + 1];
    encoded[3] ^= 0xd7b;
    this.flakeSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 5420 << 16 | 0x48a2)), 15, 15), 15, 15);
    encoded = new char[5 + 1];
    encoded[5] ^= 0xc45;
    this.starSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 6063 << 16 | 0x7781)), 10, 10), 10, 10);
    encoded = new char[12 + 1];
    encoded[12] ^= 0x223d;
    this.auraSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 29127 << 16 | 0x6988)), 65, 65), 65, 65);
    encoded = new char[14 + 1];
    encoded[14] ^= 0x6937;
    this.glowSprite = new Sprite(frames(loadImage(StringDecoder.decode(encoded, 28909 << 16 | 0x4a2c)), 30, 40), 30, 40);
    Image[] images = new Image[7];
    encoded = new char[7 + 1];
    encoded[7] ^= 0x486;
    images[0] = loadImage(StringDecoder.decode(encoded, 20480 << 16 | 0x21a1));
    encoded = new char[6 + 1];
    encoded[6] ^= 0x52a0;
    images[1] = loadImage(StringDecoder.decode(encoded, 28548 << 16 | 0xbb6));
    encoded = new char[2 + 1];
    encoded[2] ^= 0x44aa;
    images[2] = loadImage(StringDecoder.decode(encoded, 8438 << 16 | 0x7c44));
    encoded = new char[0 + 1];
    encoded[0] ^= 0x197c;
    images[3] = loadImage(StringDecoder.decode(encoded, 17634 << 16 | 0x420));
    encoded = new char[13 + 1];
    encoded[13] ^= 0x9c0;
    images[4] = loadImage(StringDecoder.decode(encoded, 6251 << 16 | 0x7c9a));
    encoded = new char[0 + 1];
    encoded[0] ^= 0x6f09;
    images[5] = loadImage(StringDecoder.decode(encoded, 7721 << 16 | 0x210b));
    encoded = new char[7 + 1];
    encoded[7] ^= 0x405b;
    images[6] = loadImage(StringDecoder.decode(encoded, 6104 << 16 | 0x4613));
    this.characterImages = images;
    encoded = new char[5 + 1];
    encoded[5] ^= 0x23b2;
    this.shadowImage = loadImage(StringDecoder.decode(encoded, 21640 << 16 | 0x5507));

    this.emberParticles = new Vector<AmbientParticle>();
    this.dustParticles = new Vector<AmbientParticle>();
    this.leafParticles = new Vector<AmbientParticle>();
    this.rainParticles = new Vector<AmbientParticle>();
    this.flakeParticles = new Vector<AmbientParticle>();
    this.starParticles = new Vector<AmbientParticle>();

    // Particles are seeded with the same random rules that updateParticles uses to respawn them,
    // except that rain and flakes start anywhere in the top half instead of at the top edge.
    for (int i = 0; i < 25; i++) {

      // randomInt(3, false) gives a sideways drift of -2 to 2, randomInt(2, true) + 1 gives a fall
      // speed of 1 or 2, and the frame counter starts at 0–15.
      this.emberParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height, false), randomInt(3, false), randomInt(2, true) + 1, randomInt(16, true)));
      this.dustParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height, false), randomInt(3, false), randomInt(2, true) + 1, randomInt(3, true)));
      this.leafParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height, false), randomInt(3, false), randomInt(2, true) + 1, randomInt(16, true)));

      // Speed is 7 or 8, and velX is its negative, so drops fall diagonally left at 45 degrees.
      int rainSpeed = randomInt(2, true) + 7;
      this.rainParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height / 2, true), -rainSpeed, rainSpeed, randomInt(12, true)));

      int flakeSpeed = randomInt(2, true) + 7;
      this.flakeParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height / 2, true), -flakeSpeed, flakeSpeed, randomInt(4, true)));

      this.starParticles.addElement(new AmbientParticle(randomInt(this.width, true), randomInt(this.height, false), randomInt(3, false), randomInt(2, true) + 1, randomInt(32, true)));
    }
  }

  public void render(Graphics g) {
    // Outside the menu nothing is updated or drawn, so the particles stay frozen where they are.
    if (!AddonState.inMenu) {
      return;
    }
    this.width = MainCanvas.screenWidth;
    this.height = MainCanvas.screenHeight;

    // Width is pushed past the map width, for example 240 to 340, so respawn x can land beyond the
    // map's right edge and leftward-moving particles still cross it.
    if (this.width <= MainCanvas.mapPixelW) this.width = MainCanvas.mapPixelW + 100;
    // Height is at least the map height, so particles respawn only after passing the map bottom.
    if (this.height < MainCanvas.mapPixelH) this.height = MainCanvas.mapPixelH;

    updateParticles();
    drawCharacter(g);

    for (int i = 0; i < 25; i++) {

      if (this.showEmbers) {
        AmbientParticle particle = this.emberParticles.elementAt(i);
        // Ember counters 0–15 divided by 4 select sprite frames 0–3, each held for 4 updates.
        this.emberSprite.setFrame(particle.frame / 4);
        // Y is lifted by the map height minus the screen height. With a map of 400 and a screen of
        // 320, a particle at map y 400 is drawn at 320, the screen bottom.
        this.emberSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.emberSprite.paint(g);
      }

      if (this.showDust) {
        AmbientParticle particle = this.dustParticles.elementAt(i);
        // The dust frame is never advanced, so each particle keeps its seeded frame of 0–2.
        this.dustSprite.setFrame(particle.frame);
        this.dustSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.dustSprite.paint(g);
      }

      if (this.showLeaves) {
        AmbientParticle particle = this.leafParticles.elementAt(i);
        this.leafSprite.setFrame(particle.frame / 4);
        this.leafSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.leafSprite.paint(g);
      }

      if (this.showRain) {
        AmbientParticle particle = this.rainParticles.elementAt(i);
        this.rainSprite.setFrame(particle.frame / 4);
        this.rainSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.rainSprite.paint(g);
      }

      if (this.showFlakes) {
        AmbientParticle particle = this.flakeParticles.elementAt(i);
        this.flakeSprite.setFrame(particle.frame);
        this.flakeSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.flakeSprite.paint(g);
      }

      if (this.showStars) {
        AmbientParticle particle = this.starParticles.elementAt(i);
        this.starSprite.setFrame(particle.frame / 4);
        this.starSprite.setPosition(particle.posX, particle.posY - (MainCanvas.mapPixelH - MainCanvas.screenHeight));
        this.starSprite.paint(g);
      }
    }

    if (this.showFlash) {

      // Within each cycle the screen goes white in three windows after lastFlashTime: 4000–4100,
      // 4300–4800 and 5000–5200 ms. currentTime is read again for each comparison, so the bounds
      // are checked against slightly different moments.
      if ((currentTime() - this.lastFlashTime > 4000L && currentTime() - this.lastFlashTime < 4100L) || (currentTime() - this.lastFlashTime > 4300L && currentTime() - this.lastFlashTime < 4800L) || (currentTime() - this.lastFlashTime > 5000L && currentTime() - this.lastFlashTime < 5200L)) {

        g.setColor(16777215);
        g.fillRect(0, -(MainCanvas.mapPixelH - MainCanvas.screenHeight), this.width, this.height);
      }

      // After a long time with the flash off, the first call is past 15000 ms and falls in no
      // window, so it only restarts the cycle.
      if (currentTime() - this.lastFlashTime > 15000L) this.lastFlashTime = currentTime();

    }
  }

  /**
   * The respawn check runs before each move, so a particle is drawn once just below the bottom
   * edge before it restarts at y 0 with new random speed, position and frame.
   */
  public final void updateParticles() {
    for (int i = 0; i < 25; i++) {

      AmbientParticle particle = this.emberParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(16, true);
        particle.velX = randomInt(3, false);
        particle.velY = randomInt(2, true) + 1;
      }

      particle.posY += particle.velY;
      particle.posX += particle.velX;
      particle.frame++;
      if (particle.frame >= 16) particle.frame = 0;

      particle = this.dustParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(3, true);
        particle.velX = randomInt(3, false);
        particle.velY = randomInt(2, true) + 1;
      }

      // Dust has no frame advance, and flakes have none either.
      particle.posY += particle.velY;
      particle.posX += particle.velX;

      particle = this.leafParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(16, true);
        particle.velX = randomInt(3, false);
        particle.velY = randomInt(2, true) + 1;
      }

      particle.posY += particle.velY;
      particle.posX += particle.velX;
      particle.frame++;
      if (particle.frame >= 16) particle.frame = 0;

      particle = this.rainParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(12, true);
        // velY is drawn first because velX is derived from it.
        particle.velY = randomInt(2, true) + 7;
        particle.velX = -particle.velY;
      }

      particle.posY += particle.velY;
      particle.posX += particle.velX;
      particle.frame++;
      if (particle.frame >= 12) particle.frame = 0;

      particle = this.flakeParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(4, true);
        particle.velY = randomInt(2, true) + 7;
        particle.velX = -particle.velY;
      }

      particle.posY += particle.velY;
      particle.posX += particle.velX;

      particle = this.starParticles.elementAt(i);
      if (particle.posY > this.height) {

        particle.posY = 0;
        particle.posX = randomInt(this.width, true);
        particle.frame = randomInt(32, true);
        particle.velX = randomInt(3, false);
        particle.velY = randomInt(2, true) + 1;
      }

      particle.posY += particle.velY;
      particle.posX += particle.velX;
      particle.frame++;
      if (particle.frame >= 32) particle.frame = 0;

    }
  }

  /**
   * Any exception leaves the result null. frames then substitutes a blank strip for the sprites,
   * but character and shadow images stay null.
   */
  public Image loadImage(String name) {
    Image result = null;
    try {
      result = ImageCache.createImage(name);
    } catch (Exception e) {}
    return result;
  }

  /** The image, or for missing art a blank strip of the 32 frames the particles step through. */
  private static Image frames(Image image, int width, int height) {
    // For example, an ember image of 16x10 falls back to a blank image of 16x320.
    return ImageCache.orBlank(image, width, height * 32);
  }

  /**
   * nextInt() % max keeps the sign of nextInt, so the range is -(max-1) to max-1; with max 3 that
   * is -2 to 2. Folding with abs gives 0 to max-1, with 0 half as likely as each other value. A
   * max of 0 throws ArithmeticException.
   */
  public int randomInt(int max, boolean absolute) {
    int value = this.random.nextInt() % max;
    if (absolute) {
      return Math.abs(value);
    }
    return value;
  }

  public static long currentTime() {
    return System.currentTimeMillis();
  }

  public void drawCharacter(Graphics g) {
    if (AddonState.characterId == 1 || AddonState.characterId == 2 || AddonState.characterId == 3) {
      this.frameRows = 2;
    } else {
      this.frameRows = 3;
    }
    // Scenes 24 and -1 skip the phase advance and all drawing, but the scroll below still follows
    // the player.
    if (GameMap.sceneId != 24 && GameMap.sceneId != -1) {

      this.phase++;
      this.phase %= 24;

      if (this.showGlow) {
        this.glowSprite.setFrame(this.phase / 8);
        this.glowSprite.setPosition(GameMidlet.player.posX - 20, GameMidlet.player.posY + 20);
        this.glowSprite.paint(g);
      }

      if (this.showAura) {
        this.auraSprite.setFrame(this.phase / 6);
        this.auraSprite.setPosition(GameMidlet.player.posX - 40, GameMidlet.player.posY - 10);
        this.auraSprite.paint(g);
      }

      // Character 0 means none; getCurrentImage would index -1 for it.
      if (AddonState.characterId != 0) {

        // Anchor 3 is HCENTER|VCENTER, centring the frame on the scroll point. getSourceY advances
        // the animation once per draw. The shadow uses anchor 33, HCENTER|BOTTOM, so its bottom
        // sits one frame height below the scroll point.
        g.drawRegion(getCurrentImage(), 0, getSourceY(), getCharacterWidth(), getFrameHeight(), getTransform(), this.scrollX, this.scrollY, 3);
        g.drawImage(this.shadowImage, this.scrollX, this.scrollY + getFrameHeight(), 33);
      }
    }

    // follow the player once it leaves the dead zone
    if (GameMidlet.player.posX - this.scrollX > 50) this.scrollX += 5;
    if (GameMidlet.player.posX - this.scrollX < -50) this.scrollX -= 5;
    // The vertical dead zone is lopsided: the character follows downward after 10 pixels but
    // upward only after 40.
    if (GameMidlet.player.posY - this.scrollY > 10) this.scrollY += 5;
    if (GameMidlet.player.posY - this.scrollY < -40) this.scrollY -= 5;

  }

  public Image getCurrentImage() {
    return this.characterImages[AddonState.characterId - 1];
  }

  // advances the animation and returns the top of the current frame row
  public int getSourceY() {
    // With frameRows 2, animTick cycles 0–17, and tick / 9 picks row 0 or 1, which is then
    // multiplied by the frame height.
    this.animTick++;
    this.animTick %= 9 * this.frameRows;
    return this.animTick / 9 * getFrameHeight();
  }

  public int getCharacterWidth() {
    return getCurrentImage().getWidth();
  }

  public int getFrameHeight() {
    return getCurrentImage().getHeight() / this.frameRows;
  }

  public int getTransform() {
    // Transform 2 is Sprite.TRANS_MIRROR, so the character is mirrored whenever the player is at
    // or left of the scroll point.
    return GameMidlet.player.posX - this.scrollX > 0 ? 0 : 2;
  }
}
