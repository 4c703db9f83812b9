package unnamed;

final class ClickTracker {
	public static int firstCount = 0;
	public static int secondCount = 0;
	public static boolean matched = false;
	public static long startTime = 0L;
	public static boolean[] autoFlags = new boolean[2];

	public static void record(String source, String text) {
		if (!SettingsMenuAction.enabled && !CountSettings.countEnabled) {
			return;
		}
		if (source.equals(TrackerTexts.getWatchedSource())) {
			if (CountSettings.countEnabled) {
				if (GameMap.sceneId == 14 || GameMap.sceneId == 15 ||
						GameMap.sceneId == 16) {
					if (text.equals(TrackerTexts.getFirstChoiceText())) {
						CounterStats.total++;
					}
				}
			}
			if (!SettingsMenuAction.enabled) {
				return;
			}
			if (text.indexOf(TrackerTexts.getRoundEndText()) != -1) {
				matched = true;
				TurnController.markDone();
				return;
			} else if (text.equals(TrackerTexts.getFirstChoiceText())) {
				firstCount++;
				if (autoFlags[1]) {
					new ChoiceAction(1).onEvent();
					return;
				}
			} else if (text.equals(TrackerTexts.getSecondChoiceText())) {
				secondCount++;
				if (autoFlags[0]) {
					new ChoiceAction(2).onEvent();
					return;
				}
			}
		}
	}

	public static void check() {
		if (startTime == 0L) {
			startTime = System.currentTimeMillis();
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed >= SettingsMenuAction.confirmDelay) {
			Table.current.toggleReady();
			startTime = 0L;
		}
	}
}
