/*
 * Exercises LibraryNetwork's registration rules in a fixed order: initialize, register a type,
 * register the same type again, freeze, then register a new type and try to send it. Probe is a
 * minimal int payload whose type() depends on its value, so one record and one codec serve both
 * the early and the late id. The order matters: a freeze before the first register would turn that
 * call into a throw as well.
 */
package net.mcreator.akashiclibrary.port.network;

import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * A second registration of the same id throws instead of replacing the first, and once
 * registration is frozen every new one throws and the type stays unknown. Needs a JVM in which
 * nothing has frozen packet registration yet.
 */
class LibraryNetworkRegistrationTest {
	record Probe(int value) implements CustomPacketPayload {
		static final StreamCodec<FriendlyByteBuf, Probe> CODEC = StreamCodec.of((buffer, message) -> buffer.writeInt(message.value),
				buffer -> new Probe(buffer.readInt()));
		static final Type<Probe> EARLY = new Type<>(new ResourceLocation("akashic_library", "test_probe_early"));
		static final Type<Probe> LATE = new Type<>(new ResourceLocation("akashic_library", "test_probe_late"));

		@Override
		public Type<Probe> type() {
			// Negative values report LATE and all others report EARLY, so new Probe(-1) below
			// carries the type that was refused after the freeze.
			return value < 0 ? LATE : EARLY;
		}
	}

	@Test
	void duplicateAndLateRegistrationsThrow() {
		// initialize runs before any register call, as it does in LibraryNetworkUnreadBytesTest.
		LibraryNetwork.initialize();
		IPayloadHandler<Probe> handler = (payload, context) -> {
		};
		LibraryNetwork.register(Probe.EARLY, Probe.CODEC, handler);
		// The same codec and handler are reused, so the refusal depends only on the repeated id.
		assertThrows(IllegalStateException.class, () -> LibraryNetwork.register(Probe.EARLY, Probe.CODEC, handler));

		LibraryNetwork.freeze();
		// LATE was never registered before, so this throw comes from the freeze and not from a
		// duplicate.
		assertThrows(IllegalStateException.class, () -> LibraryNetwork.register(Probe.LATE, Probe.CODEC, handler));
		// The refused type was not registered, so sending it fails as an unknown packet.
		assertThrows(IllegalArgumentException.class, () -> LibraryNetwork.sendToServer(new Probe(-1)));
	}
}
