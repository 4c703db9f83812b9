package unnamed;

import java.util.Vector;

final class MenuBuilderAction implements Listener {

    private final String title;
    private final String[] names;
    private final int cellIndex;
    private final byte mode;
    private final byte[] data;
    
    final Room room;

    MenuBuilderAction(Room room, String title, String[] names, int cellIndex,
            byte mode, byte[] data) {
        this.room = room;
        this.title = title;
        this.names = names;
        this.cellIndex = cellIndex;
        this.mode = mode;
        this.data = data;
    }

    public final void onEvent() {
        Vector items = new Vector();
        if (!Room.isHost(this.room) && this.title.equals(Room.hostName)) {
            items.addElement(new MenuEntry(StringTable.encodedStringE, 50));
        }

        for (int index = 0; index < this.names.length; ++index) {
            items.addElement(new MenuEntry(this.names[index],
                    new ItemActionCallback(this, this.cellIndex, this.mode,
                            this.data, index)));
        }

        MenuManager.get().show(items, 0);
    }

}
