/*
 * Exposes a lookup to page script: an id string is matched against the item list, and the match is
 * posted to the owning MessageTableMix handler.
 */
package caltetec.android.view;

import android.os.Message;

import java.util.Iterator;
import java.util.List;

import caltetec.android.main.Item;

public class JavaScriptinterface {
	
	private  List<Item> listItem;
	 private MessageTableMix instance;
	
	public JavaScriptinterface()
	{
		System.out.println("-init");
	}
	public JavaScriptinterface(List<Item> listItem,MessageTableMix instance)
	{
		System.out.println("JavaScriptinterface---init");
		this.listItem = listItem;
		this.instance = instance;
	}

	/** Finds the item with the given id and posts it to the web view handler */
	public void showToast(String  id) {
		System.out.println("onclicke");
		Item itemTemp = null;
		Iterator<Item> it = listItem.iterator();
		while(it.hasNext()){
			itemTemp = it.next();
			if(id.equals(itemTemp.id + "")){
				break;
			}
			// Clearing itemTemp keeps it null when the loop ends with no match, so nothing is
			// posted.
			itemTemp = null;
		}

		if(itemTemp !=null){
			// The message has what 1 and carries the matched item.
			Message msg = instance.addWebViewHandler.obtainMessage(1, itemTemp);
			instance.addWebViewHandler.sendMessage(msg);
			
		}

	}


}
