package unnamed;

final class AnimationTask implements Listener, Runnable 
{
	public static boolean running;
    private boolean enabled;

	public AnimationTask(boolean flag)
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
		    CommandService.dispatch((byte)8);
	    }
	}

	static
	{
		running = false;
	}
}
