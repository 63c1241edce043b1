package net.mcreator.akashiclibrary.enchant;

/** Tracks whether an attack begun on a target was confirmed by a successful hit with a finite,
 * positive amount on that same target.
 */
public final class RegisteredImpact<T>{private T target;private boolean accepted;
	public void begin(T target){this.target=target;accepted=false;}
	/**
	 * Only a successful hit on the same instance given to begin, with a finite, positive amount,
	 * confirms it. Calls before begin do nothing.
	 */
	public void record(T target,float amount,boolean succeeded){if(this.target==null||target!=this.target||!Float.isFinite(amount)||amount<=0||!succeeded)return;accepted=true;}
	/**
	 * Resets both fields, so every begin needs its own finish.
	 */
	public boolean finish(){boolean result=accepted;target=null;accepted=false;return result;}}
