/*
 * Drives the two-step `/akashic_end_reset` command against the running server's world folder.
 * `prepare` prints a confirm code, which the test pulls out of the command output. A wrong code
 * must leave nothing scheduled, while the issued code must make `EndResetFiles.pending` true.
 * Pending state is cleared both before the test and at teardown, so no scheduled reset outlives
 * the run.
 */
package net.mcreator.akashiclibrary.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mcreator.akashiclibrary.worldreset.EndResetFiles;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /akashic_end_reset prepares a confirmation code; confirming with another code is refused and
 * schedules nothing, confirming with the issued code schedules the reset.
 */
class LibraryEndResetCommandTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		// The loader registers the command's subscriber only with the mod class present; the
		// server builds its commands as it starts, so this must come first.
		if (LibraryEndResetCommandTest.class.getResource("/net/mcreator/akashiclibrary/AkashicLibraryMod.class") == null)
			MinecraftForge.EVENT_BUS.register(LibraryEndResetCommand.class);
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() throws Exception {
		// Cancels the schedule the test creates, so the world is not left with a reset pending.
		EndResetFiles.cancel(world());
		host.stop();
	}

	private static Path world() {
		// The server's world folder, which is where `EndResetFiles` keeps its pending state.
		return host.server().m_129843_(LevelResource.f_78182_);
	}

	@Test
	void aPreparedCodeConfirmsTheResetAndAWrongOneIsRefused() throws Exception {
		// Clears any schedule left by an earlier run, so the refusal check below starts from
		// nothing pending.
		EndResetFiles.cancel(world());
		List<String> prepared = host.runCommand("akashic_end_reset prepare");
		// Looks for "confirm " followed by eight lowercase hex digits in all output lines joined;
		// the whole output is the failure message if no code is found.
		Matcher code = Pattern.compile("confirm ([0-9a-f]{8})").matcher(String.join("\n", prepared));
		assertTrue(code.find(), String.join("\n", prepared));

		// Picks "00000000" unless that happens to be the issued code, in which case it picks
		// "11111111", so the code sent is always wrong.
		host.runCommand("akashic_end_reset confirm " + (code.group(1).equals("00000000") ? "11111111" : "00000000"));
		assertFalse(EndResetFiles.pending(world()));

		host.runCommand("akashic_end_reset confirm " + code.group(1));
		assertTrue(EndResetFiles.pending(world()));
	}
}
