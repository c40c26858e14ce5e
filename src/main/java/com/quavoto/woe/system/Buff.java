/*
 * Timed effect attached to an IBuffable; the constructor adds it to the target's buff list, so the
 * target must be non-null. Each tick runs the lifecycle: onStart on the first enabled, unpaused
 * tick, then onTick while time remains, then onEnd once time is used up. When freeOnEnd is set,
 * the buff is also removed from the target's list. Subclasses override the empty hooks.
 */
package com.quavoto.woe.system;

public class Buff {
	private boolean enabled=true;
	private boolean started=false;
	private boolean ended=false;
	
	protected boolean freeOnEnd=true;
	protected float time=0;
	
	private String name;
	protected IBuffable target=null;

	public Buff(String name,IBuffable target) {
		this.name=name;
		this.target=target;
		
		target.getBuffList().add(this);
	}
	
	public float getTime() {
		return time;
	}
	
	public void setTime(float time) {
		this.time=time;
	}
	
	public String getName() {
		return this.name;
	}
	
	public IBuffable getTarget() {
		return this.target;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean value) {
		this.enabled=value;
	}
	
	public void remove() {
		this.onEnd();
		
		if (this.target!=null)
			this.target.getBuffList().remove(this);
	}
	
	public final void tick(float delta) {
		
		// The end check comes before the countdown, so a buff whose time drops to zero or below
		// ends on the following tick.
		if ((this.time<=0) && !ended) {
			ended=true;
			if (freeOnEnd) {
				remove();
			} else {
				this.onEnd();
			}			
		}
		
		if (this.enabled && !GameClass.isPause()) {
			
			if (!this.started) {
				started=true;
				this.onStart();
			}
			
			if (this.time>0) {
				this.time -= delta;
				this.onTick(delta);
			}
		}
	}
		
	public void inc() { 
		
	};

	public void onStart() { 
		
	}
	
	public void onEnd() { 
		
	}
	
	public void onTick(float delta) { 
		
	}
}
