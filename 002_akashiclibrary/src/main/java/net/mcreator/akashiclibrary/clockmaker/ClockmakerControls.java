/*
 * Turns a button mask from 0 to 3 into delayed single presses and a chord that raises one ultimate
 * per hold.
 */
package net.mcreator.akashiclibrary.clockmaker;

/** State machine for delayed single clicks and the two-button chord. */
public final class ClockmakerControls {
  private int mask;
  private long rightAt=-1L,singleAt;
  private boolean chordHeld,ultimate;

  /**
   * Masks outside 0..3 are ignored. Entering the chord cancels a pending right press, and presses
   * made from an empty mask become usable at now + 2.
   */
  public void input(int next, long now) {
    if(next<0||next>3) return;
    if(next==3){
      if(!chordHeld) ultimate=true;
      chordHeld=true; rightAt=-1L;
    } else if(next==0) {
      chordHeld=false;
    } else if(!chordHeld) {
      if(mask==0) singleAt=now+2;
      if(next==2&&(mask&2)==0) rightAt=now+2;
    }
    mask=next;
  }
  public boolean takeUltimate() { boolean value=ultimate; ultimate=false; return value; }
  public boolean takeRight(long now) { if(!chordHeld&&rightAt>=0&&now>=rightAt){rightAt=-1L;return true;} return false; }
  public boolean basic(long now) { return !chordHeld&&mask==1&&now>=singleAt; }
  public void reset() { mask=0; rightAt=-1L; singleAt=0; ultimate=chordHeld=false; }
}
