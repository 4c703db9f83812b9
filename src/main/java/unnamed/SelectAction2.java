package unnamed;

final class SelectAction2 implements Listener {
	private final int index;

	public SelectAction2(int index) {
		this.index = index;
	}

	public final void onEvent() {
		Navigator.getInstance().dispatch(UiTexts.commands[1][2],
				this.index);
	}
}
