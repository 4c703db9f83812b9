/*
 * Runs a spin-wheel screen drawn over a previous screen. The player charges an arrow by holding
 * key 5 (or by touch), and on release the charged angle goes out through PacketSender. The reply
 * reaches onSpinResult, which stores the prizes and starts a spin whose length grows with that
 * angle. onExit then turns and slows the wheel until it rests on a sector edge, places the prizes
 * and reveals them one by one with particle bursts. paint draws from the same rotation, timing and
 * particle state. Command 2 credits the prizes to the player and hands control back to the
 * previous screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * Spin-wheel mini game screen. The wheel rotates in sector steps,
 * emits particles while spinning and reveals the results one by one.
 */
public final class WheelPanel extends BaseScreen {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static WheelPanel instance = null;
    private Image pointerImage;
    private Image tickImage;
    private Image wheelImage;
    private Image shadowImage;

    private SpriteSheet particleSprite;
    private int radius; // radius for tick + arrow placement
    private int rotation; // wheel rotation in 1/20 degree units
    private int sectorAngle; // degrees per sector
    private int spinTicks; // current spin speed, decreases while spinning
    private int pointerAngle; // arrow angle in degrees
    private int sectorCount; // number of sectors on the wheel
    private int targetAngle; // pointer angle when the spin was sent

    private Point center; // wheel center
    private boolean resultPending; // result ready but animation not started
    private boolean animating; // results are being revealed

    /**
     * Set by command 0. A spin can be charged and sent only while this is true. Sending a spin or
     * starting the reveal clears it.
     */
    private boolean armed;
    /**
     * Shown again on close. Its onExit and paintExtra also run at the start of this screen's
     * onExit and paint.
     */
    private BaseScreen previousScreen;
    /**
     * Passed unchanged with every spin request.
     */
    private short targetId;
    private MenuEntry startItem;
    private MenuEntry spinItem;
    private MenuEntry closeItem;
    /**
     * WheelPrize objects from the last own spin. They are replaced in onSpinResult and credited on
     * close.
     */
    private Vector results;
    /**
     * Reveal start in tenths of a second (milliseconds / 100). Entry i is compared against (i + 1)
     * * 5 of these units.
     */
    private long startTime;

    // Staggered reveal of result entries
    private boolean[] entryDone;

    /**
     * Live particles. Each one is moved and aged in onExit and removed once its age passes 20.
     */
    private Vector particles;

    public static WheelPanel getInstance() {
        if (WheelPanel.instance == null)
            WheelPanel.instance = new WheelPanel();
        return WheelPanel.instance;
    }

    /**
     * Clears key 5's held flag so that a key still down from the previous screen does not start
     * charging the arrow at once.
     */
    public final void open(final BaseScreen prev, final short id) {
        this.previousScreen = prev;
        this.targetId = id;
        MainCanvas.keyHeld[5] = false;
        super.enterFullScreen();
    }

    /**
     * Command 0 arms the wheel and command 1 does nothing. Command 2 closes: the previous screen
     * takes over, reveal flags and particles are reset, the right button goes back to start, and
     * the stored prizes are credited with no extra delay.
     */
    public final void onCommand(final int id, int mode) {
        switch (id) {
            case 0: {
                this.armed = true;
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                this.previousScreen.enterFullScreen();
                this.animating = false;
                this.rightTarget = this.startItem;
                for (int i = 0; i < this.entryDone.length; ++i) {
                    this.entryDone[i] = false;
                }
                this.particles.removeAllElements();
                // For the own player this is the only place prizes are credited, so a reveal that
                // is running only displays them until close.
                applyResults(this.results, GameMidlet.player, 0);
                break;
            }
        }
    }

