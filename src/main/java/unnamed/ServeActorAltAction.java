package unnamed;

/** The scan's "serve" of an animal that has its first need (flags[0]), as ServeActorAction. */
final class ServeActorAltAction implements Listener {
    private final MapBattleScene scene;
    private final Unit actor;

    ServeActorAltAction(MapBattleScene scene, Unit actor) {
        this.scene = scene;
        this.actor = actor;
    }

    public final void onEvent() {
        ServeActorAction.serve(this.scene, this.actor, 0);
    }
}
