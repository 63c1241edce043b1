/*
 * Prefixes a player's build title in gold, as "(title) ", to their chat display name and tab-list
 * name. The title comes from the protected build id, and id 0 means no title. A per-tick check
 * runs on ticks where f_19797_ is a multiple of 20 and compares the title with the last one
 * recorded in LAST. Only on a change does it ask the player to refresh both names, and those
 * refreshes re-enter the two format handlers. Login clears the record to force a refresh, and
 * logout drops it.
 */
package net.mcreator.akashiclibrary.profession;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBuildTitles {
	/**
	 * Weak keys let entries for discarded player objects be collected; logout also removes them
	 * explicitly.
	 */
	private static final Map<ServerPlayer, String> LAST = new WeakHashMap<>();
	private static final String[] TITLES = {"저거너트", "버서커", "스펠블레이드", "아크메이지", "건슬링거", "인챈터", "아스트로 매지션", "갬블러", "아처", "오르빗 앵커", "엔지니어", "배틀셰프",
			"해결사", "알케미스트", "앵글러", "어쌔신", "프리스트", "음유시인", "차원술사", "사신", "시계공"};

	public static String title(Player p) {
		int id = LibraryBuildProtection.current(p);
		return id == 0 ? "" : LibraryBuildProtection.name(id);
	}

	/**
	 * Recovers a title only when the text starts with "(" + one of TITLES + ") "; a null name or
	 * an unknown prefix yields "".
	 */
	public static String fromTab(Component name) {
		if (name == null) {
			return "";
		}
		String text = name.getString();
		for (String title : TITLES) {
			if (text.startsWith("(" + title + ") ")) {
				return title;
			}
		}
		return "";
	}

	/**
	 * Leaves the name untouched when it already carries this exact prefix, so repeated format
	 * events never stack titles.
	 */
	public static Component decorate(String title, Component name) {
		if (title.isEmpty()) {
			return name;
		}
		if (name.getString().startsWith("(" + title + ") ")) {
			return name;
		}
		return Component.m_237119_()
				.m_7220_(Component.m_237113_("(" + title + ") ").m_130940_(ChatFormatting.GOLD))
				.m_7220_(name.m_6881_());
	}

	/**
	 * LOWEST priority runs this after other handlers, so it decorates their final name.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void name(PlayerEvent.NameFormat e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			e.setDisplayname(decorate(title(p), e.getDisplayname()));
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void tab(PlayerEvent.TabListNameFormat e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) {
			return;
		}
		String title = title(p);
		if (title.isEmpty()) {
			return;
		}
		// A tab event with no display name set yet gets a base built through PlayerTeam.m_83348_,
		// so the title has something to prefix.
		Component base = e.getDisplayName();
		if (base == null) {
			base = PlayerTeam.m_83348_(p.m_5647_(), p.m_7755_());
		}
		e.setDisplayName(decorate(title, base));
	}

	public static void refresh(ServerPlayer p) {
		String title = title(p);
		// put returns the previous title, which is null on first sight and so always unequal, so a
		// new or changed title triggers one refresh.
		if (!title.equals(LAST.put(p, title))) {
			p.refreshDisplayName();
			p.refreshTabListName();
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END) {
			return;
		}
		if (!(e.player instanceof ServerPlayer p)) {
			return;
		}
		if (p.f_19797_ % 20 == 0) {
			refresh(p);
		}
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			LAST.remove(p);
			refresh(p);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			LAST.remove(p);
		}
	}
}
