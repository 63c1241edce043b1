// Stand-in for Minecraft 1.20.1 in this project: an item stack lying in the world, with its pickup delay.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity implements TraceableEntity {
	private static final int INFINITE_PICKUP_DELAY = 32767;
	private ItemStack item = ItemStack.f_41583_;
	private int age;
	private int pickupDelay;
	private UUID thrower;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.f_20461_, level);
		this.m_6034_(x, y, z);
		this.m_146922_(this.f_19796_.m_188501_() * 360.0F);
		this.m_20334_(this.f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, this.f_19796_.m_188500_() * 0.2D - 0.1D);
		this.m_32045_(stack);
	}

	public ItemStack m_32055_() {
		return item;
	}

	public void m_32045_(ItemStack stack) {
		this.item = stack;
	}

	public void m_32010_(int ticks) {
		this.pickupDelay = ticks;
	}

	public void m_32061_() {
		this.pickupDelay = 0;
	}

	public boolean m_32063_() {
		return pickupDelay > 0;
	}

	/** The player picks the stack up into the inventory once the pickup delay is over. */
	@Override
	public void m_6123_(net.minecraft.world.entity.player.Player player) {
		if (this.m_9236_().f_46443_ || pickupDelay > 0 || item.m_41619_())
			return;
		// Unlike Minecraft, there is no owner check, pickup animation, stats or Forge pickup event
		// here.
		int before = item.m_41613_();
		if (player.m_150109_().m_36054_(item) || item.m_41613_() < before) {
			if (item.m_41619_())
				this.m_146870_();
		}
	}

	public void m_266426_(UUID thrower) {
		this.thrower = thrower;
	}

	@Override
	public Entity m_19749_() {
		return thrower != null && this.m_9236_() instanceof net.minecraft.server.level.ServerLevel server ? server.m_8791_(thrower) : null;
	}

	@Override
	public void m_8119_() {
		// Unlike Minecraft, there is no gravity, movement or merging with nearby stacks here.
		super.m_8119_();
		if (item.m_41619_()) {
			this.m_146870_();
			return;
		}
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY)
			pickupDelay--;
		// The life is always 6000 ticks here, while Forge takes each item's lifespan and Minecraft
		// never despawns an item whose age is -32768.
		if (++age >= 6000 && !this.m_9236_().f_46443_)
			this.m_146870_();
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128376_("Age", (short) age);
		tag.m_128376_("PickupDelay", (short) pickupDelay);
		if (thrower != null)
			tag.m_128362_("Thrower", thrower);
		if (!item.m_41619_())
			tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		this.age = tag.m_128448_("Age");
		if (tag.m_128441_("PickupDelay"))
			this.pickupDelay = tag.m_128448_("PickupDelay");
		if (tag.m_128403_("Thrower"))
			this.thrower = tag.m_128342_("Thrower");
		this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
		if (item.m_41619_())
			this.m_146870_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}
}
