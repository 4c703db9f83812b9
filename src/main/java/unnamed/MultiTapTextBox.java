/*
 * Keeps an editable line of text with a cursor and fills it from a phone keypad by multi-tap: each
 * digit key, with star and pound mapped to rows 10 and 11, cycles through one row of a key table,
 * and a letter stays open for more presses until its frame timeout runs out. onKey turns raw key
 * codes into inserts, cycles, deletes, cursor moves, case changes or a six-step character swap.
 * tick is called once per frame; it closes open letters, handles pointer focus and the arrow
 * flags, and keeps the static focusedBox and MainCanvas.menuDepth in step. Scroll offset and the
 * masked copy of the text are recomputed after each edit, so paint, which hands drawing to the
 * shared renderer, sees current values. Case mode, the last key and the key tables are static, so
 * every box shares one typing state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class MultiTapTextBox {

     /**
      * Box rectangle in screen pixels. tick widens it by 6 px above and below to make the touch
      * target, and updateScroll keeps the text inside boxWidth less a margin.
      */
     public int boxLeft;
     public int boxTop;
     public int boxWidth;
     public int boxHeight;
     private boolean focused;
     /**
      * When true, a pointer press outside the box in tick drops the focus.
      */
     public boolean clearFocusOnExit = true;
     /**
      * Index into repeatDelays; at 1, an open letter lasts 20 frames.
      */
     private static int delayIndex = 1;
     /** Frames a multi-tap letter stays open for the next press of its key (a choice of three). */
     private static int[] repeatDelays = {10, 20, 30};
     /**
      * Every constructor writes this shared value, so it holds whatever the most recent
      * construction set.
      */
     public static int instanceId = 0;
     /**
      * Rows of multi-tap characters indexed by key code minus 48: keys '0' to '9' use rows 0 to 9,
      * star (mapped to 58) uses row 10 and pound (59) uses row 11. setMode rewrites rows 0, 10 and
      * 11.
      */
     private static String[] letterKeys;
     /**
      * Same row layout as letterKeys; input modes 2 and 3 use it.
      */
     private static String[] shiftLetterKeys;
     /**
      * Rows used instead of the letter tables while MainCanvas.commandMode is set.
      */
     private static String[] symbolKeys;
     /**
      * The real content. maskedText is its hidden form for mode 2, and displayText is whichever of
      * the two was last picked for drawing.
      */
     private String text = "";
     private String maskedText = "";
     public String displayText = "";
     /**
      * Insertion point as a character index from 0 to text.length(). Characters go in before it,
      * and deleteChar removes the one before it.
      */
     public int cursor = 0;
     public int tickCount = 0;
     /**
      * Insert limit: 500 by default and 40 after setCompactLimit. Replacing the open letter by
      * cycling does not grow the text, so it is not checked there.
      */
     private int maxLength = 500;
     /**
      * Horizontal text shift in pixels, kept between minus the overflow width and 0.
      */
     public int scrollOffset = 0;
     /**
      * Code of the key whose letter is still open, or -1984 when none is. A repeat press of the
      * same key changes that letter instead of adding a new one.
      */
     private static int lastKey;
     /**
      * Frames left before the open letter is closed; 0 means no letter is open. Mode 1 and the
      * case key set it to 1 so the next tick ends the cycle.
      */
     public int charTimeout = 0;
     /**
      * Position of the open letter inside its key row.
      */
     private int cycleIndex = 0;
     /**
      * Countdown restarted to 10 by keyed cursor moves and decremented once per tick.
      */
     public int cursorBlink = 10;
     /**
      * Input mode. 0 is multi-tap with letterKeys. 1 inserts the key code as it is. 2 masks the
      * text and uses shiftLetterKeys with an alphanumeric filter on direct inserts. 3 is like 2
      * without masking.
      */
     private int mode = 0;
     /**
      * Set when a key code between 65 and 122 arrives. While set, printable codes are inserted
      * directly instead of multi-tapped.
      */
     public static boolean alphaMode;
     /**
      * 0 writes lower case, 1 writes upper case for the next letter only, 2 writes upper case for
      * all letters, and 3 writes the last character of the key row. nextCaseMode steps through 0
      * to 3 and wraps.
      */
     public static int caseMode;
     /**
      * Time of the last case or focus change, in MainCanvas seconds.
      */
     public static int caseModeTime;
     public static final String[] modeLabels;
     /**
      * caseKey steps caseMode and altKey starts the character swap; setMode assigns them from star
      * and pound.
      */
     private static int caseKey;
     private static int altKey;
     private MenuEntry menuItem;
     public String hint = "";
     public static SpriteSheet sprite;
     private static Canvas canvas;
     public static Listener listener;
     /**
      * Index of the character toggleSuggestion is replacing, or -1 when no swap is running.
      */
     private int pendingPos = -1;
     /**
      * Start of the matched entry in searchChars; cycleStep below is the step from it, 0 to 5.
      */
     private int charSetOffset = 0;
     private int cycleStep = 0;
     /**
      * Time of the last swap press in tenths of a second. tick ends the swap once more than 5
      * tenths have passed.
      */
     private long lastTickTime = 0L;
     private static String searchChars;
     /**
      * True while this box has switched Settings.touchEnabled on, so leaving the box switches it
      * back off.
      */
     private boolean dragging = false;
     /**
      * Rows of key codes used in commandMode: the index of the row that holds a key, plus 48,
      * becomes the code that picks a table row.
      */
     private static int[][] digitKeys;
     /** The box that has the focus. */
     public static MultiTapTextBox focusedBox;
     /**
      * Variant last passed to setMode.
      */
     private static int keyMode;

    static {
        // Builds the key tables, the four case mode labels and the swap characters when the class
        // loads. Both letter tables get 12 rows, so every code from 48 to 59 maps to a row.
        char[] chars;
        String[] letters = new String[12];
        chars = new char[0 + 1];
        chars[0] ^= 0x7B5F;
        letters[0] = StringDecoder.decode(chars, 15396 << 16 | 0x55A1);
        chars = new char[22 + 1];
        chars[22] ^= 0x27A5;
        letters[1] = StringDecoder.decode(chars, 26349 << 16 | 0x3105);
        chars = new char[5 + 1];
        chars[5] ^= 0x1E2D;
        letters[2] = StringDecoder.decode(chars, 30470 << 16 | 0x1CEC);
        chars = new char[2 + 1];
        chars[2] ^= 0x5E41;
        letters[3] = StringDecoder.decode(chars, 29097 << 16 | 0x18B8);
        chars = new char[1 + 1];
        chars[1] ^= 0x352;
        letters[4] = StringDecoder.decode(chars, 8010 << 16 | 0x307F);
        chars = new char[0 + 1];
        chars[0] ^= 0x6118;
        letters[5] = StringDecoder.decode(chars, 8356 << 16 | 0x653);
        chars = new char[4 + 1];
        chars[4] ^= 0x7F38;
        letters[6] = StringDecoder.decode(chars, 2162 << 16 | 0x4E36);
        chars = new char[2 + 1];
        chars[2] ^= 0x5B59;
        letters[7] = StringDecoder.decode(chars, 21462 << 16 | 0xAA1);
        chars = new char[0 + 1];
        chars[0] ^= 0x7A3C;
        letters[8] = StringDecoder.decode(chars, 4302 << 16 | 0x53E0);
        chars = new char[3 + 1];
        chars[3] ^= 0x795;
        letters[9] = StringDecoder.decode(chars, 22395 << 16 | 0x19AC);
        chars = new char[0 + 1];
        chars[0] ^= 0x7224;
        letters[10] = StringDecoder.decode(chars, 1151 << 16 | 0xF1E);
        chars = new char[0 + 1];
        chars[0] ^= 0x3C97;
        letters[11] = StringDecoder.decode(chars, 704 << 16 | 0x42C8);
        letterKeys = letters;

        String[] shiftLetters = new String[12];
        chars = new char[0 + 1];
        chars[0] ^= 0x4A7F;
        shiftLetters[0] = StringDecoder.decode(chars, 10718 << 16 | 0x2600);
        chars = new char[0 + 1];
        chars[0] ^= 0x33A4;
        shiftLetters[1] = StringDecoder.decode(chars, 18585 << 16 | 3);
        chars = new char[2 + 1];
        chars[2] ^= 0x7FFC;
        shiftLetters[2] = StringDecoder.decode(chars, 8673 << 16 | 0x6FFF);
        chars = new char[1 + 1];
        chars[1] ^= 0x19B9;
        shiftLetters[3] = StringDecoder.decode(chars, 21509 << 16 | 0x6EFC);
        chars = new char[3 + 1];
        chars[3] ^= 0x77C1;
        shiftLetters[4] = StringDecoder.decode(chars, 26306 << 16 | 0x5291);
        chars = new char[2 + 1];
        chars[2] ^= 0x7DBB;
        shiftLetters[5] = StringDecoder.decode(chars, 25584 << 16 | 0x46BA);
        chars = new char[0 + 1];
        chars[0] ^= 0x5F33;
        shiftLetters[6] = StringDecoder.decode(chars, 26016 << 16 | 0x1F00);
        chars = new char[1 + 1];
        chars[1] ^= 0x3B97;
        shiftLetters[7] = StringDecoder.decode(chars, 25718 << 16 | 0x1789);
        chars = new char[3 + 1];
        chars[3] ^= 0x6625;
        shiftLetters[8] = StringDecoder.decode(chars, 10036 << 16 | 0x3DCE);
        chars = new char[3 + 1];
        chars[3] ^= 0x5BB8;
        shiftLetters[9] = StringDecoder.decode(chars, 29919 << 16 | 0xD80);
        chars = new char[0 + 1];
        chars[0] ^= 0x991;
        shiftLetters[10] = StringDecoder.decode(chars, 12230 << 16 | 0x56A4);
        chars = new char[0 + 1];
        chars[0] ^= 0x1C0C;
        shiftLetters[11] = StringDecoder.decode(chars, 1859 << 16 | 0x4793);
        shiftLetterKeys = shiftLetters;

        String[] symbols = new String[17];
        chars = new char[0 + 1];
        chars[0] ^= 0x7651;
        symbols[0] = StringDecoder.decode(chars, 26636 << 16 | 0x7244);
        chars = new char[1 + 1];
        chars[1] ^= 0x5E91;
        symbols[1] = StringDecoder.decode(chars, 30721 << 16 | 0x5D1F);
        chars = new char[2 + 1];
        chars[2] ^= 0x621C;
        symbols[2] = StringDecoder.decode(chars, 10493 << 16 | 0x3149);
        chars = new char[1 + 1];
        chars[1] ^= 0x146E;
        symbols[3] = StringDecoder.decode(chars, 10792 << 16 | 0x5A69);
        chars = new char[0 + 1];
        chars[0] ^= 0x101A;
        symbols[4] = StringDecoder.decode(chars, 29359 << 16 | 0x71C9);
        chars = new char[0 + 1];
        chars[0] ^= 0x1BAC;
        symbols[5] = StringDecoder.decode(chars, 8926 << 16 | 0x7917);
        chars = new char[1 + 1];
        chars[1] ^= 0x16BA;
        symbols[6] = StringDecoder.decode(chars, 5140 << 16 | 0x10B5);
        chars = new char[2 + 1];
        chars[2] ^= 0x5585;
        symbols[7] = StringDecoder.decode(chars, 29083 << 16 | 0x60B4);
        chars = new char[1 + 1];
        chars[1] ^= 0x247B;
        symbols[8] = StringDecoder.decode(chars, 24753 << 16 | 0x2160);
        chars = new char[1 + 1];
        chars[1] ^= 0x956;
        symbols[9] = StringDecoder.decode(chars, 29775 << 16 | 0x612A);
        chars = new char[0 + 1];
        chars[0] ^= 0x26F6;
        symbols[10] = StringDecoder.decode(chars, 6481 << 16 | 0x551D);
        chars = new char[0 + 1];
        chars[0] ^= 0x635E;
        symbols[11] = StringDecoder.decode(chars, 26386 << 16 | 0x7F5);
        chars = new char[2 + 1];
        chars[2] ^= 0x6723;
        symbols[12] = StringDecoder.decode(chars, 605 << 16 | 0x1048);
        chars = new char[1 + 1];
        chars[1] ^= 0x5E02;
        symbols[13] = StringDecoder.decode(chars, 1663 << 16 | 0x6F68);
        chars = new char[1 + 1];
        chars[1] ^= 0x1C86;
        symbols[14] = StringDecoder.decode(chars, 22609 << 16 | 0xE0D);
        chars = new char[1 + 1];
        chars[1] ^= 0x7B97;
        symbols[15] = StringDecoder.decode(chars, 12156 << 16 | 0x2CFC);
        chars = new char[1 + 1];
        chars[1] ^= 0x10DC;
        symbols[16] = StringDecoder.decode(chars, 16378 << 16 | 0x7884);
        symbolKeys = symbols;

        // Starts with no open letter and lower case. caseKey starts as 11 until setMode replaces
        // it.
        lastKey = -1984;
        caseMode = 0;
        String[] modes = new String[4];
        chars = new char[2 + 1];
        chars[2] ^= 0x691;
        modes[0] = StringDecoder.decode(chars, 26789 << 16 | 0x21B0);
        chars = new char[1 + 1];
        chars[1] ^= 0x1F74;
        modes[1] = StringDecoder.decode(chars, 1914 << 16 | 0x1451);
        chars = new char[0 + 1];
        chars[0] ^= 0x7380;
        modes[2] = StringDecoder.decode(chars, 8666 << 16 | 0x12B7);
        chars = new char[1 + 1];
        chars[1] ^= 0x59A4;
        modes[3] = StringDecoder.decode(chars, 26439 << 16 | 0x6118);
        modeLabels = modes;
        caseKey = 11;
        chars = new char[17 + 1];
        chars[17] ^= 0x7BE8;
        searchChars = StringDecoder.decode(chars, 4236 << 16 | 0x4E8C);
        // commandMode lookups in cycleKey only succeed for codes placed in these rows.
        digitKeys = new int[][]{};
    }

     /**
      * Rewrites rows 0, 10 and 11 of the shared letterKeys for a keyboard variant and picks the
      * case and swap keys. Variants 0 and 1 use pound for case and star for swap; variant 2 swaps
      * them. Any other value only stores keyMode, leaving the tables and keys as they were.
      */
     public static void setMode(int variant) {
         char[] chars;
         keyMode = variant;
         if (variant == 1) {
            chars = new char[0 + 1];
            chars[0] ^= 0x776E;
            letterKeys[0] = StringDecoder.decode(chars, 23193 << 16 | 0x358);
            chars = new char[1 + 1];
            chars[1] ^= 0xB0B;
            letterKeys[10] = StringDecoder.decode(chars, 24008 << 16 | 0x3374);
            chars = new char[0 + 1];
            chars[0] ^= 0x42BA;
            letterKeys[11] = StringDecoder.decode(chars, 16952 << 16 | 0x56BA);
            caseKey = Canvas.KEY_POUND;
            altKey = Canvas.KEY_STAR;
         } else if (variant == 0) {
            chars = new char[1 + 1];
            chars[1] ^= 0xCD4;
            letterKeys[0] = StringDecoder.decode(chars, 10549 << 16 | 0x1763);
            chars = new char[0 + 1];
            chars[0] ^= 0x4359;
            letterKeys[10] = StringDecoder.decode(chars, 20110 << 16 | 0x650F);
            chars = new char[0 + 1];
            chars[0] ^= 0x4739;
            letterKeys[11] = StringDecoder.decode(chars, 23665 << 16 | 0xE68);
            caseKey = Canvas.KEY_POUND;
            altKey = Canvas.KEY_STAR;
         } else if (variant == 2) {
            chars = new char[0 + 1];
            chars[0] ^= 0x3046;
            letterKeys[0] = StringDecoder.decode(chars, 22638 << 16 | 0x2AE1);
            chars = new char[0 + 1];
            chars[0] ^= 0x18D3;
            letterKeys[10] = StringDecoder.decode(chars, 10140 << 16 | 0x5093);
            chars = new char[0 + 1];
            chars[0] ^= 0x2A54;
            letterKeys[11] = StringDecoder.decode(chars, 16369 << 16 | 0xFA4);
            caseKey = Canvas.KEY_STAR;
            altKey = Canvas.KEY_POUND;
         }
     }

     /**
      * Case mode resets only when the focus actually changes, while the open letter is always
      * dropped. Focusing makes this box focusedBox; unfocusing clears focusedBox only if this box
      * held it, so unfocusing another box leaves the current one alone.
      */
     public final void setFocused(boolean focus) {
         if (this.focused != focus) {
             caseMode = 0;
         }
         lastKey = -1984;
         caseModeTime = MainCanvas.currentTimeSeconds();
         this.focused = focus;
         if (focus) {
             focusedBox = this;
         } else if (focusedBox == this) {
             focusedBox = null;
         }
         MainCanvas.menuDepth = focusedBox == null ? 0 : 1; // a text box has focus: the keypad's action cell deletes
     }

     /** The keyboard variant chosen at start-up (see setMode). */
     public static int getMode() {
         return keyMode;
     }

     /** Ends the multi-tap cycle, keeping the character typed so far. */
     public final void commitPending() {
         this.charTimeout = 0;
         this.cycleIndex = 0;
         lastKey = -1984;
         // With charTimeout at 0, syncDisplay masks the character that was shown in clear while
         // open.
         syncDisplay();
     }

     public final MenuEntry getMenuItem() {
         // Publishes the entry's listener as the shared static listener on every call, even when
         // null is returned because MainCanvas.state is not 0.
         listener = menuItem.listener;
         if (MainCanvas.state == 0) {
             return menuItem;
         }
         return null;
     }

     /**
      * Sets the direct-typing flag for all boxes at once.
      */
     public static void setAlphaMode(boolean enabled) {
         alphaMode = enabled;
         char[] chars = new char[0 + 1];
         chars[0] ^= 0x636B;
         MainCanvas.fontSmall.getStringWidth(StringDecoder.decode(chars, 11956 << 16 | 0x437E));
     }

     public MultiTapTextBox() {
         this.text = "";
         instanceId = GameScreen.titleFontHeight + 1;
         this.menuItem = new MenuEntry(StringTable.encodedStringAUpperZ,
            new CommitLetterAction(this));
         // The canvas is cached once, by the first box built.
         if (canvas == null) {
             canvas = MainCanvas.instance;
         }
         // Runs the unfocus path: drops any shared open letter and sets menuDepth from the current
         // focusedBox. Case mode stays as it is, because focused was already false.
         setFocused(false);
         // sprite must be assigned before the first box is built, since the box height is taken
         // from it.
         this.boxHeight = sprite.height;
     }

     /**
      * Removes the character before the cursor and moves the cursor back; at cursor 0 or on empty
      * text nothing happens. Example: "abc" with cursor 2 becomes "ac" with cursor 1.
      */
     public final void deleteChar() {
         if (this.cursor > 0 && this.text.length() > 0) {
             this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor - 1))).append(this.text.substring(this.cursor, this.text.length())).toString();
             this.cursor--;
             updateScroll(0);
             syncDisplay();
         }
     }

     /**
      * Picks the string being drawn and adjusts scrollOffset so the cursor stays visible. dir -1
      * and 1 nudge by one character width after a cursor step; any other value places the cursor
      * 12 px from the right edge. The result is then held between minus the overflow and 0.
      */
     private void updateScroll(int dir) {
        if (this.mode == 2) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        int width = MainCanvas.fontSmall.getStringWidth(this.displayText.substring(0, this.cursor));
        // Step left: if the cursor is within 15 px of the left edge, shift right by the width of
        // the character at the cursor.
        if (dir == -1) {
            if (width + this.scrollOffset < 15 && this.cursor > 0 && this.cursor < this.displayText.length()) {
                this.scrollOffset += MainCanvas.fontSmall.getStringWidth(this.displayText.substring(this.cursor, this.cursor + 1));
             }
         } else if (dir == 1) {
            if (width + this.scrollOffset > this.boxWidth - 25 && this.cursor < this.displayText.length() && this.cursor > 0) {
                this.scrollOffset -= MainCanvas.fontSmall.getStringWidth(this.displayText.substring(this.cursor - 1, this.cursor));
             }
         } else {
            // Example: boxWidth 100 and 120 px of text before the cursor give -(120 - 88) = -32.
            // With only 50 px it gives 38, which the clamp below sets to 0.
            this.scrollOffset = -(width - (this.boxWidth - 12));
         }
        if (this.scrollOffset > 0) {
            this.scrollOffset = 0;
        } else if (this.scrollOffset < 0) {
            // Overflow is the full text width beyond the visible width boxWidth - 12. A 150 px
            // text in a 100 px box gives 62, so the offset cannot go below -62.
            int overflow = MainCanvas.fontSmall.getStringWidth(this.displayText) - (this.boxWidth - 12);
            if (this.scrollOffset < -overflow) {
                this.scrollOffset = -overflow;
            }
         }
     }

     /**
      * Inserts one raw character at the cursor and advances the cursor, within maxLength. Modes 2
      * and 3 accept only ASCII digits and letters and drop anything else without change.
      */
     private void insertChar(int ch) {
         if (this.mode == 2 || this.mode == 3) {
             if (ch < 48 || ch > 57) {
                 if (ch < 65 || ch > 90) {
                     if (ch < 97 || ch > 122) {
                         return;
                     }
                 }
             }
         }
         if (this.text.length() < this.maxLength) {
             // Example: "ac" with cursor 1 and ch 'b' builds "ab", then appends "c" for "abc" with
             // cursor 2.
             String updated = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor))).append((char) ch).toString();
             if (this.cursor < this.text.length()) {
                 updated = new StringBuffer(String.valueOf(updated)).append(this.text.substring(this.cursor, this.text.length())).toString();
             }
             this.text = updated;
             this.cursor++;
             syncDisplay();
             updateScroll(0);
         }
     }

	/**
	 * Steps caseMode 0, 1, 2, 3 and back to 0. It records caseKey as the last key so that tick's
	 * timeout does not clear the one-letter capital set by the step to 1.
	 */
	public static void nextCaseMode() {
         caseMode++;
         if (caseMode > 3) {
             caseMode = 0;
         }
         lastKey = caseKey;
         caseModeTime = MainCanvas.currentTimeSeconds();
     }

    /**
     * Handles a keypad press in modes 0, 2 and 3, using the row table[code - 48], so the code must
     * end up between 48 and 59. Pressing the key of the open letter replaces the character before
     * the cursor with the next one in the row; any other key inserts the row's first character as
     * a new open letter. Mode 1 inserts the key code directly.
     */
    private void cycleKey(int key) {
        int code = key;
        if (mode == 0 || mode == 2 || mode == 3) {
            String[] table;
            if (MainCanvas.commandMode) {
                table = symbolKeys;
            } else if (mode == 2 || mode == 3) {
                table = shiftLetterKeys;
            } else {
                table = letterKeys;
            }
            // In commandMode the raw key is looked up in digitKeys and replaced by its row number
            // plus 48. A key not listed there does nothing.
            if (MainCanvas.commandMode) {
                int found = -1;
                for (int row = 0; row < digitKeys.length; row++) {
                    for (int col = 0; col < digitKeys[row].length; col++) {
                        if (digitKeys[row][col] == code) {
                            found = row + 48;
                            break;
                        }
                    }
                    if (found != -1) {
                        break;
                    }
                }
                if (found == -1) {
                    return;
                }
                code = found;
            }
            // Same key while its letter is open: advance through the row with wraparound, so a
            // 4-character row at index 3 goes back to 0. The open letter sits just before the
            // cursor, so cursor is at least 1 here.
            if (code == lastKey) {
                cycleIndex = (cycleIndex + 1) % table[code - 48].length();
                char ch = table[code - 48].charAt(cycleIndex);
                char outChar;
                // Case 0 lowers the character, 1 and 2 raise it, and 3 takes the row's last
                // character whatever cycleIndex is.
                if (caseMode == 0) {
                    outChar = Character.toLowerCase(ch);
                } else if (caseMode == 1) {
                    outChar = Character.toUpperCase(ch);
                } else if (caseMode == 2) {
                    outChar = Character.toUpperCase(ch);
                } else {
                    outChar = table[code - 48].charAt(table[code - 48].length() - 1);
                }
                String updated = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append(outChar).toString();
                if (cursor < text.length()) {
                    updated = new StringBuffer(String.valueOf(updated)).append(text.substring(cursor, text.length())).toString();
                }
                text = updated;
                // Each press restarts the timeout, which is 20 frames at the default delay index.
                charTimeout = repeatDelays[delayIndex];
                syncDisplay();
            } else if (text.length() < maxLength) {
                // A one-letter capital ends when a second key starts a letter while another letter
                // was still open.
                if (caseMode == 1 && lastKey != -1984) {
                    caseMode = 0;
                }
                cycleIndex = 0;
                char ch = table[code - 48].charAt(cycleIndex);
                char outChar;
                if (caseMode == 0) {
                    outChar = Character.toLowerCase(ch);
                } else if (caseMode == 1) {
                    outChar = Character.toUpperCase(ch);
                } else if (caseMode == 2) {
                    outChar = Character.toUpperCase(ch);
                } else {
                    outChar = table[code - 48].charAt(table[code - 48].length() - 1);
                }
                // Inserts at the cursor and moves past it, so the next press of the same key finds
                // the letter at cursor - 1.
                String updated = new StringBuffer(String.valueOf(text.substring(0, cursor))).append(outChar).toString();
                if (cursor < text.length()) {
                    updated = new StringBuffer(String.valueOf(updated)).append(text.substring(cursor, text.length())).toString();
                }
                text = updated;
                charTimeout = repeatDelays[delayIndex];
                cursor++;
                syncDisplay();
                updateScroll(0);
            }
            lastKey = code;
        } else if (mode == 1) {
            insertChar(key);
            // A timeout of 1 lets the next tick close the input straight away.
            charTimeout = 1;
        }
     }

     /**
      * Dispatches one key code. The order is deletes first, then direct typing, then the case and
      * swap keys, then the star and pound mapping and multi-tap, and last the cursor keys 14 and
      * 15 and the delete key 19. Returns true for the top deletes, keypad input, unknown keys and
      * a cursor move blocked at either end; the other handled actions return false.
      */
     public final boolean onKey(int key) {
         if (MainCanvas.commandMode) {
             // Delete codes differ: 8 and 127 in commandMode; 8, -8 and 204 otherwise.
             if (key == 8 || key == 127) {
                 deleteChar();
                 return true;
             }
         } else if (key == 8 || key == -8 || key == 204) {
             deleteChar();
             return true;
         }
         // Any code from 65 to 122 switches the shared alphaMode on.
         if (!MainCanvas.commandMode && key >= 65 && key <= 122) {
             alphaMode = true;
         }
         if (alphaMode && !MainCanvas.commandMode) {
             if (key == 45) {
                 // A second '-' right after a '-' turns the '-' before the cursor into '_' and
                 // forgets the key, so a third press types a new '-'.
                 if (key == lastKey && charTimeout < repeatDelays[delayIndex] && cursor > 0 && text.charAt(cursor - 1) == '-') {
                     text = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append('_').append(text.substring(cursor)).toString();
                     displayText = text;
                     syncDisplay();
                     updateScroll(0);
                     lastKey = -1984;
                     return false;
                 }
                 lastKey = 45;
             }
             // Codes from 32 up are typed as they are; control codes fall through to the checks
             // below.
             if (key >= 32) {
                 insertChar(key);
                 return false;
             }
         }
         // The case key counts only without direct typing, and the swap key only in mode 0.
         if (!alphaMode && key == caseKey) {
             nextCaseMode();
             charTimeout = 1;
             lastKey = key;
             return false;
         } else if (key == altKey && mode == 0) {
             toggleSuggestion();
             return false;
         } else {
             // Star and pound become 58 and 59 so they index rows 10 and 11 of the key tables.
             if (key == Canvas.KEY_STAR) {
                 key = 58;
             }
             if (key == Canvas.KEY_POUND) {
                 key = 59;
             }
             // In commandMode any code from 48 up is accepted: typed directly when alphaMode is
             // set, otherwise looked up through cycleKey.
             if (MainCanvas.commandMode && key >= 48) {
                 if (alphaMode) {
                     insertChar(key);
                     charTimeout = 1;
                 } else {
                     cycleKey(key);
                 }
                 return true;
             } else if (key >= 48 && key <= 59) {
                 cycleKey(key);
                 return true;
             } else {
                 // Any other key closes the open letter.
                 cycleIndex = 0;
                 lastKey = -1984;
                 // 14 and 15 move the cursor one place and restart the cursor countdown. At the
                 // text's ends they fall through and return true.
                 if (key == 14) {
                     if (cursor > 0) {
                         cursor--;
                         updateScroll(0);
                         cursorBlink = 10;
                         return false;
                     }
                 } else if (key == 15) {
                     if (cursor < text.length()) {
                         cursor++;
                         updateScroll(0);
                         cursorBlink = 10;
                         return false;
                     }
                 } else if (key == 19) {
                     deleteChar();
                     return false;
                 } else {
                     lastKey = key;
                 }
                 return true;
             }
         }
     }

    /**
     * The first press searches back from the cursor for the nearest character found in searchChars
     * and remembers its position and index without changing the text. Each later press while the
     * swap is live advances a step from 0 to 5 and writes searchChars[charSetOffset + step] at
     * that position. Example: with a match at index 6, the third press writes index 8.
     * charSetOffset + 5 must lie inside searchChars.
     */
    private void toggleSuggestion() {
        // Each press renews the half-second window that tick uses to end the swap.
        lastTickTime = System.currentTimeMillis() / 100L;
         if (pendingPos == -1) {
            int pos = cursor;
            while (pos > 0) {
                char ch = text.charAt(pos - 1);
                for (int i = 0; i < searchChars.length(); i++) {
                    if (ch == searchChars.charAt(i)) {
                        charSetOffset = i;
                        cycleStep = 0;
                         pendingPos = pos - 1;
                         return;
                     }
                 }
                pos--;
             }
             pendingPos = -1;
             return;
         }
         cycleStep++;
         if (cycleStep >= 6) {
             cycleStep = 0;
         }
        String before = text.substring(0, pendingPos);
        String after = text.substring(pendingPos + 1);
        String picked = searchChars.substring(charSetOffset + cycleStep, charSetOffset + cycleStep + 1);
        text = new StringBuffer(String.valueOf(before)).append(picked).append(after).toString();
     }

	/**
	 * Picks the plain or the masked text for the renderer. It then sets a clip 20 px wider than
	 * the screen and a grey colour before drawTextBox draws the box with this box's state.
	 */
	public final void paint(Graphics graphics) {
         if (this.mode == 2) {
             this.displayText = this.maskedText;
         } else {
             this.displayText = this.text;
         }
         graphics.setClip(0, 0, MainCanvas.screenWidth + 20, MainCanvas.screenHeight);
         graphics.setColor(0x777777);
         MainCanvas.renderer.drawTextBox(graphics, this.boxLeft, this.boxTop,
            this.boxWidth, this.boxHeight, this, this.focused);
     }

     public final boolean isFocused() {
         return this.focused;
     }

    /**
     * Only in mode 2, rebuilds maskedText with one mask piece per character, and while a letter is
     * still open shows that letter in clear at cursor - 1. Other modes leave maskedText untouched.
     */
    private void syncDisplay() {
        if (mode == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                char[] chars = new char[0 + 1];
                chars[0] ^= 0x6821;
                maskedText = new StringBuffer(String.valueOf(maskedText)).append(StringDecoder.decode(chars, 14533 << 16 | 0x27E2)).toString();
            }
            // Example: text "abc" with cursor 3 and an open letter gives the first two mask
            // positions followed by 'c'.
            if (charTimeout > 0 && cursor > 0) {
                maskedText = new StringBuffer(String.valueOf(maskedText.substring(0, cursor - 1))).append(text.charAt(cursor - 1)).append(maskedText.substring(cursor, maskedText.length())).toString();
            }
        }
     }

    /**
     * Runs once per frame. It keeps the focus bookkeeping, counts down the open letter and the
     * cursor countdown, handles pointer focus and touch mode, ends a stale swap and applies the
     * left and right flags in MainCanvas.pressed.
     */
    public final void tick() {
        this.tickCount++;
        if (this.focused) {
            focusedBox = this; // the focused box of the screen shown (entering a screen clears the depth)
            MainCanvas.menuDepth = 1;
        }
        if (this.charTimeout > 0) {
            this.charTimeout--;
            // Case mode 3 closes the letter on the very next tick, so each press writes one
            // character. A one-letter capital ends here unless the last key was the case key
            // itself.
            if (this.charTimeout == 0 || caseMode > 2) {
                this.cycleIndex = 0;
                if (this.focused && caseMode == 1 && lastKey != caseKey) {
                    caseMode = 0;
                }
                lastKey = -1984;
                syncDisplay();
            }
        }
        if (this.cursorBlink > 0) {
            this.cursorBlink--;
        }
       // Pointer input counts only on pointer devices with no modal panel and a pointer above half
       // the soft key bar; otherwise this block does nothing.
       if (!MainCanvas.hasPointer || MainCanvas.modalPanel != null || !MainCanvas.hasPointer || !MainCanvas.pointerIn(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight / 2)) {
        } else if (MainCanvas.pointerIn(this.boxLeft, this.boxTop - 6, this.boxWidth, this.boxHeight + 12)) {
            // A first tap sets focused directly rather than through setFocused, so focusedBox and
            // menuDepth catch up at the start of the next tick.
            if (!this.focused) {
               this.focused = true;
            } else {
               // A tap on the already focused box turns touch input on and relayouts. dragging
               // marks this box so that leaving it undoes the change.
               if (!Settings.touchEnabled) {
                   this.dragging = true;
                   Settings.touchEnabled = true;
                   MainCanvas.instance.relayout();
               }
               MainCanvas.touchConsumed = true;
            }
        } else {
           if (this.dragging) {
               Settings.touchEnabled = false;
               MainCanvas.instance.relayout();
               this.dragging = false;
           }
           if (this.clearFocusOnExit) {
               this.focused = false;
           }
        }
         // More than 5 tenths of a second since the last swap press ends the swap, and the next
         // swap press searches again.
         if (this.pendingPos != -1 && System.currentTimeMillis() / 100L - this.lastTickTime > 5L) {
             this.pendingPos = -1;
         }
        // The flags at indexes 4 and 6 move the cursor only when MainCanvas.focusedText is null.
        // Mode 2 ignores the move but still clears the flag.
        if (focused && MainCanvas.focusedText == null) {
            if (MainCanvas.pressed[4]) {
                if (mode != 2) {
                    commitPending(); // a move ends the multi-tap letter: the next press starts a new one
                    // The cursor is clamped to the range 0 to text.length(), and the scroll moves
                    // one character at a time.
                    cursor--;
                    if (cursor < 0) {
                        cursor = 0;
                    }
                    updateScroll(-1);
                }
               MainCanvas.pressed[4] = false;
            } else if (MainCanvas.pressed[6]) {
                if (mode != 2) {
                    commitPending();
                    cursor++;
                    if (cursor > text.length()) {
                        cursor = text.length();
                    }
                    updateScroll(1);
                }
               MainCanvas.pressed[6] = false;
            }
        }
     }

     public final String getText() {
         return this.text;
     }

     /**
      * Replaces the content and closes any open letter, putting the cursor at the end and
      * scrolling so it shows. A null argument is ignored.
      */
     public final void setText(String text) {
         if (text == null) {
             return;
         }
         lastKey = -1984;
         this.charTimeout = 0;
         this.cycleIndex = 0;
         this.text = text;
         this.displayText = this.text;
         syncDisplay();
         this.cursor = text.length();
         updateScroll(0);
     }

     /**
      * Lowers the insert limit to 40; text that is already longer is kept.
      */
     public final void setCompactLimit() {
         this.maxLength = 40;
     }

     /**
      * Takes effect on the next edit or paint; the existing text is not refiltered or remasked.
      */
     public final void setInputMode(int mode) {
         this.mode = mode;
     }

    /**
     * Lets code in this package read the focus flag of any box.
     */
    static boolean focusOf(MultiTapTextBox box) {
        return box.focused;
    }
}