    public WheelPanel() {
        this.armed = false;
        this.results = new Vector();
        this.startTime = 0L;

        // The five images are read between PackedResources.init and release. Each path is a char
        // array with one element changed by XOR and then passed through StringDecoder.decode.
        PackedResources.init(StringTable.resourcePack);

        char[] pointerPath = "\uaab6".toCharArray();
        pointerPath[0] ^= 0x67b1;
        this.pointerImage = PackedResources.findImage(StringDecoder.decode(pointerPath, 11973 << 16 | 0x7cba));
        char[] wheelPath = "\ufa87\u9358".toCharArray();
        wheelPath[1] ^= 0x3ec9;
        this.wheelImage = PackedResources.findImage(StringDecoder.decode(wheelPath, 15456 << 16 | 0x72ee));
        char[] shadowPath = "\u32f6".toCharArray();
        shadowPath[0] ^= 0x26fd;
        this.shadowImage = PackedResources.findImage(StringDecoder.decode(shadowPath, 20887 << 16 | 0x339d));
        char[] particlePath = "\ud6cd\u159f".toCharArray();
        particlePath[1] ^= 0x5ba8;
        // Particle frames are cut as 11 x 11 cells, multiplied by GameScreen.scale.
        this.particleSprite = SpriteSheet.load(StringDecoder.decode(particlePath, 5338 << 16 | 0x5ac8), 11 * GameScreen.scale, 11 * GameScreen.scale);
        char[] tickPath = "\u885c\u335b".toCharArray();
        tickPath[1] ^= 0x2015;
        this.tickImage = PackedResources.findImage(StringDecoder.decode(tickPath, 3274 << 16 | 0x243f));
        PackedResources.release();
        // Screens narrower than 200 get radius 80 and others get 90. Sector points, result slots
        // and the arrow length are all derived from this value.
        this.radius = (MainCanvas.screenWidth < 200) ? 80 : 90;
        this.center = new Point(MainCanvas.screenWidth, MainCanvas.screenHeight);
        this.sectorAngle = 30;
        // 360 / 30 = 12 sectors around the wheel
        this.sectorCount = 360 / this.sectorAngle;
        this.startItem = new MenuEntry(StringTable.startLabel, 0);
        this.spinItem = new MenuEntry(StringTable.spinLabel, 1);
        this.closeItem = new MenuEntry(StringTable.closeLabel, 2);
        super.rightTarget = this.startItem;
        // 90 degrees is the arrow's rest position. Charging raises it toward 270.
        this.pointerAngle = 90;
        // One reveal flag per result slot. The close button appears only after all three are set.
        this.entryDone = new boolean[3];
        this.particles = new Vector();
    }

