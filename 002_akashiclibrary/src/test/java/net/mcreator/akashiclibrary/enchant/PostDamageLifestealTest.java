/*
 * Replays the post-damage step by hand and checks lifesteal against the health actually lost.
 * `afterHealth` measures the loss, caps it with `HealthLeechRules.actualLoss`, sets the new health
 * and posts `PostDamageEvent`. `HealthLeechRuntime` is expected to heal the attacker holding a
 * Health Leech III sword.
 */
package net.mcreator.akashiclibrary.enchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryLiving/PlayerPostDamageMixin do in place of actuallyHurt's setHealth (the stand-in
 * weaves no mixins): measure the loss, cap it with HealthLeechRules.actualLoss, set the health and
 * post PostDamageEvent; HealthLeechRuntime heals the attacker from the capped loss.
 */
class PostDamageLifestealTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The redirect's body, as both mixins have it. */
	private static void afterHealth(LivingEntity self, float health, DamageSource source) {
		// The measured loss can exceed current health; an overkill that sets health to -3 from 5
		// gives a loss of 8.
		float loss = self.m_21223_() - health;
		// Capped against the health there was before it is overwritten, which is why this comes
		// before the set on the next line.
		float actual = HealthLeechRules.actualLoss(self.m_21223_(), loss);
		self.m_21153_(health);
		if (!self.m_9236_().m_5776_())
			MinecraftForge.EVENT_BUS.post(new PostDamageEvent(self, source, loss, actual));
	}

	@Test
	void overkillHitHealsFromTheHealthActuallyLost() {
		ServerPlayer player = host.player();
		ItemStack sword = new ItemStack(Items.f_42425_);
		ListTag enchantments = new ListTag();
		enchantments.add(EnchantmentHelper.entry(HealthLeechEnchantment.HEALTH_LEECH.get(), 3));
		sword.m_41784_().m_128365_("Enchantments", enchantments);
		player.m_21008_(InteractionHand.MAIN_HAND, sword);
		// The player starts at 10 so any heal is visible below maximum health.
		player.m_21153_(10F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(target);
		// Only 5 health is left, so the 8-damage hit below is an overkill.
		target.m_21153_(5F);

		// An 8-damage melee hit on 5 hp: the mixin measures 8, only 5 is lost, level 3 heals 30%.
		afterHealth(target, 5F - 8F, host.level().m_269111_().m_269075_(player));
		// 10 + 0.30 × 5 = 11.5; healing from the uncapped 8 would give 12.4 and fail this check.
		assertEquals(11.5F, player.m_21223_(), 1e-4F);
	}
}
