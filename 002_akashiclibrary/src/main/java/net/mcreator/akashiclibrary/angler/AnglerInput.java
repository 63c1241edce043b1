package net.mcreator.akashiclibrary.angler;

public final class AnglerInput {
    private int previous,pending; private long due,next; private boolean chord;
    public void clear(){ previous=pending=0; due=next=0; chord=false; }
    // Returns 1 for attack, 3 for use, 9 for both together; new presses wait two ticks so a chord can form
    public int update(boolean attack,boolean use,long tick){ int mask=(attack?1:0)|(use?2:0); if(chord){ if(mask==0) clear(); previous=mask; return 0; } if(mask==3){ chord=true; pending=0; previous=mask; return 9; } if((mask&~previous)!=0){ pending=mask; due=tick+2; } previous=mask; if(pending!=0&&tick>=due){ int action=pending==1?1:3; pending=0; next=tick+1; return action; } if(mask==1&&pending==0&&tick>=next){ next=tick+1; return 1; } return 0; }
}
