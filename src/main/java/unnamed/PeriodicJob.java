package unnamed;

import java.util.Vector;

// Fields and calls are reached by numeric ids through Reflector.
class PeriodicJob
implements Listener,
Runnable {
    public static boolean enabled = false;
    private int firstParam;
    private int secondParam;
    private int thirdParam;
    public static boolean waiting = false;
    public static boolean locked = false;
    public static boolean done = false;
    private static Vector queue;

    static {
        Reflector.setStatic(1199691423, Reflector.construct(29745042, null));
    }

    public PeriodicJob(int first, int second, int third) {
        try {
            Reflector.setField(this, 1870583458, first);
            Reflector.setField(this, 245356193, second);
            Reflector.setField(this, 1636619924, third);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        while ((Boolean) Reflector.getStatic(1380245428)) {
            Reflector.setStatic(-966535533, true);
            long started = (Long) Reflector.invokeStatic(-299245765, null);
            Object target = Reflector.invokeStatic(-217325592, null);
            int value = (Integer) Reflector.getField(Reflector.getStatic(1418518416), 1086381947);
            Reflector.invoke(target, 1765463702, new Object[]{value});
            while ((Boolean) Reflector.getStatic(-966535533)) {
                // abort once 20 seconds have passed
                if ((Long) Reflector.invokeStatic(-299245765, null) - started > 20000L) {
                    Reflector.setStatic(1380245428, false);
                    Reflector.setStatic(-966535533, false);
                    Reflector.invoke(Reflector.getStatic(1199691423), -1761814891, null);
                    char[] cs = new char[2 + 1];
                    cs[2] ^= 0x7de2;
                    String message = StringDecoder.decode(cs, 12687 << 16 | 0x4459);
                    Reflector.invokeStatic(-1056055332, new Object[]{message});
                    return;
                }
                Reflector.invokeStatic(-995500533, new Object[]{1L});
            }
            for (int i = 0; i < ((Integer) Reflector.invoke(Reflector.getStatic(81450568), -1112613064, null)).intValue(); i++) {
                Object element = Reflector.invoke(Reflector.getStatic(81450568), 300605251, new Object[]{i});
                Reflector.invoke(Reflector.getStatic(1199691423), -1908875375, new Object[]{element});
            }
            Reflector.setStatic(1739317214, true);
            long secondStart = (Long) Reflector.invokeStatic(-299245765, null);
            Object receiver = Reflector.invokeStatic(1489887124, null);
            int first = (Integer) Reflector.getField(this, 1870583458);
            int second = (Integer) Reflector.getField(this, 245356193);
            int third = (Integer) Reflector.getField(this, 1636619924);
            Object[] args = new Object[3];
            args[2] = third;
            args[1] = second;
            args[0] = first;
            Reflector.invoke(receiver, 774100551, args);
            while ((Boolean) Reflector.getStatic(1739317214)) {
                // abort once 20 seconds have passed
                if ((Long) Reflector.invokeStatic(-299245765, null) - secondStart > 20000L) {
                    Reflector.setStatic(1380245428, false);
                    Reflector.setStatic(1739317214, false);
                    Reflector.invoke(Reflector.getStatic(1199691423), -1761814891, null);
                    char[] cs = new char[22 + 1];
                    cs[22] ^= 0x2f7c;
                    String message = StringDecoder.decode(cs, 15257 << 16 | 0x38f4);
                    Reflector.invokeStatic(-1056055332, new Object[]{message});
                    return;
                }
                Reflector.invokeStatic(-995500533, new Object[]{1L});
            }
            Reflector.invokeStatic(-995500533, new Object[]{1000L});
        }
    }

    @Override
    public void perform() {
        Reflector.setStatic(1380245428, !(Boolean) Reflector.getStatic(1380245428));
        Reflector.invoke(Reflector.construct(-2105158070, new Object[]{this}), -302393783, null);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
