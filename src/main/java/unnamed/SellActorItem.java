package unnamed;

/** A popup-menu entry shown by its label: sells the selected actor (the scene's code 2). */
final class SellActorItem extends MenuEntry {
    SellActorItem(String label) {
        super(label, 2);
    }
}
