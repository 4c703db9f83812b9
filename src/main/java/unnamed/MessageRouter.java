/*
 * Routes client state changes: it starts a session after login, shows confirm and choice menus,
 * and switches between screen states. setScreenState is the hub. For states 3 and 8 to 12 it loads
 * scenes, installs the farm or home module handler and sends the matching server requests, then
 * records the new state. The static sessionActive flag is set when a confirm dialog opens, and it
 * is cleared by the next state change made while the state is 9.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class MessageRouter {
    public static boolean sessionActive;

    public static void showMessage(String message) {
        MainCanvas.showMessage(message);
    }

    public static void initSession() {
        GameMidlet.player.setUser(LoginScreen.getInstance().nameField.getText());
        SessionCache.clear();
        // A pendingId of -1 opens the home view; any other value resumes the navigator instead.
        if(GameDataStore.pendingId == -1) {
            ActionDispatcher.getInstance().showHome();
        } else {
            Navigator.getInstance().resume();
        }

        ActionDispatcher.getInstance().sendShownMap(GameMidlet.player.mapId);
        // Both icon caches are replaced with empty tables only after the shown-map request has
        // been sent.
        GameDataStore.iconCache = new Hashtable<>();
        GameDataStore.remoteIconCache = new Hashtable<>();
    }

    public final void showDialog(String title, String text) {
        LinkOpener action = new LinkOpener(text);
        Vector options;
        (options = new Vector<>()).addElement(new MenuEntry(StringTable.confirmLabel, action));
        options.addElement(new MenuEntry(StringTable.cancelLabel, new EmptyListener()));
        // Focus is taken from the text field before the menu opens; confirm runs LinkOpener on the
        // text, and cancel gets an EmptyListener.
        MainCanvas.focusedText.setFocused(false);
        MainCanvas.showMenu(title, options);
        sessionActive = true;
    }

    public static void setScreenState(byte state) {
        // This reads the previous state, because the new one is stored only at the end of the
        // method; the cases below that test screenState also see the old value.
        if(GameMidlet.screenState == 9) {
            sessionActive = false;
        }

		char[] chars = new char[5 + 1];
		chars[5] = (char)(chars[5] ^ 0x1ed8);
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(chars, 8906 << 16 | 0x3ae9)).append(state);

		char[] chars1 = new char[2 + 1];
		chars1[2] = (char)(chars1[2] ^ 0x6b09);
		System.out.println(buffer.append(StringDecoder.decode(chars1, 27042 << 16 | 0x3f3)).append(Navigator.mapIndex).toString());
        // With no module handler set, the switch does not run at all, so cases 10 and 12, which
        // install one, run only when some handler is already present.
        if(MessageHandler.getInstance().moduleHandler != null) {
            switch(state) {
            case 3:
                // the hall's own scene, the tables' room (its block comes first): our reading of the
                // scene 61 that Table offers the level row in, which nothing else loads
                MainCanvas.tileGrid.loadScene(61);
                ServerMessageHandler.register();
                Navigator.getInstance();
                Navigator.refresh();
                break;
            case 8:
                Navigator.getInstance().reloaded = true;
                SessionCache.clear();
                // A pending item takes priority over a pending map and is cleared once sent. A map
                // index n loads scene 57+n, and a race starts only when battles are enabled and
                // the scene id is then 57.
                if(Navigator.pendingItemId != -1) {
                    PacketSender.getInstance().sendItem(Navigator.pendingItemId);
                    Navigator.pendingItemId = -1;
                } else if(Navigator.mapIndex != -1) {
                    MainCanvas.tileGrid.loadScene(57 + Navigator.mapIndex);
                    if(MainCanvas.battleEnabled && GameMap.sceneId == 57) {
                        (MainCanvas.battle = new RaceController()).start(Navigator.targetId);
                    }

                    GameMidlet.player.setMode(4);
                    MainCanvas.closeDialog();
                } else {
                    Navigator.getInstance().resume();
                    MainCanvas.closeDialog();
                }
                break;
            case 9:
                TransitionState.openIfWaiting();
                // With a scene pending, only pendingAction is cleared. Otherwise a non-touch
                // layout takes the first match: old state 12, old state 3, a map index, a queued
                // next page (cleared after use), or else the default view.
                if(GameMap.pendingScene == -1) {
                    if(!GameScreen2.touchLayout) {
                        if(GameMidlet.screenState == 12) {
                            GameMap.returnScene = 24;
                            GameMap.selection = -1;
                            NetworkSender.getInstance().sendRequest(Navigator.returnPage, -1);
                        } else if(GameMidlet.screenState == 3) {
                            MainCanvas.overlay.close();
                            NetworkSender.getInstance().sendRequest(Navigator.returnPage, -1);
                        } else if(Navigator.mapIndex != -1) {
                            Navigator.getInstance();
                            Navigator.openMap();
                        } else if(Navigator.nextPage != -1) {
                            MainCanvas.closeDialog();
                            NetworkSender.getInstance().sendRequest(Navigator.nextPage, -1);
                            Navigator.nextPage = -1;
                        } else {
                            Navigator.getInstance().showDefault();
                        }
                    } else {
                        MenuManager.get().close();
                        GameScreen2.get().enterFullScreen();
                        MainCanvas.closeDialog();
                    }
                } else {
                    GameMap.pendingAction = -1;
                }
                break;
            case 10:
                // The farm handler is created once and then reused.
                if(FarmHandler.instance == null) {
                    FarmHandler.instance = new FarmHandler();
                }

                MessageHandler.getInstance().moduleHandler = FarmHandler.instance;
                if(GameMap.sceneId == 23) {
                    GameDataStore.mapRequestId = GameMidlet.player.id; // through the own farm's gate (its scene 24 comes next): the own farm
                }
                // When no map is selected, command 51 is sent with the request id. A selected map
                // with no battle scene asks for the map. Otherwise the battle scene is reset and
                // re-entered at the player's map.
                if(GameData.selectedMapId == -1) {
                    BasePacketSender sender;
                    (sender = Requests.get()).setCommand((byte)51);
                    sender.write(GameDataStore.mapRequestId);
                    sender.send();
                } else if(MapBattleScene.current == null) {
                    Requests.get().requestMap();
                } else {
                    NetworkSender.getInstance().sendRequest(25, 0);
                    MapBattleScene.reset();
                    MapBattleScene.getInstance().enter(GameMidlet.player.mapId, false);
                }
                break;
            case 11:
                // Leaving the race clears the race data, the map battle, and both the map and
                // scene ids before request 21 is sent; the home tab reopens only when a tab index
                // is set.
                RaceData.reset();
                MapScreen.endBattle(); // and the map's battle
                GameMidlet.player.mapId = -1; // the race track is not the map to go back to
                GameMap.sceneId = -1;
                NetworkSender.getInstance().sendRequest(21, 0);
                if(Navigator.tabIndex != -1) {
                    MainCanvas.closeDialog();
                    ActionDispatcher.getInstance().showTab(ActionDispatcher.HOME);
                }
                break;
            case 12:
                // The home handler is created lazily in the same way; command 1 is sent after the
                // dialog closes.
                if(HomeHandler.instance == null) {
                    HomeHandler.instance = new HomeHandler();
                }

                MessageHandler.getInstance().moduleHandler = HomeHandler.instance;
                BasePacketSender sender = PacketSender.getInstance();
                MainCanvas.closeDialog();
                sender.setCommand((byte)1);
                sender.send();
            }
        }

        GameMidlet.screenState = state;
    }

    public final void showChoices(int id, byte mode, String[] labels) {
        // Any modal panel is dropped and the dialog closed before the menu shows. Each label
        // becomes an entry whose ChoiceAction carries its index along with id and mode, and the
        // menu opens at entry 0.
        if(MainCanvas.modalPanel != null) {
            MainCanvas.modalPanel = null;
        }

        MainCanvas.closeDialog();
        Vector choices = new Vector();

        for(int index = 0; index < labels.length; ++index) {
            choices.addElement(new MenuEntry(labels[index], new ChoiceAction(index, id, mode)));
        }

        MenuManager.get().show(choices, 0);
    }
}
