/*
 * Callback that receives layout actions with an integer code, and close events.
 */
package caltetec.android.view;

public  interface LayoutListener {
	public void processLayoutAction(MMO2LayOut view,int action);
	
	public void processLayoutClose(MMO2LayOut cMMO2LayOut);

}
