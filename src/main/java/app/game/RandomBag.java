/*
 * Draws items at random without replacement from a bag that holds every array element, and refills
 * the bag once it is empty, so each cycle returns every element once.
 */
package app.game;

import app.core.ItemList;
import app.core.PlatformService;

public class RandomBag<T> {
	public boolean refilling;
	public T[] items;
	public ItemList<T> bag;
	
	public RandomBag(T[] type) {
		refilling = false;
		items = type;
		refill();
	}
	
	public T next() {

		int index = PlatformService.randomInt(bag.size());
		T toReturn = bag.get(index);
	
		// Refilling right after the last removal keeps the bag non-empty for the next call.
		bag.removeAt(index);
		int size = bag.size();
		
	    if(size == 0) { //bag is empty
			refill();
		}
		
		return toReturn;
	}

	public final void refill() {
		if(bag == null){
			 bag = new ItemList<T>(items.length);
			 
			 for(int j=0;j<items.length;j++){
				 bag.add(items[j]);
			 }
		} else 
		for(int i = 0; i< items.length; i++) {
			bag.add(items[i]);	
		}
	}
	
	@Override
	public String toString() {
		return bag.toString();
	}

}
