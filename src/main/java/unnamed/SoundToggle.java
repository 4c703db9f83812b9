package unnamed;

final class SoundToggle implements Listener, Runnable {
    public static boolean active = false;
    private boolean enabled;

    public SoundToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public final void onEvent() {
        if(!this.enabled) {
            active = false;
        } else {
            if(active) {
                return;
            }

            (new Thread(this)).start();
        }
    }

    public final void run() {
        active = true;

        // Repeats the event every 500 ms until switched off
        while(active) {
            try {
                Thread.sleep(500L);
            } catch(InterruptedException e) {
                ;
            }

            CommandService.dispatch((byte)4);
        }

    }
}
