/*
 * Tests that LibraryNetwork refuses a payload whose decoder leaves bytes behind. Two payload types
 * each carry one int: Exact writes one int and reads one, while Sloppy writes two and reads one.
 * Both handlers append their value to RECEIVED, so the list shows which payloads reached a
 * handler. Each assertion follows its send directly, with nothing in between.
 */
package net.mcreator.akashiclibrary.port.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A payload whose codec reads less than it wrote is refused on receipt and its handler never
 * runs. No game is started: the stand-in link then delivers at once on the sending thread. Needs a
 * JVM in which nothing has frozen packet registration yet.
 */
class LibraryNetworkUnreadBytesTest {
	private static final List<Integer> RECEIVED = new ArrayList<>();

	record Exact(int value) implements CustomPacketPayload {
		static final Type<Exact> TYPE = new Type<>(new ResourceLocation("akashic_library", "test_exact"));
		static final StreamCodec<FriendlyByteBuf, Exact> CODEC = StreamCodec.of((buffer, message) -> buffer.writeInt(message.value),
				buffer -> new Exact(buffer.readInt()));

		@Override
		public Type<Exact> type() {
			return TYPE;
		}
	}

	/** Writes two ints and reads one. */
	record Sloppy(int value) implements CustomPacketPayload {
		static final Type<Sloppy> TYPE = new Type<>(new ResourceLocation("akashic_library", "test_sloppy"));
		static final StreamCodec<FriendlyByteBuf, Sloppy> CODEC = StreamCodec.of((buffer, message) -> {
			// The second int stays in the buffer after decoding: writing 8 twice takes 8 bytes,
			// and reading one int consumes only 4.
			buffer.writeInt(message.value);
			buffer.writeInt(message.value);
		}, buffer -> new Sloppy(buffer.readInt()));

		@Override
		public Type<Sloppy> type() {
			return TYPE;
		}
	}

	@BeforeAll
	static void register() {
		LibraryNetwork.initialize();
		// A value lands in RECEIVED only if decoding succeeded and the handler ran.
		LibraryNetwork.register(Exact.TYPE, Exact.CODEC, (payload, context) -> RECEIVED.add(payload.value()));
		LibraryNetwork.register(Sloppy.TYPE, Sloppy.CODEC, (payload, context) -> RECEIVED.add(payload.value()));
	}

	@Test
	void payloadLeavingBytesUnreadIsRefused() {
		LibraryNetwork.sendToServer(new Exact(7));
		// Exact reads every byte it wrote, so 7 arrives.
		assertEquals(List.of(7), RECEIVED);

		// The refusal surfaces as an IllegalArgumentException at the send call itself.
		assertThrows(IllegalArgumentException.class, () -> LibraryNetwork.sendToServer(new Sloppy(8)));
		// Still only 7, so the Sloppy handler never ran and 8 was never added.
		assertEquals(List.of(7), RECEIVED);
	}
}
