package unnamed;

/** A popup-menu entry shown by its label: sells the selected actor (the scene's code 2). */
final class TextItem extends MenuEntry {
    TextItem(String label) {
        super(label, 2);
    }
}
