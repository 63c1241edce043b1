/*
 * Client-side Forge handler that adds enhancement details to the tooltip of any item with a
 * positive extra level or a positive boss-bound level. It runs at LOWEST priority, after handlers
 * at higher priorities. For melee items it first rescales the damage lines already in the tooltip
 * through EnhancedDamageTooltip. It then adds coloured lines for the level, the multiplier and the
 * material credit. Lines for the boss level, levels over 70 and books are added only when they
 * apply.
 */
package net.mcreator.akashiclibrary.client.shop;

import java.util.List;
import java.util.Locale;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.mcreator.akashiclibrary.enhancement.EnhancementData;
import net.mcreator.akashiclibrary.enhancement.EnhancementMath;
import net.mcreator.akashiclibrary.enhancement.EnhancementProgression;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class EnhancementTooltip {
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void tooltip(ItemTooltipEvent event) {
		long level = EnhancementData.level(event.getItemStack());
		int bound = BossWeaponEnhancement.level(event.getItemStack());
		// Items with no positive extra or boss level keep their tooltip unchanged.
		if (level <= 0 && bound <= 0) return;
		boolean book = EnhancementData.kind(event.getItemStack()) == EnhancementMath.Kind.BOOK;
		List<Component> lines = event.getToolTip();
		// Only MELEE items get their damage lines rescaled. rewrite() does nothing if the
		// two-argument multiplier is not above 1.
		if (EnhancementData.kind(event.getItemStack()) == EnhancementMath.Kind.MELEE) EnhancedDamageTooltip.rewrite(lines, EnhancementProgression.multiplier(level, bound));
		lines.add(Component.m_237113_("[추가 강화 +" + level + "]").m_130940_(ChatFormatting.GOLD));
		// Locale.ROOT keeps '.' as the decimal mark, the value has three decimals, and %% prints a
		// literal percent sign.
		lines.add(Component.m_237113_(String.format(Locale.ROOT, book ? "주문력 ×%.3f · 강화당 +1%%p (단리)" : "피해량 ×%.3f · 강화당 ×1.04",
			EnhancementProgression.multiplier(EnhancementData.kind(event.getItemStack()), level, bound))).m_130940_(ChatFormatting.AQUA));
		if (bound > 0) lines.add(Component.m_237113_("보스 기본 강화 +" + bound + " · 이전 불가 · 추가 강화 가능").m_130940_(ChatFormatting.LIGHT_PURPLE));
		// This line appears only for levels above 70.
		if (level > 70) lines.add(Component.m_237113_("기존 초과 강화 보존: +70 이후 단계당 1%p 추가").m_130940_(ChatFormatting.GRAY));
		if (book) lines.add(Component.m_237113_("마법책 슬롯 착용 시 적용").m_130940_(ChatFormatting.YELLOW));
		lines.add(Component.m_237113_("이전 재료 포인트 보존: " + EnhancementData.credit(event.getItemStack())).m_130940_(ChatFormatting.GRAY));
	}
}
