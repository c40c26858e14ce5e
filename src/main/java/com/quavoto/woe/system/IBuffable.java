package com.quavoto.woe.system;

/**
 * Anything that can carry buffs: a buff adds itself to the target's list and removes itself from it.
 */
public interface IBuffable {
	BuffList getBuffList();
}
