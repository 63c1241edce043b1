/*
 * Runs a two-step operator command that resets the End dimension. prepare stores one confirmation
 * per server, holding a random code tied to the caller. confirm checks that code, moves every End
 * player to the overworld spawn area, and writes a pending marker through EndResetFiles. At the
 * next server start, beforeStart applies the pending reset before levels load and records the
 * latest reset id in LAST. While a reset is pending, travel into the End is cancelled. At login, a
 * player still in the End is moved to the overworld if that player has not seen the latest reset
 * id or a reset is pending; the id is stored in persistent data and copied across clones.
 */
package net.mcreator.akashiclibrary.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.FutureDrillTransport;
import net.mcreator.akashiclibrary.worldreset.EndResetConfirmation;
import net.mcreator.akashiclibrary.worldreset.EndResetFiles;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryEndResetCommand {

	/**
	 * Persistent-data key that holds the last reset id already handled for a player; login
	 * compares it with LAST.
	 */
	private static final String SEEN = "akashic_library_end_reset_seen";

	/**
	 * Holds one confirmation per server, so a new prepare replaces the earlier code. The keys are
	 * weak, and stopped() also removes the entry directly.
	 */
	private static final Map<MinecraftServer, EndResetConfirmation> CONFIRMATIONS = new WeakHashMap<>();

	/**
	 * Latest reset id read at server start; login does nothing with it when it is empty.
	 */
	private static final Map<MinecraftServer, String> LAST = new WeakHashMap<>();

	private static Path root(MinecraftServer server) {
		return server.m_129843_(LevelResource.f_78182_);
	}

	/**
	 * Binds a confirmation to its issuer: a player's UUID, or "console:" plus the source name
	 * otherwise. Because confirm compares this value, a code shown to one operator does not work
	 * when another runs it.
	 */
	private static String actor(CommandSourceStack source) {
		return source.m_81373_() instanceof ServerPlayer player ? player.m_20148_().toString() : "console:" + source.m_81368_();
	}

	@SubscribeEvent
	public static void register(RegisterCommandsEvent event) {
		// The bare command and "prepare" both run prepare; confirm reads its code as a single
		// word.
		event.getDispatcher().register(Commands.m_82127_("akashic_end_reset").requires(source -> source.m_6761_(4))
				.executes(context -> prepare(context.getSource())).then(Commands.m_82127_("prepare")
						.executes(context -> prepare(context.getSource())))
				.then(Commands.m_82127_("confirm").then(Commands.m_82129_("code", StringArgumentType.word())
						.executes(context -> confirm(context.getSource(),
								StringArgumentType.getString(context, "code")))))
				.then(Commands.m_82127_("status").executes(context -> status(context.getSource())))
				.then(Commands.m_82127_("cancel").executes(context -> cancel(context.getSource()))));
	}

	private static int prepare(CommandSourceStack source) {
		// No new code is issued while a reset is scheduled, which leaves status and cancel as the
		// only actions.
		if (EndResetFiles.pending(root(source.m_81377_()))) {
			source.m_81352_(Component.m_237113_("엔드 초기화가 이미 예약되어 있습니다. status / cancel을 사용하세요."));
			return 0;
		}
		// A UUID string is laid out 8-4-4-4-12, so the substring is exactly the first group of 8
		// hex digits, for example "3f2a9c1d". It has no hyphen, so it parses as one word argument.
		String code = UUID.randomUUID().toString().substring(0, 8);
		CONFIRMATIONS.put(source.m_81377_(), new EndResetConfirmation(actor(source), code, System.currentTimeMillis()));
		source.m_288197_(
				() -> Component.m_237113_(
						"엔드의 건축물·상자·엔티티·드래곤 진행을 초기화합니다. 기존 DIM1과 월드 메타데이터는 외부에 백업합니다. 오버월드·네더·인벤토리·도감·스탯은 유지합니다."),
				false);
		source.m_288197_(
				() -> Component.m_237113_(
						"확인하면 엔드 플레이어를 오버월드로 이동시키고 다음 서버 시작 전에 초기화합니다. 자동 종료하지 않습니다. 싱글은 월드에서 나갔다 다시 들어오세요."),
				false);
		// The click fills the command into chat instead of running it, so the operator still has
		// to send it on purpose.
		source.m_288197_(() -> Component.m_237113_("120초 안에 확인: /akashic_end_reset confirm " + code).m_130938_(
				style -> style.m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/akashic_end_reset confirm " + code))),
				false);
		return 1;
	}

	/**
	 * Walks square rings of radius 0 to 16 around the overworld spawn, which covers up to 33×33 =
	 * 1089 columns. A column is skipped when its height-map top is at or below the minimum height
	 * or within 2 of the maximum, or when the block beneath is not sturdy on its upper face or
	 * holds fluid. The column is accepted only if a standing-pose box centred on it lies inside
	 * the world border and collides with nothing. If every column fails, this throws.
	 */
	private static Vec3 safeSpawn(ServerLevel overworld, ServerPlayer player) {
		BlockPos spawn = overworld.m_220360_();
		// 스폰 지점에서 바깥쪽 고리 순서로 탐색
		for (int radius = 0; radius <= 16; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// Keeps only the ring's edge; for example, radius 1 gives the 8 cells around
					// the centre, and radius 0 gives the spawn column itself.
					if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
						continue;
					}
					int x = spawn.m_123341_() + dx;
					int z = spawn.m_123343_() + dz;
					int y = overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
					if (y <= overworld.m_141937_() || y + 2 >= overworld.m_151558_()) {
						continue;
					}
					BlockPos floor = new BlockPos(x, y - 1, z);
					if (!overworld.m_8055_(floor).m_60783_(overworld, floor, Direction.UP)
							|| !overworld.m_6425_(floor).m_76178_()) {
						continue;
					}
					Vec3 destination = new Vec3(x + 0.5D, y, z + 0.5D);
					AABB standing = player.m_6972_(Pose.STANDING).m_20393_(destination);
					if (overworld.m_6857_().m_61935_(standing)
							&& overworld.m_45756_(player, standing)) {
						return destination;
					}
				}
			}
		}
		throw new IllegalStateException("오버월드 스폰 주변에 안전한 이동 지점이 없습니다.");
	}

	/**
	 * First detaches the player from FutureDrillTransport, then dismounts them, then teleports. It
	 * throws if the player is still a passenger or the teleport reports failure. Motion and fall
	 * distance are zeroed so the player lands without keeping their momentum.
	 */
	private static void movePlayer(ServerPlayer player, ServerLevel overworld, Vec3 destination) {
		FutureDrillTransport.detach(player);
		player.m_8127_();
		if (player.m_20159_() || !player.m_264318_(
				overworld, destination.f_82479_, destination.f_82480_, destination.f_82481_,
				Set.of(), player.m_146908_(), player.m_146909_())) {
			throw new IllegalStateException("플레이어 안전 이동 실패: " + player.m_36316_().getName());
		}
		player.m_20256_(Vec3.f_82478_);
		player.f_19789_ = 0F;
	}

	/**
	 * Every destination is computed before anyone is moved, so a player with no safe spot makes
	 * safeSpawn throw while all players are still in place. The player list is copied because each
	 * move changes the End's own list during the loop.
	 */
	private static void evacuate(MinecraftServer server) {
		ServerLevel end = server.m_129880_(Level.f_46430_);
		if (end == null) {
			return;
		}
		ServerLevel overworld = server.m_129783_();
		Map<ServerPlayer, Vec3> destinations = new LinkedHashMap<>();
		for (ServerPlayer player : List.copyOf(end.m_6907_())) {
			destinations.put(player, safeSpawn(overworld, player));
		}
		for (Map.Entry<ServerPlayer, Vec3> entry : destinations.entrySet()) {
			movePlayer(entry.getKey(), overworld, entry.getValue());
		}
	}

	/**
	 * Steps run in this order: check the code, check that nothing is pending, evacuate, schedule,
	 * then drop the confirmation. If any step fails, the confirmation stays stored, and the same
	 * code can be tried again as long as accepts still allows it.
	 */
	private static int confirm(CommandSourceStack source, String code) {
		MinecraftServer server = source.m_81377_();
		EndResetConfirmation confirmation = CONFIRMATIONS.get(server);
		if (confirmation == null
				|| !confirmation.accepts(actor(source), code, System.currentTimeMillis())) {
			source.m_81352_(Component.m_237113_("확인 코드가 다르거나 만료되었습니다. /akashic_end_reset을 다시 실행하세요."));
			return 0;
		}
		if (EndResetFiles.pending(root(server))) {
			source.m_81352_(Component.m_237113_("이미 예약되어 있습니다."));
			return 0;
		}
		try {
			// 모든 이주가 성공한 뒤에만 pending 생성 + 메모리 확인 폐기
			evacuate(server);
			EndResetFiles.schedule(root(server),
					server.m_129910_().m_246337_().m_245499_(), actor(source));
			CONFIRMATIONS.remove(server);
			source.m_288197_(
					() -> Component.m_237113_(
							"엔드 초기화 예약 완료. 엔드 입장을 잠갔습니다. 서버를 정상 종료 후 다시 시작하세요. 재시작 전에는 cancel로 취소할 수 있습니다."),
					false);
			return 1;
		} catch (Exception exception) {
			source.m_81352_(Component.m_237113_("초기화 예약 실패: " + exception.getMessage()));
			return 0;
		}
	}

	private static int status(CommandSourceStack source) {
		source.m_288197_(
				() -> Component.m_237113_(EndResetFiles.pending(root(source.m_81377_()))
						? "엔드 초기화 예약 중 · 다음 서버 시작 전에 처리 · /akashic_end_reset cancel 로 취소"
						: "예약된 엔드 초기화가 없습니다."),
				false);
		return 1;
	}

	/**
	 * Also clears any stored confirmation. When EndResetFiles.cancel returns null, nothing was
	 * scheduled.
	 */
	private static int cancel(CommandSourceStack source) {
		try {
			Path cancelled = EndResetFiles.cancel(root(source.m_81377_()));
			CONFIRMATIONS.remove(source.m_81377_());
			source.m_288197_(
					() -> Component.m_237113_(cancelled == null
							? "예약된 초기화가 없습니다."
							: "엔드 초기화 예약을 취소했습니다. 기존 엔드는 유지됩니다."),
					false);
			return 1;
		} catch (Exception exception) {
			source.m_81352_(Component.m_237113_("예약 취소 실패: " + exception.getMessage()));
			return 0;
		}
	}

	/**
	 * Runs before any level loads. Dragon-fight data is replaced only when applyBeforeLevels
	 * returns a result. LAST is refreshed on every start, so at login players saved in the End
	 * before the latest reset can be spotted. Any failure is thrown again, which stops the server
	 * from starting.
	 */
	@SubscribeEvent
	public static void beforeStart(ServerAboutToStartEvent event) {
		MinecraftServer server = event.getServer();
		try {
			Optional<EndResetFiles.Result> result = EndResetFiles.applyBeforeLevels(
					root(server), server.m_129910_().m_246337_().m_245499_());
			if (result.isPresent()) {
				server.m_129910_().m_5915_(EndDragonFight.Data.f_289709_);
				AkashicLibraryMod.LOGGER.info(
						"End reset completed before level loading; backup: {}",
						result.get().backup());
			}
			LAST.put(server, EndResetFiles.latestResetId(root(server)));
		} catch (Exception exception) {
			// 실패 시 예외를 던져 서버 시작을 중단한다.
			throw new IllegalStateException(
					"Pending End reset failed safely; preserve the pending file/backups and inspect before restarting",
					exception);
		}
	}

	@SubscribeEvent
	public static void travel(EntityTravelToDimensionEvent event) {
		// Only players are blocked, and only while a reset is pending. The notice is sent with the
		// overlay flag set.
		if (event.getEntity() instanceof ServerPlayer player
				&& event.getDimension().equals(Level.f_46430_)
				&& EndResetFiles.pending(root(player.m_20194_()))) {
			event.setCanceled(true);
			player.m_5661_(Component.m_237113_("엔드 초기화 예약 중이라 입장이 잠겨 있습니다."), true);
		}
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		String id = LAST.getOrDefault(player.m_20194_(), "");
		// A player with a stored id differing from LAST counts as unseen. For example, with LAST
		// "r2" and a stored "r1", a login inside the End triggers the move.
		boolean unseen = !id.isEmpty()
				&& !id.equals(player.getPersistentData().m_128461_(SEEN));
		if ((player.m_9236_().m_46472_().equals(Level.f_46430_)
				&& (unseen || EndResetFiles.pending(root(player.m_20194_()))))) {
			try {
				movePlayer(player, player.m_20194_().m_129783_(),
						safeSpawn(player.m_20194_().m_129783_(), player));
				player.m_5661_(Component.m_237113_("엔드 초기화로 오버월드 스폰에 안전하게 복귀했습니다."), false);
			} catch (Exception exception) {
				// Disconnects the player and returns before SEEN is written, so the move is tried
				// again at the next login.
				player.f_8906_.m_9942_(Component.m_237113_("엔드 초기화 후 안전 복귀 실패. 관리자에게 문의하세요."));
				return;
			}
		}
		// Stored for every player, including those outside the End, so later logins for the same
		// reset do not move them.
		if (!id.isEmpty()) {
			player.getPersistentData().m_128359_(SEEN, id);
		}
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone event) {
		// Copies the seen id onto the replacement player entity so it is not lost on respawn.
		String id = event.getOriginal().getPersistentData().m_128461_(SEEN);
		if (!id.isEmpty()) {
			event.getEntity().getPersistentData().m_128359_(SEEN, id);
		}
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		CONFIRMATIONS.remove(event.getServer());
		LAST.remove(event.getServer());
	}

	private LibraryEndResetCommand() {
	}
}
