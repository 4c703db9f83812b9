/*
 * Draws and drives an on-screen touch keypad that takes a slice of the screen. The constructor
 * puts it in a bottom strip when the screen is at least as tall as it is wide, and in a right-hand
 * column otherwise. It shrinks MainCanvas's shared screen size and sets MainCanvas.keypadReady to
 * record which layout it chose. update() turns the pointer flags that MainCanvas holds into key
 * codes sent to MainCanvas.instance, and clears the flags it handles. There are two layouts: a
 * main 8-cell grid, and a 12-cell digit grid opened by a short tap on main cell 2, whose labels
 * come from the set chosen by selectLabelSet; a long hold on cell 2 changes the case mode instead.
 * paint() renders whichever layout altLayout selects, plus a 4-pixel divider strip beside the
 * keypad.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class TextKeypad {
	/**
	 * Bounding rectangle of the keypad in absolute canvas coordinates, set once in the constructor
	 * and used for hit testing, clipping and placing the divider strip.
	 */
	private int originX;
	private int originY;
	private int width;
	private int height;
	/**
	 * Size of one main-grid cell, truncated by integer division, so a few leftover pixels can sit
	 * past the last column or row; update clamps indices to cover them.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Geometry of the 12-cell digit grid; it shares the keypad rectangle, and only the cell counts
	 * and sizes differ.
	 */
	private int altOriginX;
	private int altOriginY;
	private int altCellHeight;
	private int altCellWidth;
	/**
	 * In both layouts the main grid has columns*rows = 8 cells, matching gridLabels and cellCodes,
	 * and the digit grid has 12, matching the label sets.
	 */
	private int columns;
	private int rows;
	private int altColumns;
	private int altRows;
	/**
	 * Main-grid labels, indexed row-major like selectedIndex; paint draws each one as a glyph or,
	 * for one label, as the current case-mode name.
	 */
	private String[] gridLabels;
	/**
	 * Three 12-entry label sets for the digit grid; activeLabels points at one of them, as chosen
	 * by selectLabelSet from MultiTapTextBox.caseMode.
	 */
	private String[] normalLabels;
	private String[] upperLabels;
	private String[] symbolLabels;
	private String[] activeLabels;
	/**
	 * Key code sent to MainCanvas for each main-grid cell on press and release; entry 2 stays 0
	 * because cell 2 is handled by the hold timer instead.
	 */
	private byte[] cellCodes;
	/**
	 * Cell under the pointer since the last press, or -1 when there is none; paint highlights it.
	 */
	private int selectedIndex = -1;
	/**
	 * True while the digit grid is shown; update and paint branch on it first.
	 */
	public boolean altLayout = false;
	/**
	 * Set when cell 2 is pressed; holdStart is that press time in hundredths of a second.
	 */
	private boolean holdPending = false;
	private long holdStart;
	/**
	 * Four labels, and the glyph indices paint draws in their place when a main-grid label equals
	 * one of them.
	 */
	private String[] specialLabels;
	private byte[] specialCodes;

	/**
	 * Builds every label set, picks the layout from the screen's aspect, and finally selects the
	 * active label set.
	 */
	public TextKeypad() {
		// Each label here and below comes from StringDecoder.decode with its own char array and
		// int key; the class only compares these strings or draws them.
		String[] specials = new String[4];
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x76ba;
		specials[0] = StringDecoder.decode(cs, 25688 << 16 | 0x1dbc);
	}
	{
		char[] cs = new char[2 + 1];
		cs[2] ^= 0x407a;
		specials[1] = StringDecoder.decode(cs, 15576 << 16 | 0x70f8);
	}
	{
		char[] cs = new char[2 + 1];
		cs[2] ^= 0x7a01;
		specials[2] = StringDecoder.decode(cs, 8356 << 16 | 0x58d9);
	}
	{
		char[] cs = new char[0 + 1];
		cs[0] ^= 0x5cca;
		specials[3] = StringDecoder.decode(cs, 20945 << 16 | 0x4edd);
	}
	this.specialLabels = specials;
		byte[] specialBytes = new byte[4];
		// specialCodes[i] is the glyph index paint draws for specialLabels[i]; index 2 is left at
		// 0.
		specialBytes[0] = 4; specialBytes[1] = 7; specialBytes[3] = 2;
		this.specialCodes = specialBytes;
		if (MainCanvas.screenHeight >= MainCanvas.screenWidth) {
			MainCanvas.keypadReady = false;
			// Shift binds looser than division, so this is (screenHeight / 6) * 2, about a third:
			// screenHeight 320 gives 53 * 2 = 106.
			this.height = MainCanvas.screenHeight / 6 << 1;
			// Shrinks the shared screen height in place to the area above the keypad (214 in the
			// example); building a second instance would shrink it again.
			MainCanvas.screenHeight -= this.height;
			this.originX = 0;
			// The 4 pixels between the shrunk area and originY hold the divider strip, and height
			// loses the same 4, so the keypad still ends at the screen bottom: 214 + 4 + 102 =
			// 320.
			this.originY = MainCanvas.screenHeight + 4;
			this.height -= 4;
			this.width = MainCanvas.screenWidth;
			// Main grid is 4 columns by 2 rows and the digit grid 4 by 3; with height 102 the
			// cells are 51 and 34 pixels tall.
			this.cellWidth = this.width / 4;
			this.cellHeight = this.height / 2;
			this.altOriginX = this.originX;
			this.altOriginY = this.originY;
			this.altCellHeight = this.height / 3;
			this.altCellWidth = this.width / 4;
			this.columns = 4;
			this.rows = 2;
			this.altColumns = 4;
			this.altRows = 3;
			String[] grid = new String[8];
			{
				char[] cs = new char[0 + 1];
				cs[0] ^= 0x5a9e;
			grid[0] = StringDecoder.decode(cs, 19617 << 16 | 0x1135);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x2994;
			grid[1] = StringDecoder.decode(cs, 26332 << 16 | 0x4699);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x300b;
			grid[2] = StringDecoder.decode(cs, 5687 << 16 | 0x5e06);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x188b;
			grid[3] = StringDecoder.decode(cs, 23997 << 16 | 0xd0c);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x5241;
			grid[4] = StringDecoder.decode(cs, 14112 << 16 | 0xc3f);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x5499;
			grid[5] = StringDecoder.decode(cs, 19715 << 16 | 0x284b);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x58cd;
			grid[6] = StringDecoder.decode(cs, 22223 << 16 | 0x5c05);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x4e59;
			grid[7] = StringDecoder.decode(cs, 25248 << 16 | 0x3057);
		}
		this.gridLabels = grid;
			// Portrait digit labels: indices 3 and 7 in the last column hold the action and close
			// labels, the cells update routes to performAction and to leaving the digit grid.
			String[] normal = new String[12];
			{
				char[] cs = new char[3 + 1];
				cs[3] ^= 0x4360;
			normal[0] = StringDecoder.decode(cs, 14595 << 16 | 0x4c21);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x59b;
			normal[1] = StringDecoder.decode(cs, 27450 << 16 | 0x5c5e);
		}
		{
			char[] cs = new char[3 + 1];
			cs[3] ^= 0x1178;
			normal[2] = StringDecoder.decode(cs, 24898 << 16 | 0x6e18);
		}
		normal[3] = StringTable.actionLabel;
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x6716;
			normal[4] = StringDecoder.decode(cs, 28220 << 16 | 0x4ba7);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x19f;
			normal[5] = StringDecoder.decode(cs, 15730 << 16 | 0x6395);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x4b58;
			normal[6] = StringDecoder.decode(cs, 12786 << 16 | 0x2181);
		}
		normal[7] = StringTable.closeLabel;
		{
			char[] cs = new char[4 + 1];
			cs[4] ^= 0x2762;
			normal[8] = StringDecoder.decode(cs, 21748 << 16 | 0x70ca);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x1c55;
			normal[9] = StringDecoder.decode(cs, 28550 << 16 | 0x4ca7);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x3ee9;
			normal[10] = StringDecoder.decode(cs, 28077 << 16 | 0x57af);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x2522;
			normal[11] = StringDecoder.decode(cs, 31641 << 16 | 0x2f9d);
		}
		this.normalLabels = normal;
			this.upperLabels = new String[12];
			// Uppercase copies of all twelve labels, except the action label at index 3, which is
			// restored unchanged.
			for (int i = 0; i < 12; i++) this.upperLabels[i] = this.normalLabels[i].toUpperCase(); this.upperLabels[3] = this.normalLabels[3];

			// Symbol set uses the same positions as normalLabels and shares the action and close
			// labels.
			String[] symbols = new String[12];
			{
				char[] cs = new char[0 + 1];
				cs[0] ^= 0xf82;
			symbols[0] = StringDecoder.decode(cs, 25623 << 16 | 0x6549);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x575d;
			symbols[1] = StringDecoder.decode(cs, 19156 << 16 | 0x43ea);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x71ee;
			symbols[2] = StringDecoder.decode(cs, 13762 << 16 | 0x293f);
		}
		symbols[3] = StringTable.actionLabel;
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x6cd;
			symbols[4] = StringDecoder.decode(cs, 26079 << 16 | 0x1061);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x7cd;
			symbols[5] = StringDecoder.decode(cs, 13586 << 16 | 0x3d6d);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x317f;
			symbols[6] = StringDecoder.decode(cs, 15723 << 16 | 0x7701);
		}
		symbols[7] = StringTable.closeLabel;
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x4c4;
			symbols[8] = StringDecoder.decode(cs, 16037 << 16 | 0x69a8);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x20cc;
			symbols[9] = StringDecoder.decode(cs, 15143 << 16 | 0x7c3d);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x152a;
			symbols[10] = StringDecoder.decode(cs, 25726 << 16 | 0x3baf);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x2071;
			symbols[11] = StringDecoder.decode(cs, 21646 << 16 | 0x1484);
		}
		this.symbolLabels = symbols;
			byte[] cellBytes = new byte[8];
			// Index 2 is left at 0 because cell 2 never sends a code.
			cellBytes[0] = -6; cellBytes[1] = -1; cellBytes[3] = -7; cellBytes[4] = -3; cellBytes[5] = -2; cellBytes[6] = -4; cellBytes[7] = -5;
			this.cellCodes = cellBytes;
		} else {
			// Side-column layout; keypadReady is set true here, and update and paint use it to
			// tell the two layouts apart.
			MainCanvas.keypadReady = true;
			// Same (screenWidth / 6) * 2 split: screenWidth 320 gives 106, the shared width drops
			// by 107 to 213 and originX becomes 217, leaving the 4-pixel gap for the divider
			// strip.
			this.width = MainCanvas.screenWidth / 6 << 1;
			MainCanvas.screenWidth -= this.width + 1;
			this.originY = 1;
			// Full canvas height, read from the canvas rather than from screenHeight.
			this.height = MainCanvas.instance.getHeight();
			this.originX = MainCanvas.screenWidth + 4;
			this.width -= 4;
			// Main grid is 2 columns by 4 rows and the digit grid 3 by 4; width 102 gives cells 51
			// and 34 pixels wide.
			this.cellWidth = this.width / 2;
			this.cellHeight = this.height / 4;
			this.altOriginX = this.originX;
			this.altOriginY = this.originY;
			this.altCellHeight = this.height / 4;
			this.altCellWidth = this.width / 3;
			this.columns = 2;
			this.rows = 4;
			this.altColumns = 3;
			this.altRows = 4;
			String[] grid = new String[8];
			{
				char[] cs = new char[0 + 1];
				cs[0] ^= 0x3337;
			grid[0] = StringDecoder.decode(cs, 24575 << 16 | 0x47ab);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0xbf5;
			grid[1] = StringDecoder.decode(cs, 2090 << 16 | 0x6f32);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x721d;
			grid[2] = StringDecoder.decode(cs, 26940 << 16 | 0x1ebf);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x38ec;
			grid[3] = StringDecoder.decode(cs, 29539 << 16 | 0xc8d);
		}
		{
			char[] cs = new char[3 + 1];
			cs[3] ^= 0x71c3;
			grid[4] = StringDecoder.decode(cs, 13453 << 16 | 0x2da);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x4d1c;
			grid[5] = StringDecoder.decode(cs, 9348 << 16 | 0x3aa7);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x5339;
			grid[6] = StringDecoder.decode(cs, 12217 << 16 | 0x7280);
		}
		{
			char[] cs = new char[3 + 1];
			cs[3] ^= 0x30fe;
			grid[7] = StringDecoder.decode(cs, 29479 << 16 | 0x3bae);
		}
		this.gridLabels = grid;
			// Landscape digit labels follow a 3-wide grid: close at index 9 and action at 11 match
			// the cells that update routes to leaving the grid and to performAction.
			String[] normal = new String[12];
			{
				char[] cs = new char[0 + 1];
				cs[0] ^= 0x6cb8;
			normal[0] = StringDecoder.decode(cs, 5465 << 16 | 0x499d);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x70d9;
			normal[1] = StringDecoder.decode(cs, 17506 << 16 | 0x55aa);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x27d;
			normal[2] = StringDecoder.decode(cs, 3839 << 16 | 0x4f28);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x6879;
			normal[3] = StringDecoder.decode(cs, 24502 << 16 | 0x2cd2);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x50c2;
			normal[4] = StringDecoder.decode(cs, 29504 << 16 | 0x143d);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x4966;
			normal[5] = StringDecoder.decode(cs, 16571 << 16 | 0x60ab);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x4acf;
			normal[6] = StringDecoder.decode(cs, 21380 << 16 | 0x5599);
		}
		{
			char[] cs = new char[2 + 1];
			cs[2] ^= 0x3a58;
			normal[7] = StringDecoder.decode(cs, 29003 << 16 | 0x2a62);
		}
		{
			char[] cs = new char[1 + 1];
			cs[1] ^= 0x4434;
			normal[8] = StringDecoder.decode(cs, 22581 << 16 | 0xfdb);
		}
		normal[9] = StringTable.closeLabel;
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x2ab1;
			normal[10] = StringDecoder.decode(cs, 62 << 16 | 0x77ed);
		}
		normal[11] = StringTable.actionLabel;
		this.normalLabels = normal;
			this.upperLabels = new String[12];
			// Uppercases indices 0 to 10 and copies the action label at 11 unchanged.
			for (int i = 0; i < 11; i++) this.upperLabels[i] = this.normalLabels[i].toUpperCase(); this.upperLabels[11] = this.normalLabels[11];

			String[] symbols = new String[12];
			{
				char[] cs = new char[0 + 1];
				cs[0] ^= 0x357f;
			symbols[0] = StringDecoder.decode(cs, 31760 << 16 | 0x3436);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x5365;
			symbols[1] = StringDecoder.decode(cs, 32763 << 16 | 0x2e2c);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x63c9;
			symbols[2] = StringDecoder.decode(cs, 24159 << 16 | 0x4532);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x6f1;
			symbols[3] = StringDecoder.decode(cs, 25448 << 16 | 0x6175);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x52dd;
			symbols[4] = StringDecoder.decode(cs, 22676 << 16 | 0x5b14);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x72b4;
			symbols[5] = StringDecoder.decode(cs, 23078 << 16 | 0x4760);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x7724;
			symbols[6] = StringDecoder.decode(cs, 30405 << 16 | 0x1d92);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x3ac5;
			symbols[7] = StringDecoder.decode(cs, 26312 << 16 | 0x3502);
		}
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x4693;
			symbols[8] = StringDecoder.decode(cs, 16679 << 16 | 0x125c);
		}
		symbols[9] = StringTable.closeLabel;
		{
			char[] cs = new char[0 + 1];
			cs[0] ^= 0x2e81;
			symbols[10] = StringDecoder.decode(cs, 15707 << 16 | 0x4203);
		}
		symbols[11] = StringTable.actionLabel;
		this.symbolLabels = symbols;
			byte[] cellBytes = new byte[8];
			cellBytes[0] = -7; cellBytes[1] = -5; cellBytes[3] = -1; cellBytes[4] = -3; cellBytes[5] = -4; cellBytes[6] = -6; cellBytes[7] = -2;
			this.cellCodes = cellBytes;
		}

		this.holdStart = -1L;
		// Runs after all label sets exist, so activeLabels points at one of them before update or
		// paint read it.
		this.selectLabelSet();
	}

	/**
	 * In a menu (menuDepth above 0) it deletes a character from the focused MultiTapTextBox.
	 * Otherwise it executes the text input screen's top target, or fires the current screen's top
	 * target only when that target carries the action label. With none of these it does nothing.
	 */
	private static void performAction() {
		if (MainCanvas.menuDepth > 0) {
			MultiTapTextBox.focusedBox.deleteChar();
		} else if (TextInputScreen.active) {
			TextInputScreen.get().topTarget.execute();
		} else if (MainCanvas.currentScreen.topTarget != null && MainCanvas.currentScreen.topTarget.label.equals(StringTable.actionLabel)) {
			MainCanvas.currentScreen.topTarget.listener.onEvent();
		}
	}

	/**
	 * Handles one frame of pointer input. It acts only when the pointer is inside the keypad
	 * rectangle, except that a pending cell-2 hold is resolved on any release.
	 */
	public final void update() {
		int col;
		int cell;
		if (this.altLayout) {
			if (MainCanvas.pointerIn(this.altOriginX, this.altOriginY, this.width, this.height)) {
				if (MainCanvas.pointerPressed) {
					// Integer division maps the pointer to a cell, clamped to the last column and
					// row so leftover pixels still land in the grid; e.g. height 64 gives 21-pixel
					// rows, and a y offset of 63 gives 3, clamped to row 2.
					col = Math.min((MainCanvas.pointerX - this.altOriginX) / this.altCellWidth, this.altColumns - 1);
					this.selectedIndex = Math.min((MainCanvas.pointerY - this.altOriginY) / this.altCellHeight, this.altRows - 1) * this.altColumns + col;
					cell = this.selectedIndex;
					// digit cells send the key codes of '1'..'9'
					if (MainCanvas.keypadReady && cell < 9) {
						// In the 3-wide side grid the first nine cells are the digits in order, so
						// cell 4 sends 53.
						MainCanvas.instance.onKeyPressed(cell + 49);
					} else if (!MainCanvas.keypadReady && cell % 4 != 3) {
						// In the 4-wide bottom grid the last column is skipped and each row
						// subtracts one more: cell 5 sends 5 + 49 - 1 = 53, and cell 10 sends 10 +
						// 49 - 2 = 57, the code of '9'.
						MainCanvas.instance.onKeyPressed(cell + 49 - cell / 4);
					} else switch (cell) {
						case 3:
							performAction();
							break;
						case 7:
						case 9:
							this.altLayout = false;
							break;
						case 10:
							// 48 is the key code of '0'.
							MainCanvas.instance.onKeyPressed(48);
							break;
						case 11:
							if (MainCanvas.keypadReady) {
								performAction();
							} else {
								MainCanvas.instance.onKeyPressed(48);
							}
							break;
					}

					// Cleared so the same press is not handled again on the next frame.
					MainCanvas.pointerPressed = false;
				}

				// A release only clears the highlight; the digit grid sends no release codes.
				if (MainCanvas.pointerReleased && this.selectedIndex != -1) {
					this.selectedIndex = -1;
					MainCanvas.pointerReleased = false;
				}
			}

		} else {
			// Checked before the area test, so a hold begun on cell 2 ends even when the pointer
			// is released outside the keypad.
			if (this.holdPending && MainCanvas.pointerReleased) {
				this.holdPending = false;
				// held for more than 400 ms switches the label set, a short tap opens the digit layout
				if (System.currentTimeMillis() / 10L - this.holdStart > 40L) {
					MultiTapTextBox.nextCaseMode();
					// Refreshes activeLabels right after the mode changes, so the digit grid shows
					// the new set.
					this.selectLabelSet();
				} else {
					// Cleared before switching, so the digit grid opens with no highlight and the
					// release block below skips onKeyReleased.
					this.selectedIndex = -1;
					this.altLayout = true;
				}
			}

			if (MainCanvas.pointerIn(this.originX, this.originY, this.width, this.height)) {
				if (MainCanvas.pointerPressed) {
					col = Math.min((MainCanvas.pointerX - this.originX) / this.cellWidth, this.columns - 1);
					this.selectedIndex = Math.min((MainCanvas.pointerY - this.originY) / this.cellHeight, this.rows - 1) * this.columns + col;
					cell = this.selectedIndex;
					// Cell 2 sends nothing on press; the timer started here decides its action on
					// release.
					if (cell == 2) {
						this.holdStart = System.currentTimeMillis() / 10L;
						this.holdPending = true;
					} else {
						// Other cells send their cellCodes entry, paired with onKeyReleased for
						// the same code on release.
						MainCanvas.instance.onKeyPressed(this.cellCodes[cell]);
					}

					MainCanvas.pointerPressed = false;
				}

				if (MainCanvas.pointerReleased && this.selectedIndex != -1) {
					cell = this.selectedIndex;
					// Cell 2 is skipped to mirror the press, which sent no code.
					if (cell != 2 && cell < this.cellCodes.length) MainCanvas.instance.onKeyReleased(this.cellCodes[cell]);

					this.selectedIndex = -1;
					MainCanvas.pointerReleased = false;
				}
			}
		}
	}

	/**
	 * Maps caseMode 0 and 1 to the lowercase set, 2 to the uppercase set and 3 to symbols; any
	 * other value leaves activeLabels as it was.
	 */
	private void selectLabelSet() {
		switch (MultiTapTextBox.caseMode) {
			case 0:
			case 1:
				this.activeLabels = normalLabels;
				return;
			case 2:
				this.activeLabels = upperLabels;
				return;
			case 3:
				this.activeLabels = symbolLabels;
		}
	}

	public final void paint(Graphics graphics) {
		// Cancels any translation so the origin fields, which are absolute, can be used directly.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		// Clip covers the keypad plus the 4-pixel margin above it and to its left, where the
		// divider strip goes.
		graphics.setClip(this.originX - 4, this.originY - 4, this.width + 4, this.height + 4);
		if (this.altLayout) {
			graphics.setClip(this.originX, this.originY, this.width, this.height);
			TabWindow.drawFrame(this.altOriginX, this.altOriginY, this.width, this.height, ColorSchemes.getColor0(), graphics);
			graphics.setColor(1);
			graphics.drawRect(this.altOriginX, this.altOriginY, this.width - 1, this.height - 1);

			int i;
			// One-pixel lines at each inner column boundary, then at each inner row boundary.
			for (i = 1; i < this.altColumns; i++) {
				graphics.fillRect(this.altOriginX + i * this.altCellWidth, this.altOriginY, 1, this.height);
			}

			for (i = 1; i < this.altRows; i++) {
				graphics.fillRect(this.altOriginX, this.altOriginY + i * this.altCellHeight, this.width, 1);
			}

			// Loops over 12 cells, the size every label set shares, and draws from activeLabels.
			for (i = 0; i < this.upperLabels.length; i++) {
				int cellTop = this.altOriginY + i / this.altColumns * this.altCellHeight;
				// Per-cell clip is stretched 5 pixels upward to match the text, which is drawn 5
				// pixels above the cell centre, while keeping labels inside their column.
				graphics.setClip(this.altOriginX + i % this.altColumns * this.altCellWidth, cellTop - 5, this.altCellWidth, this.altCellHeight + 5);
				if (this.selectedIndex == i) {
					graphics.setColor(ColorSchemes.getColor1());
					// Selected cell is filled inset by one pixel so the grid lines stay visible.
					graphics.fillRect(this.altOriginX + i % this.altColumns * this.altCellWidth + 1, cellTop + 1, this.altCellWidth - 2, this.altCellHeight - 2);
				}
				MainCanvas.fontSmall.drawText(graphics, this.activeLabels[i], this.altOriginX + i % this.altColumns * this.altCellWidth + this.altCellWidth / 2, cellTop - 5 + this.altCellHeight / 2, 2);
			}
		} else {
			graphics.setClip(this.originX - 4, this.originY - 4, this.width + 4, this.height + 4);
			TabWindow.drawFrame(this.originX, this.originY, this.width, this.height, ColorSchemes.getColor0(), graphics);
			graphics.setColor(0);
			graphics.drawRect(this.originX, this.originY, this.width - 1, this.height - 1);

			int i;
			for (i = 1; i < this.columns; i++) {
				graphics.fillRect(this.originX + i * this.cellWidth, this.originY, 1, this.height);
			}

			for (i = 1; i < this.rows; i++) {
				graphics.fillRect(this.originX, this.originY + i * this.cellHeight, this.width, 1);
			}

			// Each main-grid label is either the one that shows the case-mode name or is drawn as
			// the glyph of a matching special label; a label that matches neither draws nothing.
			for (i = 0; i < this.gridLabels.length; i++) {
				if (this.selectedIndex == i) {
					graphics.setColor(ColorSchemes.getColor1());
					graphics.fillRect(this.originX + i % this.columns * this.cellWidth + 1, this.originY + i / this.columns * this.cellHeight + 1, this.cellWidth - 2, this.cellHeight - 2);
				}

				int centerX = this.originX + i % this.columns * this.cellWidth + this.cellWidth / 2;
				int centerY = this.originY + i / this.columns * this.cellHeight + this.cellHeight / 2;
				String label = this.gridLabels[i];
				{
					char[] cs = new char[1 + 1];
					cs[1] ^= 0x6853;
				// Compared against a decoded label; a match shows MultiTapTextBox.modeLabels for
				// the current caseMode instead of a glyph.
				if (!label.equals(StringDecoder.decode(cs, 2712 << 16 | 0x396c))) {
					// Each special label that matches draws its glyph from specialCodes at the
					// cell centre.
					for (int special = 0; special < 4; special++) {
						if (this.gridLabels[i].equals(this.specialLabels[special])) {
							TabWindow.glyphs.draw(0, centerX, centerY, this.specialCodes[special], 3, graphics);
						}
					}
				} else {
					MainCanvas.fontSmall.drawText(graphics, MultiTapTextBox.modeLabels[MultiTapTextBox.caseMode], centerX, centerY - 5, 2);
				}
			}
		}
		}

		// Divider strip in the 4-pixel gap left by the constructor: vertical to the keypad's left
		// in the side layout, horizontal above it in the bottom layout, drawn as an outline and
		// two fills.
		graphics.setClip(this.originX - 4, this.originY - 4, this.width + 4, this.height + 4);
		graphics.setColor(ColorSchemes.getColor5());
		if (MainCanvas.keypadReady) {
			graphics.drawRect(this.originX - 4, this.originY, 4, this.height);
			graphics.setColor(ColorSchemes.getColor2());
			graphics.fillRect(this.originX - 4 + 1, this.originY + 1, 3, this.height - 2);
			graphics.setColor(ColorSchemes.getColor3());
			graphics.fillRect(this.originX - 4 + 3, this.originY + 1, 1, this.height - 1);
		} else {
			graphics.drawRect(this.originX, this.originY - 4, this.width, 4);
			graphics.setColor(ColorSchemes.getColor2());
			graphics.fillRect(this.originX + 1, this.originY - 4 + 1, this.width - 2, 3);
			graphics.setColor(ColorSchemes.getColor3());
			graphics.fillRect(this.originX + 1, this.originY - 4 + 3, this.width - 1, 1);
		}
	}
}
