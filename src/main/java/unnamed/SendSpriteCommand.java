/*
 * Sends action 2 with the current grid builder's id and this sprite's image id.
 */
package unnamed;

final class SendSpriteCommand implements Listener {
    private final SpriteItem sprite;

    SendSpriteCommand(SpriteItem sprite) {
        this.sprite = sprite;
    }

    public final void onEvent() {
        NetworkSender.getInstance().sendAction(ItemGridBuilder.current.id, this.sprite.imageId, 2);
    }
}
