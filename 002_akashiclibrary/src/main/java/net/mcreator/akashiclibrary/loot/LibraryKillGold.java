/*
 * Pays gold to the player who killed a mob, at lowest priority so the other drop handlers have
 * already run. Only a non-spectator, non-fake player resolved by VendingBossProgress.killer is
 * paid. KillGoldMath turns boss status, the neutral and hostile classification, m_21233_ and the
 * player's current gold balance into the amount.
 */
package net.mcreator.akashiclibrary.loot;

import net.mcreator.akashiclibrary.content.LibraryCustomMonsterEntity;
import net.mcreator.akashiclibrary.integration.IceFireBalance;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryKillGold {
	/**
	 * Persistent flag set before paying, even when the amount is zero, so any later drops event
	 * for the same entity pays nothing.
	 */
	private static final String PAID = "akashic_kill_gold_paid";

	private LibraryKillGold() {
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void drops(LivingDropsEvent event) {
		LivingEntity entity = event.getEntity();
		if (IceFireBalance.excluded(entity))
			return;
		if (!(entity instanceof Mob) || entity.m_9236_().m_5776_() || event.isCanceled()
				|| !entity.m_9236_().m_46469_().m_46207_(GameRules.f_46135_)
				|| entity.getPersistentData().m_128471_(PAID))
			return;
		ServerPlayer player = VendingBossProgress.killer(event.getSource(), entity);
		if (player == null || player.m_5833_() || player instanceof FakePlayer)
			return;
		boolean neutral = entity instanceof NeutralMob, hostile = entity instanceof Enemy || entity.m_6095_().m_20674_() == MobCategory.MONSTER;
		if (entity instanceof LibraryCustomMonsterEntity custom) {
			// Custom monsters classify themselves: neutral excludes hostile, and a peaceful one is
			// neither.
			neutral = custom.isNeutralForRewards(); hostile = !custom.isPeacefulForRewards() && !neutral;
		}
		int percent = KillGoldMath.percent(LibraryBossRewards.isBossForGold(entity), neutral, hostile);
		long reward = KillGoldMath.amount(entity.m_21233_(), percent, LibraryShopEconomy.balance(player, "gold"));
		entity.getPersistentData().m_128379_(PAID, true);
		if (reward > 0)
			LibraryShopEconomy.add(player, "gold", reward);
	}
}
