/*
 * Runs or halts a loop that dispatches command 8 every half second; the shared static running flag
 * stops it and the shared thread field marks which loop is current.
 */
package unnamed;

final class RaceTick8Poller implements Listener, Runnable 
{
	public static volatile boolean running;
	private static volatile Thread thread;
    private boolean enabled;

	public RaceTick8Poller(boolean flag)
	{
        enabled = flag;
	}

	public final void onEvent()
	{
	    if(!enabled)
	    {
		    running = false;
		    return;
	    }
	    if(running)
		    return;
	    else
	    {
		    running = true;
		    (thread = new Thread(this)).start();
	    }
	}

	public final void run()
	{
	    // A stopped loop can still dispatch once more, because the check comes before the sleep
	    // and the dispatch follows it.
	    while(running && thread == Thread.currentThread())
	    {
		    try
		    {
			    Thread.sleep(500L);
		    }
		    catch(InterruptedException interruptedexception) { }
		    CommandService.dispatch((byte)8);
	    }
	}

	static
	{
		running = false;
	}
}
