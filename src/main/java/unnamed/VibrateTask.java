package unnamed;

final class VibrateTask implements Listener, Runnable
{
	public static boolean running;
    private boolean enabled;

	public VibrateTask(boolean flag)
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
		    (new Thread(this)).start();
	}

	public final void run()
	{
	    for(running = true; running;)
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
