package unnamed;

import BelmeTec.MainCanvas;

final class BuyAnimalPromptAction implements Listener {
	private final AnimalDef entry;

	public BuyAnimalPromptAction(AnimalDef entry) {
		this.entry = entry;
	}

	public final void onEvent() {
		MainCanvas.inputForm.show(StringTable.entryDialogText,
				new BuyAnimalWithCoinsAction(this.entry),
				1);
	}
}
