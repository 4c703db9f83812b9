/*
 * Plants the currently selected seed (MapBattleScene.selectionSeed) at the stored point's index,
 * then starts the scene's next collect step.
 */
package unnamed;

final class PostLoadAction implements Listener {

	private MapBattleScene scene;
	private final Point item;

	PostLoadAction(MapBattleScene scene, Point item) {
		this.scene = scene;
		this.item = item;
	}

	public final void onEvent() {
		MapBattleScene.doPlantSeed(MapBattleScene.selectionSeed, this.item.index);
		MapBattleScene.doStartNextCollect(this.scene);
	}

}
