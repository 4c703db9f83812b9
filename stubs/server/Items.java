/*
 * Part of the stand-in for the game's server (not the real server): the players' own items and
 * the general shop. An account owns a list of items, each an item of the catalogue
 * (Tables.shopItems) with how worn it is (percent) and a note, in the order the player gave last;
 * a new account has two (a cap and the ring of the wheel), and what the wheel wins joins them.
 * The shop sells each catalogue item for its coins or for its gems.
 *
 * Client -> stand-in (I int, S short, B byte):
 *   -35 B tab, B n, n x S item       the order of the items in their tab (0; taken when it holds the
 *                                    same items), also the ask for them: answered with -35
 *   -59 I slot, B code, B value      uses the item at slot by its action (Tables.ITEM_ACTIONS; the
 *                                    value is the catalogue's): code 2 wears it, at 100 it is gone;
 *                                    a code the item has not is no item's (the wheel's, Hall)
 *   -60 I item, B mode, U text       the typed action (code 18) of an item owned: the text is its note
 *   -83 S item, I -1                 action 100 of an item owned: the wheel (61 3); else a farm tool (Farm)
 *   -77 I item, B price, B 0         buys a catalogue item with its first price (coins) or second (gems)
 *   -78 I slot, B 0, S slot          swaps two items' places (in the hall's lobby -78 is the add-on's
 *                                    table bot's seat request: left to Hall)
 *    89 B 0, I slot                  throws the item at slot away
 *    54 S player, S slot, B 0, S coins  sells the item at slot to a player, who pays if he has them
 *    58 I player, S item, B 2        gives the player one item of that id
 * Stand-in -> client: -35 B tab, B n, n x (S item, B worn, U note), also to a player who got an
 * item; 76 B 0|1, I amount (coins, gems); -3 U why a request is refused.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Items {
    static final int WEAR = 2, TEXT = 18, WHEEL = 100;

    static final class Item {
        final int id;
        int worn;
        String note = "";

        Item(int id) {
            this.id = id;
        }
    }

    private static final Map<Account, List<Item>> owned = new HashMap<Account, List<Item>>();

    /** An account's items; the wheel's prizes (Account.items) join them. */
    static List<Item> of(Account a) {
        List<Item> items = owned.get(a);
        if (items == null) {
            items = new ArrayList<Item>();
            items.add(new Item(0));
            items.add(new Item(8));
            owned.put(a, items);
        }
        for (Map.Entry<Integer, Integer> won : a.items.entrySet()) {
            for (int k = 0; k < won.getValue(); k++) {
                items.add(new Item(won.getKey()));
            }
        }
        a.items.clear();
        return items;
    }

    static void send(Account a, int tab) {
        if (a.session == null) {
            return;
        }
        List<Item> items = of(a);
        Out o = new Out(-35).b(tab).b(items.size());
        for (Item it : items) {
            o.s(it.id).b(it.worn).u(it.note);
        }
        a.session.send(o);
    }

    /** Items and shop packets; false when the type is not one of them. */
    static boolean packet(Session s, int type, DataInputStream in, int length) throws IOException {
        Account a = s.account;
        List<Item> items = of(a);
        switch (type) {
            case -35: {
                int tab = in.readByte();
                List<Item> left = new ArrayList<Item>(items);
                List<Item> order = new ArrayList<Item>();
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    int id = in.readShort();
                    for (Item it : left) {
                        if (it.id == id) {
                            left.remove(it);
                            order.add(it);
                            break;
                        }
                    }
                }
                if (tab == 0 && left.isEmpty()) {
                    items.clear();
                    items.addAll(order);
                }
                send(a, tab);
                return true;
            }
            case -59: {
                in.mark(length);
                Item it = at(items, in.readInt());
                if (it == null || Tables.ITEM_ACTIONS[it.id][0] != in.readByte() || Tables.ITEM_ACTIONS[it.id][0] != WEAR) {
                    in.reset();
                    return false;
                }
                it.worn += Tables.ITEM_ACTIONS[it.id][1];
                if (it.worn >= 100) {
                    items.remove(it);
                }
                send(a, 0);
                return true;
            }
            case -60: {
                int id = in.readInt();
                int mode = in.readByte();
                String text = in.readUTF().trim();
                for (Item it : items) {
                    if (it.id == id && Tables.ITEM_ACTIONS[id][0] == TEXT && Tables.ITEM_ACTIONS[id][1] == mode) {
                        it.note = text;
                        send(a, 0);
                        return true;
                    }
                }
                GameServer.message(s, "No item takes that");
                return true;
            }
            case -83: {
                in.mark(length);
                int id = in.readShort();
                for (Item it : items) {
                    if (it.id == id && Tables.ITEM_ACTIONS[id][0] == WHEEL) {
                        Hall.choose(s, Hall.WHEEL);
                        return true;
                    }
                }
                in.reset(); // a farm tool's (Farm)
                return false;
            }
            case -77: {
                int id = in.readInt();
                int money = in.readByte(); // 0 coins, 1 gems: the amount slot it is paid from
                if (id < 0 || id >= Tables.ITEM_NAMES.length || money < 0 || money > 1) {
                    return true;
                }
                int price = money == 0 ? Tables.ITEM_PRICES[id] : Tables.gems(id);
                if (a.amounts[money] < price) {
                    GameServer.message(s, Tables.ITEM_NAMES[id] + " costs " + price + (money == 0 ? " coins" : " gems")
                            + ", you have " + a.amounts[money]);
                    return true;
                }
                a.amounts[money] -= price;
                GameServer.amount(s, money);
                items.add(new Item(id));
                send(a, 0);
                return true;
            }
            case -78: {
                if (s.place == Session.HALL) {
                    return false; // in the hall's lobby -78 is the table bot's seat request (Hall.seat)
                }
                int slot = in.readInt();
                in.readByte();
                int other = in.readShort();
                if (at(items, slot) != null && at(items, other) != null && slot != other) {
                    Collections.swap(items, slot, other);
                    send(a, 0);
                }
                return true;
            }
            case 89: {
                in.readByte();
                Item it = at(items, in.readInt());
                if (it != null) {
                    items.remove(it);
                    send(a, 0);
                }
                return true;
            }
            case 54: {
                Account to = GameServer.account(in.readShort());
                Item it = at(items, in.readShort());
                in.readByte();
                int coins = in.readShort();
                if (to == null || to == a || it == null || coins < 0) {
                    return true;
                }
                if (to.amounts[0] < coins) {
                    GameServer.message(s, to.name + " has not got " + coins + " coins");
                    return true;
                }
                to.amounts[0] -= coins;
                a.amounts[0] += coins;
                GameServer.amount(s, 0);
                if (to.session != null) {
                    GameServer.amount(to.session, 0);
                }
                move(a, it, to);
                return true;
            }
            case 58: {
                Account to = GameServer.account(in.readInt());
                int id = in.readShort();
                if (to != null && to != a && in.readByte() == 2) {
                    for (Item it : items) {
                        if (it.id == id) {
                            move(a, it, to);
                            break;
                        }
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static Item at(List<Item> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : null;
    }

    /** An item goes from one player to another, with the giver's name as its note. */
    private static void move(Account from, Item it, Account to) {
        of(from).remove(it);
        it.note = from.name;
        of(to).add(it);
        send(from, 0);
        send(to, 0);
    }
}
