package com.quavoto.woe.system;

import java.util.ArrayList;

public class BuffList extends ArrayList<Buff>  {

	private static final long serialVersionUID = -1975565571713038298L;
	
	/**
	 * Indexed loop from the end, because a buff's tick may remove it from this list, and a removal
	 * then shifts only buffs that have already ticked.
	 */
	public void tick(float delta) {
		for(int idx=this.size()-1; idx>=0; idx--) {
			this.get(idx).tick(delta);
		}
	}

	public Buff get(String name) {
		Buff buff;

		// Stops at the first buff with negative time: that buff is removed and null is returned,
		// even if a later buff matches.
		for(int idx=0; idx<this.size(); idx++) {
			buff=this.get(idx);
			
			if ((buff.getTime()<0)) {
				buff.remove();
				return null;
			}
			
			if (buff.getName().equals(name)) return buff;
		}
		
		return null;
	}

	@Override
	public void clear() {
		// Every buff gets onEnd here before the list is emptied.
		for(int idx=0; idx<this.size(); idx++) {
			Buff buff=this.get(idx);			
			buff.setEnabled(false);
			buff.onEnd();
		}
		
		super.clear();
	}	
}