    /**
     * Each prize is handled by kind. Kind 1 shows the item's sprite frame 50 px above the avatar.
     * Kinds 2 to 4 add the value to gold, gems or amounts[2] and show a text there. Other kinds do
     * nothing. Each text kind adds 20 to delay before its text is queued, so coins then gems with
     * delay 0 appear at 20 and 40.
     */
    private static void applyResults(Vector results, Avatar store, int delay) {
        for (int i = 0; i < results.size(); ++i) {
            final WheelPrize prize = (WheelPrize) results.elementAt(i);
            String text = "";
            switch (prize.kind) {
                // Item prizes leave text empty, so they get no label and do not push the delay for
                // later entries.
                case 1: { // item
                    final Drawable item = GameDataStore.getDrawable(prize.itemId);
                    final SpriteFrame frm = GameDataStore.spriteFrames[item.frameId];
                    final int s = GameScreen.scale;
                    // The frame's source rectangle is scaled before cutting. For example, scale 2
                    // turns a 10 x 12 frame at (5, 5) into a 20 x 24 cut at (10, 10).
                    final int x = frm.srcX * s;
                    final int y = frm.srcY * s;
                    final int w = frm.width * s;
                    final int h = frm.height * s;
                    MainCanvas.addImageSprite(0, store.posX, store.posY - 50, MathUtil.subImage(x, y, w, h, GameDataStore.getEntry(frm.imageId).image), delay);
                    break;
                }
                case 2: { // coins
                    char[] coinPrefix = "\ue786".toCharArray();
                    coinPrefix[0] ^= 0x3b99;
                    text = new StringBuffer(StringDecoder.decode(coinPrefix, 14323 << 16 | 0x288D)).append(prize.value).append(StringTable.coinLabel).toString();
                    store.setGold(store.amounts[0] + prize.value);
                    delay += 20;
                    break;
                }
                case 3: { // gems
                    char[] gemPrefix = "\u2b9f".toCharArray();
                    gemPrefix[0] ^= 0x63c;
                    final StringBuffer buffer = new StringBuffer(StringDecoder.decode(gemPrefix, 14194 << 16 | 0x219d)).append(prize.value);
                    char[] gemSuffix = "\u449f\u064b\u9bb0".toCharArray();
                    gemSuffix[1] ^= 0x5ee9;
                    text = buffer.append(StringDecoder.decode(gemSuffix, 8367 << 16 | 0x6bb7)).toString();
                    store.setGems(store.amounts[1] + prize.value);
                    delay += 20;
                    break;
                }
                case 4: { // third resource
                    char[] extraPrefix = "\uc1df".toCharArray();
                    extraPrefix[0] ^= 0x5a8;
                    text = new StringBuffer(StringDecoder.decode(extraPrefix, 12837 << 16 | 0x496)).append(prize.value).append(StringTable.extraLabel).toString();
                    // Unlike gold and gems, which go through setGold and setGems, the third amount
                    // is changed directly in the array.
                    store.amounts[2] += prize.value;
                    delay += 20;
                    break;
                }
            }
            if (!text.equals("")) {
                MainCanvas.addText(text, store.posX, store.posY - 50, 1, delay);
            }
        }
    }

    /**
     * Advances one animation step per call. It turns and slows the wheel, starts the reveal once
     * the wheel has stopped with a reply waiting, swaps the right button, moves particles and
     * reveals entries that are due. The previous screen's onExit runs first.
     */
    public final void onExit() {
        this.previousScreen.onExit();

        // spin deceleration / finalize
        if (this.spinTicks > 0) {
            // Rotation stays in 0..7199, at 20 units per degree. A single wrap is enough because
            // spinTicks starts at most at 100 + 180 = 280.
            this.rotation -= this.spinTicks;
            if (this.rotation < 0) {
                this.rotation += 7200;
            }
            // Below speed 10 the speed stops dropping, and the wheel keeps moving until rotation /
            // 20 is a multiple of 30, a sector edge. A step of at most 9 units cannot skip the
            // 20-unit window that maps to that degree. For example, a start of 190 drops by one
            // per call to 9 and then creeps 9 units at a time.
            if (this.spinTicks < 10) {
                int total = this.rotation / 20;
                if (total % 30 == 0) {
                    this.spinTicks = 0;
                }
            } else {
                --this.spinTicks;
            }
            // On every eighth frame, a burst is spawned at a randomly picked sector point on the
            // rim.
            if (MainCanvas.frameCount % 8 == 4) {
                final int count = MathUtil.random(this.sectorCount);
                int angle = this.rotation / 20 + count * this.sectorAngle;
                if (angle > 360) angle -= 360;
                final int idx = MathUtil.normalize(angle);
                // The >> 10 treats cos and sin as scaled by 1024. The sine is negated because
                // screen y grows downward.
                final int x = this.radius * MathUtil.cos(idx) >> 10;
                final int y = -(this.radius * MathUtil.sin(idx)) >> 10;
                this.spawnParticles(this.center.x + x, this.center.y + y);
            }
        } else if (this.resultPending) {
            this.resultPending = false;
            this.animating = true;
            this.armed = false;
            this.startTime = System.currentTimeMillis() / 100L;

            // result entries stacked at fixed angles below center
            for (int i = 0; i < this.results.size(); ++i) {
                final WheelPrize prize = (WheelPrize) this.results.elementAt(i);
                int angle;

                // Result 0 sits at 150 degrees, result 1 at 180 and any later one at 210. All are
                // on the wheel's left side at the same radius.
                if (i == 0) {
                    angle = 150;
                } else if (i == 1) {
                    angle = 180;
                } else {
                    angle = 210;
                }
                final int idx = MathUtil.normalize(angle);
                final int x = this.radius * MathUtil.cos(idx) >> 10;
                final int y = -(this.radius * MathUtil.sin(idx)) >> 10;
                prize.x = this.center.x + x;
                prize.y = this.center.y + y;
            }
        }
        // The right button turns into close only after all three reveal flags are set.
        if (this.rightTarget == this.spinItem) {
            int done = 0;

            for (int i = 0; i < this.entryDone.length; ++i) {
                if (this.entryDone[i]) ++done;
            }
            if (done == 3) {
                super.rightTarget = this.closeItem;
            }
        }
        // update particle positions + decay
        for (int i = 0; i < this.particles.size(); ++i) {
            final Particle p = (Particle) this.particles.elementAt(i);
            p.posX += p.vx;
            // vx shrinks by one per step until its magnitude is 1 (a zero stays zero), while vy
            // grows by one each step. Particles therefore burst out, slow sideways and fall.
            if (p.vx > 1 || p.vx < -1) {
                p.vx -= MathUtil.sign(p.vx);
            }
            p.posY += p.vy;
            ++p.vy;
            ++p.age;
            // Age is raised before this check, so ages 0 to 20 stay alive and are drawn, and the
            // particle is removed at 21.
            if (p.age > 20) {
                this.particles.removeElement(p);
            }
        }
        if (this.animating) {
            // stagger each result: reveal after (i + 1) half-seconds
            for (int i = 0; i < this.results.size(); ++i) {
                // entryDone makes each burst fire once, although the time condition stays true on
                // every later call.
                if (!this.entryDone[i] && System.currentTimeMillis() / 100L - this.startTime > (i + 1) * 5) {
                    this.entryDone[i] = true;
                    final WheelPrize prize = (WheelPrize) this.results.elementAt(i);
                    this.spawnParticles(prize.x, prize.y);
                }
            }
            return;
        }
    }

