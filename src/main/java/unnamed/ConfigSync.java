/*
 * Copies values from a vector of NamedValue records into static settings and into a saved
 * value/name list. sync walks the vector once. Each record whose value passes the threshold is
 * matched by name against four keys that feed AutoSaver, WheelBot, FeatureTimer and EventTimer,
 * and against the items of ServerMenuCommand.savedList. A changed list is saved, written back to
 * savedList and reparsed through ServerMenuCommand.parseEntries.
 */
package unnamed;

import java.util.Vector;

public final class ConfigSync {
    private static final String featureTimerKey = StringUtil.decode(new int[]{});
    private static final String autoSaveKey = StringUtil.decode(new int[]{});
    public static final String wheelRoomKey = StringUtil.decode(new int[]{});
    private static final String eventTimerKey = StringUtil.decode(new int[]{});

    /**
     * Every element must be a NamedValue; anything else throws ClassCastException at the cast
     * below.
     */
    public static void sync(Vector stores) {
        for (int i = 0; i < stores.size(); ++i) {
            NamedValue entry;
            // Only stamps above 2000000000 are taken over
            if ((entry = (NamedValue) stores.elementAt(i)).value > 2000000000) {
                if (entry.name.equals(autoSaveKey) && AutoSaver.lastSave != entry.value) {
                    AutoSaver.lastSave = entry.value;
                }

                if (entry.name.equals(wheelRoomKey) && WheelBot.wheelRoom != entry.value) {
                    WheelBot.wheelRoom = entry.value;
                }

                if (entry.name.equals(featureTimerKey) && FeatureTimer.syncTime != entry.value) {
                    FeatureTimer.syncTime = entry.value;
                }

                if (entry.name.equals(eventTimerKey) && EventTimer.syncTime != entry.value) {
                    EventTimer.syncTime = entry.value;
                }

                // The list is reparsed for each qualifying record, so three qualifying records can
                // parse and save it up to three times; a null or empty list skips this part.
                if (ServerMenuCommand.savedList != null && ServerMenuCommand.savedList.length() > 0) {
                    String list = ServerMenuCommand.savedList;
                    char[] listSepChars = new char[0 + 1];
                    listSepChars[0] = (char) (listSepChars[0] ^ 0x342b);
                    String[] parts;
                    NamedValue[] values = new NamedValue[(parts = NameEntryForm.split(list, StringDecoder.decode(listSepChars, 3049 << 16 | 0x1429))).length];
                    String text = "";
                    boolean changed = false;

                    for (int index = 0; index < parts.length; ++index) {
                        char[] valueSepChars = new char[0 + 1];
                        valueSepChars[0] = (char) (valueSepChars[0] ^ 0x4b72);
                        // Field 0 of an item's first split is its number, and Integer.parseInt
                        // throws NumberFormatException out of sync on non-numeric text. The name
                        // is field 1 of a second split.
                        int parsedValue = Integer.parseInt(NameEntryForm.split(parts[index], StringDecoder.decode(valueSepChars, 15787 << 16 | 0x3c04))[0]);
                        char[] nameSepChars = new char[0 + 1];
                        nameSepChars[0] = (char) (nameSepChars[0] ^ 0xea9);
                        values[index] = new NamedValue(parsedValue, NameEntryForm.split(parts[index], StringDecoder.decode(nameSepChars, 21799 << 16 | 0x4b14))[1]);
                        // Equal values leave changed false, so the list is saved only when some
                        // item actually receives a new value.
                        if (values[index].name.equals(entry.name) && values[index].value != entry.value) {
                            values[index].value = entry.value;
                            changed = true;
                        }

                        // Each item is written back as value, joiner, name. The list joiner goes
                        // only between items: with three items it follows items 0 and 1 but not
                        // item 2.
                        StringBuffer buffer = new StringBuffer().append(text).append(values[index].value);
                        char[] joinChars = new char[0 + 1];
                        joinChars[0] = (char) (joinChars[0] ^ 0x3b26);
                        text = buffer.append(StringDecoder.decode(joinChars, 15886 << 16 | 0x351d)).append(values[index].name).toString();
                        if (index < values.length - 1) {
                            StringBuffer buffer1 = new StringBuffer().append(text);
                            char[] listJoinChars = new char[0 + 1];
                            listJoinChars[0] = (char) (listJoinChars[0] ^ 0x7b57);
                            text = buffer1.append(StringDecoder.decode(listJoinChars, 7391 << 16 | 0x1989)).toString();
                        }
                    }

                    // The text is stored under UiTexts.saveKeys[0] before savedList is replaced
                    // and reparsed, so storage and memory hold the same text.
                    if (changed) {
                        MathUtil.saveString(UiTexts.saveKeys[0], text);
                        ServerMenuCommand.savedList = text;
                        ServerMenuCommand.parseEntries();
                    }
                }
            }
        }

    }
}
