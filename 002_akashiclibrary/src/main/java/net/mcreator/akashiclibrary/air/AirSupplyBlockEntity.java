package net.mcreator.akashiclibrary.air;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

// 무선 공기 보급기의 블록 엔티티. 회전 속도에 따라 초당 공기 예산을 만든다.
public final class AirSupplyBlockEntity extends KineticBlockEntity {
    /**
     * Random for a new machine. read() replaces it with the saved value, so links survive reloads.
     */
    private UUID identity = UUID.randomUUID();
    /**
     * Long.MIN_VALUE is never a real second, so the first available() call always refills.
     */
    private long budgetSecond = Long.MIN_VALUE;
    private int remaining;
    private long lastServerTick = Long.MIN_VALUE;

    public AirSupplyBlockEntity(BlockPos pos, BlockState state) { super(AirSupplyRegistry.TYPE.get(), pos, state); }

    @Override
    public void tick() {
        super.tick();
        // Recorded only on the server. If the chunk stops ticking, this value goes stale and
        // available() returns 0.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) this.lastServerTick = this.f_58857_.m_46467_();
    }

    public boolean interdimensional() { return this.m_58900_().m_61143_(AirSupplyBlock.DIMENSIONAL); }
    // 제트팩 연결이 이 보급기를 가리킬 때 쓰는 고유 ID.
    public UUID identity() { return this.identity; }

    // 고정 8 스트레스를 요구한다.
    @Override
    public float calculateStressApplied() {
        // Fixed load at any speed.
        this.lastStressApplied = 8f;
        return this.lastStressApplied;
    }

    // 보급기 ID를 함께 저장한다.
    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128362_("AirSupplyIdentity", this.identity);
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        if (tag.m_128403_("AirSupplyIdentity")) this.identity = tag.m_128342_("AirSupplyIdentity");
    }

    // 이번 초에 남은 공기 예산. 매 초 생산량으로 다시 채워지고, 서버 틱이 돌지 않으면 0이다.
    public int available() {
        int production = AirSupplyRules.production(this.getSpeed(), this.isOverStressed());
        if (production == 0 || this.f_58857_ == null || !AirSupplyRules.ticking(this.lastServerTick, this.f_58857_.m_46467_())) return 0;
        // Example: game time 1234 gives second 61, which refills once. Game time 1240 is second 62
        // and refills again.
        long second = this.f_58857_.m_46467_() / 20L;
        if (second != this.budgetSecond) { this.budgetSecond = second; this.remaining = production; }
        // Caps the leftover when production drops mid-second from a slowdown or overstress.
        this.remaining = Math.min(this.remaining, production);
        return this.remaining;
    }

    /**
     * Negative amounts are ignored. The budget never goes below zero.
     */
    public void consume(int air) { this.remaining = Math.max(0, this.remaining - Math.max(0, air)); }
}
