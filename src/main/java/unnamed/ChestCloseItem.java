package unnamed;

/** A popup-menu entry shown by its label: closes the reward chest (the scene's code 14). */
final class ChestCloseItem extends MenuEntry {
    ChestCloseItem(String label) {
        super(label, 14);
    }
}
