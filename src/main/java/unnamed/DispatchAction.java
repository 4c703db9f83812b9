package unnamed;

import BelmeTec.MainCanvas;

final class DispatchAction implements Listener {
	private final Entry entry;

	public DispatchAction(Entry entry) {
		this.entry = entry;
	}

	public final void onEvent() {
		MainCanvas.inputForm.open(StringTable.entryDialogText,
				new EntryDetails(this.entry),
				1);
	}
}
