/*
 * Prints a message, then keeps overwriting the last console character with an asterisk until stop
 * clears the volatile running flag.
 */
package pwm;

class Spinner implements Runnable
{
	private volatile boolean running = true;
	
	
 
	public Spinner(String msg)
	{
		System.out.print(msg);
		
	}
 
	public void run()
	{
		while (running)
		{	
			System.out.print("\b*");
			try
			{
				Thread.sleep(1);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
				
		}
	}
 
	public void stop()
	{
		running = false;
		
	}
}
