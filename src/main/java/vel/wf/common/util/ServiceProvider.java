/*
 * An empty class with only a no-argument constructor and no state.
 */
package vel.wf.common.util;

public class ServiceProvider {
	
	public ServiceProvider()
	{
		
	}
}