    /**
     * Adds ten particles at (x, y). Even indices move left and odd ones move right. Horizontal
     * speed and upward speed come from MathUtil.random divided by 10 with integer division.
     */
    private void spawnParticles(final int x, final int y) {
        for (int i = 0; i < 10; ++i) {
            int dir = 1;
            if (i % 2 == 0) {
                dir = -1;
            }
            final Particle p = new Particle(x, y);
            p.age = 0;
            p.vx = dir * (MathUtil.random(80) / 10);
            p.vy = -MathUtil.random(70) / 10;
            this.particles.addElement(p);
        }
    }

    /**
     * Works only while no reveal runs. It charges or relaxes the arrow by 3 degrees per call, and
     * sends a spin when key 5 is released or the arrow reaches WheelBot.angle. When
     * MultiTapTextBox.getMode() is 1, touch press and release are mapped onto key 5.
     */
    public final void update() {
        if (!this.animating) {
            if (MultiTapTextBox.getMode() == 1) {
                if (MainCanvas.pointerDown) {
                    MainCanvas.keyHeld[5] = true;
                }
                if (MainCanvas.pointerReleased) {
                    MainCanvas.keyReleased[5] = true;
                }
            }
            // charge / relax pointer with keypad
            if (MainCanvas.keyHeld[5] && !this.resultPending && this.armed) {
                // Starting from 90 in steps of 3, the arrow reaches exactly 270 after 60 held
                // calls. It falls back to 90 the same way once released or disarmed.
                if (this.pointerAngle < 270) {
                    this.pointerAngle += 3;
                }
            } else if (this.pointerAngle > 90) {
                this.pointerAngle -= 3;
            }
            // commit on release or when the pointer reaches the threshold
            if (MainCanvas.keyReleased[5] || this.pointerAngle >= WheelBot.angle) {
                // resultPending and armed block a second send while a spin is in flight. 90 is
                // the rest position, so a bare tap sends nothing.
                if (this.pointerAngle > 90 && !this.resultPending && this.armed) {
                    this.targetAngle = this.pointerAngle;
                    this.armed = false; // one spin a start: a key still held sends no second one
                    // The value sent is measured from rest, so it lies in 0..180. For example, the
                    // arrow at 180 sends 90.
                    PacketSender.getInstance().sendSpinResult(this.targetId, this.targetAngle - 90);
                    MainCanvas.showLoading();
                }
                // Cleared on every commit check, so one release is handled once even when nothing
                // was sent.
                MainCanvas.keyReleased[5] = false;
            }
        }
        super.update();
    }

