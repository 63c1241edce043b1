/*
 * Block entity for a merchant hub that keeps a UUID identity, a bitmask of unlocked shop types and
 * an optional legacy merchant UUID, and saves all three to its tag. refreshConditions recounts
 * through LibraryMerchantSystem, caches the counts and unlocks every type whose conditions are
 * ready. Only loading a tag without those bits clears an unlock.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LibraryMerchantPost extends BlockEntity {
	private UUID identity = UUID.randomUUID();
	private int unlockedShops;
	private UUID legacyMerchant;
	private long countedAt = Long.MIN_VALUE;
	private int[] counts;

	public LibraryMerchantPost(BlockPos pos, BlockState state) {
		super(LibraryMerchantRegistry.TYPE.get(), pos, state);
	}

	public UUID identity() { return identity; }
	public UUID legacyMerchant() { return legacyMerchant; }

	public void forgetLegacyMerchant() {
		if (legacyMerchant != null) {
			legacyMerchant = null;
			m_6596_();
		}
	}

	public boolean unlocked(int type) {
		// Bit number type of unlockedShops marks that type as unlocked; invalid types read as
		// locked, and unlock ignores them.
		return LibraryMerchantTypes.valid(type) && (unlockedShops & 1 << type) != 0;
	}

	public void unlock(int type) {
		if (LibraryMerchantTypes.valid(type) && !unlocked(type)) {
			unlockedShops |= 1 << type;
			m_6596_();
		}
	}

	// Recounts at most once every 20 ticks and unlocks every shop whose conditions are met
	public int[] refreshConditions(ServerLevel level) {
		long now = level.m_46467_();
		// A null cache forces the first recount, and game time running behind countedAt also
		// forces one.
		if (counts == null || now < countedAt || now - countedAt >= 20L) {
			counts = LibraryMerchantSystem.count(level, f_58858_);
			countedAt = now;
			for (int type = 0; type < LibraryMerchantTypes.NAMES.length; type++) {
				if (LibraryMerchantTypes.ready(type, counts)) {
					unlock(type);
				}
			}
		}
		// A copy is returned so callers cannot alter the cached counts.
		return counts.clone();
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128362_("HubIdentity", identity);
		tag.m_128405_("UnlockedShops", unlockedShops);
		if (legacyMerchant != null) {
			tag.m_128362_("Merchant", legacyMerchant);
		}
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		identity = tag.m_128403_("HubIdentity") ? tag.m_128342_("HubIdentity") : UUID.randomUUID();
		// Bits beyond the known type count are dropped; with three names the mask is 0b111.
		unlockedShops = tag.m_128451_("UnlockedShops") & (1 << LibraryMerchantTypes.NAMES.length) - 1;
		// A tag with an Unlocked flag and a valid MerchantType adds that single type to the mask.
		if (tag.m_128471_("Unlocked")) {
			int type = tag.m_128451_("MerchantType");
			if (LibraryMerchantTypes.valid(type)) {
				unlockedShops |= 1 << type;
			}
		}
		legacyMerchant = tag.m_128403_("Merchant") ? tag.m_128342_("Merchant") : null;
		// Clearing the cache makes the next refreshConditions call recount.
		counts = null;
		countedAt = Long.MIN_VALUE;
	}
}
