/*
 * Starts or stops a background loop that dispatches command 10 every half second; running and
 * thread are static, so all instances share one switch and one current loop.
 */
package unnamed;

final class RaceTick10Poller implements Listener, Runnable
{
	public static volatile boolean running;
	private static volatile Thread thread;
    private boolean enabled;

	public RaceTick10Poller(boolean flag)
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
	    // Checking thread as well as running makes an older loop, replaced by a quick stop and
	    // restart, end on its next pass instead of running beside the new one.
	    while(running && thread == Thread.currentThread())
	    {
		    try
		    {
			    Thread.sleep(500L);
		    }
		    catch(InterruptedException interruptedexception) { }
		    CommandService.dispatch((byte)10);
	    }
	}

	static
	{
		running = false;
	}
}