    /**
     * A reply for another player credits that player's avatar, if found, with a base delay of
     * targetSector + 120. The own player's reply stores the prizes, shows the spin button and
     * starts the wheel turning.
     */
    public final void onSpinResult(final int id, final int targetSector, final Vector entries) {
        if (id != GameMidlet.player.id) {
            Avatar store;
            if ((store = Table.findPlayer(id)) != null) {
                applyResults(entries, store, targetSector + 100 + 20);
                return;
            }
        } else {
            super.rightTarget = this.spinItem;
            this.results = entries;
            // spin length grows with the committed pointer angle
            this.spinTicks = 100 + (this.targetAngle - 90);
            this.resultPending = true;
            MainCanvas.beginSpin();
        }
    }

    /**
     * Paints on top of the previous screen's extra layer. Only sectors between 82 and 278 degrees,
     * the left half plus a small margin, get a tick, a shadow and a slot image.
     */
    public final void paint(final Graphics g) {
        this.previousScreen.paintExtra(g);
        MainCanvas.setupGraphics(g);
        final int angle = this.rotation / 20;
        int i;
        int a;

        for (i = 0; i < this.sectorCount; ++i) {
            a = angle + i * this.sectorAngle;
            if (a > 360) a -= 360;
            if (a >= 82 && a <= 278) {
                final int idx = MathUtil.normalize(a);
                final int x = this.radius * MathUtil.cos(idx) >> 10;
                final int y = -(this.radius * MathUtil.sin(idx)) >> 10;
                g.drawImage(this.tickImage, this.center.x + x, this.center.y + y, 3);
            }
        }
        // draw result labels at the result slot positions
        if (this.animating) {
            for (int r = 0; r < this.results.size(); ++r) {
                if (System.currentTimeMillis() / 100L - this.startTime > (r + 1) * 5) {
                    final WheelPrize prize = (WheelPrize) this.results.elementAt(r);
                    switch (prize.kind) {
                        case 1: { // item
                            GameDataStore.getDrawable(prize.itemId).drawFrame(g, prize.x, prize.y, 3);
                            MainCanvas.fontSmall.drawValue(g, prize.value, prize.x - 17, prize.y - 7, 1);
                            break;
                        }
                        case 2: { // coins
                            MainCanvas.fontSmall.drawText(g, StringTable.coinLabel, prize.x, prize.y - GameScreen.smallFontHeight / 2, 2);
                            MainCanvas.fontSmall.drawText(g, "" + prize.value, prize.x - 17, prize.y - 8, 1);
                            break;
                        }
                        case 3: { // gems
                            char[] gemLabel = "\ufc54\uf3ef".toCharArray();
                            gemLabel[0] ^= 0x611b;
                            MainCanvas.fontSmall.drawText(g, StringDecoder.decode(gemLabel, 17204 << 16 | 0x3684), prize.x, prize.y - GameScreen.smallFontHeight / 2, 2);
                            MainCanvas.fontSmall.drawText(g, "" + prize.value, prize.x - 17, prize.y - 8, 1);
                            break;
                        }
                        case 4: { // third resource
                            MainCanvas.fontSmall.drawText(g, StringTable.extraLabel, prize.x, prize.y - GameScreen.smallFontHeight / 2, 2);
                            MainCanvas.fontSmall.drawText(g, "" + prize.value, prize.x - 17, prize.y - 8, 1);
                            break;
                        }
                    }
                }
            }
        }
        int count = 0;

        for (i = 0; i < this.sectorCount; ++i) {
            a = angle + i * this.sectorAngle;
            if (a > 360) a -= 360;
            if (a < 82 || a > 278) {
                continue;
            }
            final int idx = MathUtil.normalize(a);
            final int x = this.radius * MathUtil.cos(idx) >> 10;
            final int y = -(this.radius * MathUtil.sin(idx)) >> 10;
            final long t = System.currentTimeMillis() / 100L - this.startTime;
            // While revealing, sectors from 150 to 210 lose their shadow except when t falls in
            // the half-second window picked by count. count is the number of shadows already
            // skipped this frame. For example, at t = 7 the first such sector skips (window 0..5)
            // and the next one is drawn (window 5..10).
            if (!this.animating || a < 150 || a > 210 || (t <= (count + 1) * 5 && t > (count + 1) * 5 - 5)) {
                g.drawImage(this.shadowImage, this.center.x + x, this.center.y + y, 3);
            } else {
                ++count;
            }
            g.drawImage(this.pointerImage, this.center.x + x, this.center.y + y, 3);
        }
        // The 64 x 62 region forms the wheel's left half. It is drawn as-is with anchor
        // RIGHT|BOTTOM above the center, then with transform 1 (mirror plus 180 rotation, a
        // vertical flip) and RIGHT|TOP below it.
        g.drawRegion(this.wheelImage, 0, 0, 64, 62, 0, this.center.x, this.center.y, 40);
        g.drawRegion(this.wheelImage, 0, 0, 64, 62, 1, this.center.x, this.center.y, 24);

        // pointer arrow: filled triangle plus a round hub in the center
        final int tipIdx = MathUtil.normalize(this.pointerAngle);
        // The tip lies radius / 3 + 2 from the center along pointerAngle, which is 32 px for
        // radius 90. The two base corners sit 6 px away at plus and minus 90 degrees.
        final int tipX = (this.radius / 3 + 2) * MathUtil.cos(tipIdx) >> 10;
        final int tipY = -((this.radius / 3 + 2) * MathUtil.sin(tipIdx)) >> 10;
        int leftAngle = this.pointerAngle + 90;
        if (leftAngle > 360) leftAngle -= 360;
        final int leftIdx = MathUtil.normalize(leftAngle);
        final int leftX = 2 * 3 * MathUtil.cos(leftIdx) >> 10;
        final int leftY = -(2 * 3 * MathUtil.sin(leftIdx)) >> 10;
        int rightAngle = this.pointerAngle - 90;
        if (rightAngle < 0) rightAngle += 360;
        final int rightIdx = MathUtil.normalize(rightAngle);
        final int rightX = 2 * 3 * MathUtil.cos(rightIdx) >> 10;
        final int rightY = -(2 * 3 * MathUtil.sin(rightIdx)) >> 10;
        // 14483456 is 0xDD0000, a red fill shared by the triangle and the 12 x 12 fully rounded
        // hub centered on the wheel.
        g.setColor(14483456);
        g.fillTriangle(this.center.x + tipX, this.center.y + tipY, this.center.x + leftX, this.center.y + leftY, this.center.x + rightX, this.center.y + rightY);
        g.fillRoundRect(this.center.x - 6, this.center.y - 6, 12, 12, 12, 12);
        if (this.animating || this.spinTicks > 0) {
            this.renderParticles(g);
        }
        super.paint(g);
    }

    private void renderParticles(final Graphics g) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final Particle p = (Particle) this.particles.elementAt(i);
            // The sprite frame is age / 5, so a particle steps through frames 0 to 4 over its
            // life. Particles are drawn only while spinning or revealing.
            this.particleSprite.draw(p.age / 5, p.posX, p.posY, 0, 3, g);
        }
    }
}
