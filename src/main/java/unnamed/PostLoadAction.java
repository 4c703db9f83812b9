package unnamed;

final class PostLoadAction implements Listener {

	private FarmScene scene;
	private final MenuItem item;

	PostLoadAction(FarmScene scene, MenuItem item) {
		this.scene = scene;
		this.item = item;
	}

	public final void onEvent() {
		FarmScene.doCommitSlot(FarmScene.pendingCellIndex, this.item.index);
		FarmScene.doStartNextCollect(this.scene);
	}

}
