/*
 * Registers /akashic_stat at permission level 2, with commands to set or add a configured stat and
 * to set or add bonus AP for one target player. The command is registered twice under the same
 * literal; Brigadier merges children that share a name, so both trees end up under one command.
 * Every change is followed by a stats sync payload sent to the target player. Stat ids are
 * suggested from LibraryStatConfigManager and are lower-cased before lookup.
 */
package net.mcreator.akashiclibrary.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryStatCommand {

	private LibraryStatCommand() {}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

		// The amount for set must be 0 or more; add accepts negative numbers.
		dispatcher.register(Commands.m_82127_("akashic_stat")
			.requires(source -> source.m_6761_(2))
			.then(Commands.m_82127_("set")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("stat", StringArgumentType.word())
						.suggests((ctx, builder) -> {
							// Suggests each configured definition's internal id.
							return SharedSuggestionProvider.m_82981_(
								LibraryStatConfigManager.getAll().stream().map(LibraryStatDefinition::getInternalId),
								builder
							);
						})
						.then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
							.executes(ctx -> {
								ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
								String stat = StringArgumentType.getString(ctx, "stat");
								int amount = IntegerArgumentType.getInteger(ctx, "amount");

								// An id that is unknown after lower-casing returns 0; the error
								// repeats the raw input.
								if (!setStat(player, stat, amount)) {
									ctx.getSource().m_81352_(Component.m_237113_("알 수 없는 스탯: " + stat));
									return 0;
								}

								// The success message echoes the id upper-cased.
								ctx.getSource().m_288197_(() -> Component.m_237113_(
									player.m_7755_().getString() + "의 " + stat.toUpperCase() + "을(를) " + amount + "으로 설정했습니다."
								), true);
								return 1;
							})
						)
					)
				)
			)
			.then(Commands.m_82127_("add")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("stat", StringArgumentType.word())
						.suggests((ctx, builder) -> {
							return SharedSuggestionProvider.m_82981_(
								LibraryStatConfigManager.getAll().stream().map(LibraryStatDefinition::getInternalId),
								builder
							);
						})
						.then(Commands.m_82129_("amount", IntegerArgumentType.integer())
							.executes(ctx -> {
								ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
								String stat = StringArgumentType.getString(ctx, "stat");
								int amount = IntegerArgumentType.getInteger(ctx, "amount");

								if (!addStat(player, stat, amount)) {
									ctx.getSource().m_81352_(Component.m_237113_("알 수 없는 스탯: " + stat));
									return 0;
								}

								ctx.getSource().m_288197_(() -> Component.m_237113_(
									player.m_7755_().getString() + "의 " + stat.toUpperCase() + "에 " + amount + "을(를) 추가했습니다."
								), true);
								return 1;
							})
						)
					)
				)
			)
		);

		// Second registration of the same literal; the "ap" branch joins the set/add branches
		// above.
		dispatcher.register(Commands.m_82127_("akashic_stat")
			.requires(source -> source.m_6761_(2))
			.then(Commands.m_82127_("ap")
				.then(Commands.m_82127_("set")
					.then(Commands.m_82129_("player", EntityArgument.m_91466_())
						.then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
							.executes(ctx -> {
								ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
								int amount = IntegerArgumentType.getInteger(ctx, "amount");
								LibraryStatsHelper.setBonusPoints(player, amount);
								// The sync is sent after the write, so the payload carries the new
								// value.
								PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));

								ctx.getSource().m_288197_(() -> Component.m_237113_(
									player.m_7755_().getString() + "의 Bonus AP를 " + amount + "으로 설정했습니다."
								), true);
								return 1;
							})
						)
					)
				)
				.then(Commands.m_82127_("add")
					.then(Commands.m_82129_("player", EntityArgument.m_91466_())
						.then(Commands.m_82129_("amount", IntegerArgumentType.integer())
							.executes(ctx -> {
								ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
								int amount = IntegerArgumentType.getInteger(ctx, "amount");
								LibraryStatsHelper.addBonusPoints(player, amount);
								PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));

								// Reads the value back from LibraryStatsHelper, so the message
								// shows the total now stored rather than the delta.
								int current = LibraryStatsHelper.getBonusPoints(player);
								ctx.getSource().m_288197_(() -> Component.m_237113_(
									player.m_7755_().getString() + "의 Bonus AP: " + current
								), true);
								return 1;
							})
						)
					)
				)
			)
		);
	}

	/**
	 * Uses Locale.ROOT so that "STR" and "str" resolve to the same id on every system locale. It
	 * validates against the config before writing anything.
	 */
	private static boolean setStat(ServerPlayer player, String statId, int value) {
		String id = statId.toLowerCase(Locale.ROOT);
		if (LibraryStatConfigManager.get(id) == null) return false;
		LibraryStatsHelper.setStatValue(player, id, value);
		PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));
		return true;
	}

	/**
	 * Reads the current value, adds the delta and writes the sum. Nothing here clamps it: 3 plus
	 * -5 passes -2 to setStatValue, and int overflow wraps.
	 */
	private static boolean addStat(ServerPlayer player, String statId, int delta) {
		String id = statId.toLowerCase(Locale.ROOT);
		if (LibraryStatConfigManager.get(id) == null) return false;
		int current = LibraryStatsHelper.getStatValue(player, id);
		LibraryStatsHelper.setStatValue(player, id, current + delta);
		PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));
		return true;
	}

}
