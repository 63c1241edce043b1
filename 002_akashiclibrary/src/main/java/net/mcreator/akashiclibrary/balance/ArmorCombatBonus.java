/*
 * Scales damage dealt by players by an attack bonus from their worn armor, split into melee,
 * ranged and magic kinds. worn sums ArmorProgressionRules.attackPiece over matching pieces.
 * Projectiles and spell-summoned creatures get a per-kind snapshot of that sum in their persistent
 * data when they join or are summoned, so later hits can use the armor worn at launch. run and
 * runProjectile set a thread-local scope that damage reads to override the kind and snapshot for
 * hits dealt inside the action. damage multiplies the hurt amount by one plus the bonus, and
 * tooltip shows the per-piece percentage.
 */
package net.mcreator.akashiclibrary.balance;

import com.tacz.guns.entity.EntityKineticBullet;

import io.redspace.ironsspellbooks.api.events.SpellSummonEvent;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Locale;

import net.mcreator.akashiclibrary.integration.bows.LibraryBowStatEffects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ArmorCombatBonus {
	/**
	 * Kind names are the strings compared with ArmorProgressionRules.role and are used as suffixes
	 * of the per-kind snapshot keys.
	 */
	public enum Kind {
		MELEE, RANGED, MAGIC
	}

	private record Scope(Player player, Kind kind, Entity projectile) {
	}

	/**
	 * Holds the innermost active scope for the current thread; runProjectile saves the outer scope
	 * and restores it, so scopes nest.
	 */
	private static final ThreadLocal<Scope> CONTEXT = new ThreadLocal<>();
	private static final String TAG = "akashic_armor_damage_";

	/**
	 * Keeps the projectile of an enclosing scope only when that scope belongs to the same player;
	 * otherwise the new scope has no projectile, and damage falls back to the live armor sum.
	 */
	public static void run(Player p, Kind kind, Runnable action) {
		var s = CONTEXT.get();
		runProjectile(p, s != null && s.player() == p ? s.projectile() : null, kind, action);
	}

	public static void runProjectile(Player p, Entity projectile, Kind kind, Runnable action) {
		var s = CONTEXT.get();
		CONTEXT.set(new Scope(p, kind, projectile));
		try {
			action.run();
		} finally {
			// Restoring the previous scope, or clearing it at the outermost level, keeps an
			// exception in action from leaving a stale scope that would retag later hits on this
			// thread.
			if (s == null)
				CONTEXT.remove();
			else
				CONTEXT.set(s);
		}
	}

	/**
	 * Counts only armor-type slots that hold an ArmorItem whose own slot matches, so a piece in
	 * the wrong slot adds nothing, and blocked pieces add nothing either. Example: four matching
	 * pieces at attackPercent 20 give 4 × 20/400 = 0.2.
	 */
	public static double worn(Player p, Kind kind) {
		double t = 0;
		for (var s : EquipmentSlot.values())
			if (s.m_20743_() == EquipmentSlot.Type.ARMOR) {
				var st = p.m_6844_(s);
				if (st.m_41720_() instanceof ArmorItem i && i.m_40402_() == s && !LibraryBlockedArmor.blocked(st))
					t += ArmorProgressionRules.attackPiece(
							BuiltInRegistries.f_257033_.m_7981_(st.m_41720_()).toString(), kind.name());
			}
		return t;
	}

	private static void capture(Player p, Entity e) {
		// The first capture wins: once the owner key exists the snapshot is not refreshed, so
		// changing armor after launch does not alter that entity's bonus.
		if (e.getPersistentData().m_128403_(TAG + "owner"))
			return;
		e.getPersistentData().m_128362_(TAG + "owner", p.m_20148_());
		for (var k : Kind.values())
			e.getPersistentData().m_128347_(TAG + k, worn(p, k));
	}

	@SubscribeEvent
	public static void launch(EntityJoinLevelEvent e) {
		// Captures only projectiles whose m_19749_() is a Player, and only when m_5776_() is
		// false.
		if (!e.getLevel().m_5776_() && e.getEntity() instanceof Projectile j && j.m_19749_() instanceof Player p)
			capture(p, j);
	}

	@SubscribeEvent
	public static void summon(SpellSummonEvent<?> e) {
		if (e.getCaster() instanceof Player p && !p.m_9236_().m_5776_())
			capture(p, e.getCreature());
	}

	/**
	 * LOWEST priority applies the multiplier to the amount left by listeners at higher priorities.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void damage(LivingHurtEvent e) {
		if (e.getEntity().m_9236_().m_5776_())
			return;
		var source = e.getSource();
		// Gives the damage type id as a string, or an empty string when the holder has no key.
		String id = source.m_269150_().m_203543_().map(r -> r.m_135782_().toString()).orElse("");
		// Skips these sources, so thorns, material procs and attribute-mod damage are not boosted.
		if (id.contains("thorns") || id.contains("material_proc") || id.startsWith("attributeslib:")
				|| id.startsWith("apothic_attributes:") || id.startsWith("apotheosis_modern_ragnarok:"))
			return;
		var actor = source.m_7639_();
		var direct = source.m_7640_();
		var player = actor instanceof Player p ? p : null;
		Entity snapshot = null;
		// Spell sources are checked first, so a spell delivered by a projectile counts as MAGIC.
		Kind kind = source instanceof SpellDamageSource ? Kind.MAGIC
				: direct instanceof EntityKineticBullet || direct instanceof Projectile
						|| LibraryBowStatEffects.isBowSource(source) ? Kind.RANGED : Kind.MELEE;
		if (direct instanceof Projectile)
			snapshot = direct;
		// A creature with a snapshot and no player actor uses its own snapshot, and it always
		// counts as MAGIC however it hit.
		if (player == null && actor != null && actor.getPersistentData().m_128403_(TAG + "owner")) {
			snapshot = actor;
			kind = Kind.MAGIC;
		}
		var s = CONTEXT.get();
		// A scope for the same player overrides both kind and snapshot. A null scope projectile
		// clears any projectile snapshot, so the live armor sum is used.
		if (s != null && s.player() == player) {
			kind = s.kind();
			snapshot = s.projectile();
		}
		// Hits with neither a player actor nor a snapshot keep their amount.
		if (player == null && snapshot == null)
			return;
		double b;
		if (snapshot != null) {
			// Captures here when the snapshot entity was never captured on join; an entity
			// captured earlier keeps its stored values.
			if (player != null)
				capture(player, snapshot);
			b = snapshot.getPersistentData().m_128459_(TAG + kind);
		} else {
			b = worn(player, kind);
		}
		// Example: an amount of 10 with b = 0.2 becomes 12.
		e.setAmount((float) (e.getAmount() * (1 + b)));
	}

	@SubscribeEvent
	public static void tooltip(ItemTooltipEvent e) {
		var st = e.getItemStack();
		if (!(st.m_41720_() instanceof ArmorItem) || LibraryBlockedArmor.blocked(st))
			return;
		String id = BuiltInRegistries.f_257033_.m_7981_(st.m_41720_()).toString();
		// attackPercent covers a full set. Dividing by 4 gives one piece, and GENERAL pieces get
		// 65% because they count toward every kind. Example: 20 shows 5.00%, or 3.25% for GENERAL,
		// which matches attackPiece expressed as a percent.
		double t = ArmorProgressionRules.attackPercent(ArmorProgressionRules.stage(id));
		if (t == 0)
			return;
		String role = ArmorProgressionRules.role(id);
		t = t / 4 * (role.equals("GENERAL") ? .65 : 1);
		// Korean labels for melee, ranged and magic; GENERAL pieces get the label for all kinds.
		String label = switch (role) {
		case "MELEE" -> "근접";
		case "RANGED" -> "원거리";
		case "MAGIC" -> "마법";
		default -> "모든 계열";
		};
		e.getToolTip().add(Component.m_237113_(label + " 피해 +" + String.format(Locale.ROOT, "%.2f", t) + "% (착용 시)"));
	}
}
