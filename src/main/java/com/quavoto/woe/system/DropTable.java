/*
 * Randomly picks a pickup item to spawn at the given position, or returns null for no drop.
 */
package com.quavoto.woe.system;

import com.quavoto.woe.items.ItemECAdd;
import com.quavoto.woe.items.ItemEPAdd;
import com.quavoto.woe.items.ItemHCAdd;
import com.quavoto.woe.items.ItemHPAdd;
import com.quavoto.woe.objects.Item;

public class DropTable {
	public static Item getItem(float x, float y) {
		return getItem(x, y, 1.0f);
	}
	
	public static Item getItem(float x, float y, float drop_percent) {
		Item item= null; 

		// Dividing by drop_percent scales the odds. At 1.0 the chances are HP 20%, EP 20%, EC 5%,
		// HC 5% and no drop 50%. At 2.0, rnd stays below 0.5, so an item always drops.
		double rnd=Math.random()/drop_percent;
		
		if (rnd<=0.2)
	   	{
	   		item=new ItemHPAdd(x, y);
	   	} else if (rnd<=0.4)
	    {
	    	item=new ItemEPAdd(x,y);
	    } else if (rnd<=0.45)
	    {
	    	item=new ItemECAdd(x, y);
	    } else if (rnd<=0.5)
	    {
	    	item=new ItemHCAdd(x, y);
	    }
		
		return item;
	}
}
