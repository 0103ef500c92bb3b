package pwm;

class Spinner implements Runnable
{
	private boolean running;
	
	
 
	public Spinner(String msg)
	{
		System.out.print(msg);
		
	}
 
	/**
	 * Prints a backspace and asterisk about every millisecond until stop is called from another
	 * thread.
	 */
	public void run()
	{
		running = true;
		while (running)
		{	
			System.out.print("\b*");
			try
			{
				Thread.currentThread().sleep(1);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
				
		}
	}
 
	public void stop()
	{
		// running is not volatile, so the loop in run may not see this change.
		running = false;
		
	}
}
