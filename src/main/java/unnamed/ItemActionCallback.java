package unnamed;

final class ItemActionCallback implements Listener {

    private MenuBuilderAction parent;
    private final int cellIndex;
    private final byte mode;
    private final byte[] data;
    private final int index;

    ItemActionCallback(final MenuBuilderAction parent, int cellIndex, byte mode, byte[] data, int index) {
        this.parent = parent;
        this.cellIndex = cellIndex;
        this.mode = mode;
        this.data = data;
        this.index = index;
    }

    @Override
    public final void onEvent() {
        PacketSender.get().sendAssign(cellIndex, mode, parent.room.roomId, data[index]);
    }

}
