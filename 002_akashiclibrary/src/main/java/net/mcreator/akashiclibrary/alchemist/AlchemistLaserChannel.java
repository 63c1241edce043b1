package net.mcreator.akashiclibrary.alchemist;

/** 입력 유지를 갱신으로 받아, 6틱 동안 갱신이 없으면 만료되는 연금술 광선 채널. */
public final class AlchemistLaserChannel {
    public static final int LEASE = 6; public static final int PULSE = 5;
    /** 레이저 피해에 곱하는 비율. */
    public static final float DAMAGE_FRACTION = 0.4F;

    public boolean holding;
    public long until, nextPulse, nextFrame;

    public AlchemistLaserChannel() {}
    /**
     * The cooldown only blocks starting a channel. A held channel refreshes regardless, and it
     * expires LEASE ticks after the last touch.
     */
    public boolean touch(long now, long cooldown) {
        if (!holding && now < cooldown) return false;
        // The first frame and pulse fire on the starting tick.
        if (!holding) { holding = true; nextFrame = nextPulse = now; }
        until = now + LEASE;
        return true;
    }
    public boolean expired(long now) { return holding && now >= until; }
    public boolean frame(long now) {
        if (!holding || expired(now) || now < nextFrame) return false;
        nextFrame = now + 2L; return true;
    }
    /**
     * Starting at tick 100, pulses fire at 100, 105, 110 and frames at 100, 102, 104.
     */
    public boolean pulse(long now) {
        if (!holding || expired(now) || now < nextPulse) return false;
        nextPulse = now + PULSE; return true;
    }
    public boolean stop() { boolean old = holding; holding = false; return old; }
}
