/*
 * Carries out an End reset in two steps across server restarts, using a JSON marker in the world
 * folder as a journal. schedule writes the marker in phase scheduled. applyBeforeLevels, given the
 * world seed, moves DIM1 into a backup directory beside the world, copies level.dat, removes
 * DragonFight from level.dat, records the request as the last reset, and finally moves the marker
 * into the backup as a receipt. A run that is cut short can be repeated, because the move is
 * skipped once DIM1 already sits in the backup. Each path it touches is refused if it is itself a
 * symbolic link.
 */
package net.mcreator.akashiclibrary.worldreset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Fail-closed file journal that moves DIM1 into a backup and clears the dragon fight data. */
public final class EndResetFiles {
	public static final String MARKER = "akashic_end_reset.pending.json";
	public static final String LAST = "akashic_end_reset.last.json";
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

	public record Request(int version, String id, long seed, long createdAt, String actor, String phase) {}
	public record Result(Path backup, boolean hadEnd) {}

	/**
	 * The world directory must exist; later checks compare paths against this resolved real root.
	 */
	private static Path root(Path world) throws IOException { return world.toAbsolutePath().normalize().toRealPath(); }
	/**
	 * Checks only the final path element, not its parent directories.
	 */
	private static void ordinary(Path path) throws IOException { if (Files.isSymbolicLink(path)) throw new IOException("Refusing symbolic link: " + path); }
	private static Path dimension(Path world) throws IOException {
		Path end = world.resolve("DIM1").normalize();
		// DIM1 must be a direct child of the world and, if it exists, a directory whose real path
		// equals its normal path, so the move cannot be redirected elsewhere.
		if (!end.getParent().equals(world) || !end.getFileName().toString().equals("DIM1")) throw new IOException("Unexpected End path");
		ordinary(end);
		if (Files.exists(end) && (!Files.isDirectory(end) || !end.toRealPath().equals(end) || !end.toRealPath().getParent().equals(world))) throw new IOException("End is outside the world");
		return end;
	}
	private static Request read(Path marker) throws IOException {
		ordinary(marker);
		try {
			Request request = JSON.fromJson(Files.readString(marker, StandardCharsets.UTF_8), Request.class);
			// Accepts only version 1, an id that comes back unchanged from UUID parsing, and phase
			// scheduled or moved. A null phase makes Set.contains throw, which the catch turns
			// into the same IOException.
			if (request == null || request.version() != 1 || request.id() == null || !UUID.fromString(request.id()).toString().equals(request.id()) || !Set.of("scheduled", "moved").contains(request.phase())) throw new IOException("Invalid reset request");
			return request;
		} catch (RuntimeException e) { throw new IOException("Invalid reset request", e); }
	}
	private static void move(Path source, Path target, boolean replace) throws IOException {
		try {
			if (replace) Files.move(source, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
			else Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException e) {
			if (replace) Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
			else Files.move(source, target);
		}
	}
	private static void write(Path path, Request request, boolean replace) throws IOException {
		ordinary(path);
		// CREATE_NEW with a random temp name never overwrites a file. The finished file then takes
		// the target's place in one move, and with replace false that move fails if the target
		// exists.
		Path temp = path.resolveSibling(path.getFileName() + "." + UUID.randomUUID() + ".tmp");
		Files.writeString(temp, JSON.toJson(request), StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
		move(temp, path, replace);
	}
	public static boolean pending(Path world) { return Files.exists(world.toAbsolutePath().normalize().resolve(MARKER)); }
	public static void schedule(Path world, long seed, String actor) throws IOException {
		world = root(world); dimension(world);
		Path marker = world.resolve(MARKER);
		// The check gives a clear message, and the non-replacing write also fails if a marker
		// appears in between.
		if (Files.exists(marker)) throw new IOException("An End reset is already scheduled");
		write(marker, new Request(1, UUID.randomUUID().toString(), seed, System.currentTimeMillis(), actor, "scheduled"), false);
	}
	private static Path backup(Path world, String id) throws IOException {
		Path parent = world.getParent();
		if (parent == null) throw new IOException("World has no parent");
		Path result = parent;
		// Builds parent/akashic-end-backups/world name/id one level at a time, creating missing
		// directories. It rejects any level that is not a directory, resolves elsewhere, leaves
		// the parent, or lies inside the world.
		for (String part : List.of("akashic-end-backups", world.getFileName().toString(), id)) {
			result = result.resolve(part); ordinary(result);
			if (!Files.exists(result)) Files.createDirectory(result);
			if (!Files.isDirectory(result) || !result.toRealPath().equals(result.toAbsolutePath().normalize()) || !result.toRealPath().startsWith(parent) || result.toRealPath().startsWith(world)) throw new IOException("Unsafe backup path");
		}
		return result;
	}
	private static void copyMetadata(Path world, Path backup) throws IOException {
		for (String name : List.of("level.dat", "level.dat_old")) {
			Path source = world.resolve(name), target = backup.resolve(name);
			ordinary(source); ordinary(target);
			// Existing copies are kept, so a repeated run leaves the first level.dat, taken before
			// DragonFight was removed, in the backup.
			if (Files.exists(source) && !Files.exists(target)) Files.copy(source, target, StandardCopyOption.COPY_ATTRIBUTES);
		}
	}
	private static void resetDragonMetadata(Path world) throws IOException {
		Path level = world.resolve("level.dat");
		ordinary(level);
		CompoundTag tag = NbtIo.m_128937_(level.toFile());
		if (tag == null || !tag.m_128425_("Data", 10)) throw new IOException("Missing world Data tag");
		tag.m_128469_("Data").m_128473_("DragonFight");
		Path temp = world.resolve("akashic_end_reset.level." + UUID.randomUUID() + ".tmp");
		try (OutputStream out = Files.newOutputStream(temp, StandardOpenOption.CREATE_NEW)) { NbtIo.m_128947_(tag, out); }
		move(temp, level, true);
	}
	public static Optional<Result> applyBeforeLevels(Path world, long seed) throws IOException {
		world = root(world);
		Path marker = world.resolve(MARKER);
		if (!Files.exists(marker)) return Optional.empty();
		Request request = read(marker);
		// A seed mismatch aborts before any file changes.
		if (request.seed() != seed) throw new IOException("World seed changed; reset not applied");
		Path end = dimension(world), backup = backup(world, request.id()), archived = backup.resolve("DIM1");
		ordinary(archived);
		// When both exist, the method stops instead of choosing one.
		if (Files.exists(end) && Files.exists(archived)) throw new IOException("Both active and backed-up End exist; manual review required");
		ordinary(world.resolve("level.dat"));
		// level.dat is read and checked before anything moves, so an unreadable file leaves DIM1
		// in place.
		CompoundTag check = NbtIo.m_128937_(world.resolve("level.dat").toFile());
		if (check == null || !check.m_128425_("Data", 10)) throw new IOException("Invalid level.dat");
		copyMetadata(world, backup);
		// hadEnd also counts an End that an earlier interrupted run already archived.
		boolean hadEnd = Files.exists(end) || Files.exists(archived);
		if (Files.exists(end)) move(end, archived, false);
		// Phase moved is written right after the move, and from here on cancel refuses the
		// request.
		write(marker, new Request(1, request.id(), request.seed(), request.createdAt(), request.actor(), "moved"), true);
		resetDragonMetadata(world);
		write(world.resolve(LAST), new Request(1, request.id(), request.seed(), request.createdAt(), request.actor(), "moved"), true);
		Path done = backup.resolve("request.completed.json");
		if (Files.exists(done)) throw new IOException("Reset receipt already exists");
		// Moving the marker last clears the pending state only after every earlier step has
		// succeeded; an existing receipt aborts the run first, so it is never replaced.
		move(marker, done, false);
		return Optional.of(new Result(backup, hadEnd));
	}
	/**
	 * Returns an empty string when no reset has completed yet.
	 */
	public static String latestResetId(Path world) throws IOException { Path path = root(world).resolve(LAST); return Files.exists(path) ? read(path).id() : ""; }
	public static Path cancel(Path world) throws IOException {
		world = root(world); Path marker = world.resolve(MARKER);
		if (!Files.exists(marker)) return null;
		Request request = read(marker); Path backup = backup(world, request.id());
		// backup() above creates the backup directory even for a cancel, and that directory then
		// holds the cancellation receipt. A request in phase moved, or one whose DIM1 is already
		// archived, is refused.
		if (!request.phase().equals("scheduled") || Files.exists(backup.resolve("DIM1"))) throw new IOException("Reset already started; cannot cancel");
		Path cancelled = backup.resolve("request.cancelled.json");
		if (Files.exists(cancelled)) throw new IOException("Cancellation receipt exists");
		move(marker, cancelled, false);
		return cancelled;
	}
	private EndResetFiles() {}
}
