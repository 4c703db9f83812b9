package unnamed;

import BelmeTec.MainCanvas;

/** Opens the input form for an animal's purchase, whose OK buys it with coins. */
final class DispatchAction implements Listener {
	private final AnimalDef entry;

	public DispatchAction(AnimalDef entry) {
		this.entry = entry;
	}

	public final void onEvent() {
		MainCanvas.inputForm.show(StringTable.entryDialogText,
				new OpenEntryCommand(this.entry),
				1);
	}
}
