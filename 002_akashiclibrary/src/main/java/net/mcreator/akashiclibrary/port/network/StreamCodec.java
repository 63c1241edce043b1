/*
 * Pairs a decoder and an encoder for one value type over a buffer type B. This lets payload
 * classes declare their wire format as two lambdas.
 */
package net.mcreator.akashiclibrary.port.network;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Writes a value to a buffer and reads it back. decode must read exactly what encode wrote, in the
 * same order, or LibraryNetwork refuses the packet.
 */
public interface StreamCodec<B, T> {
	T decode(B buffer);

	void encode(B buffer, T value);

	/**
	 * Wraps the two functions without changing them, so any ordering mismatch between encoder and
	 * decoder is carried into the codec.
	 */
	static <B, T> StreamCodec<B, T> of(BiConsumer<B, T> encoder, Function<B, T> decoder) {
		return new StreamCodec<>() {
			@Override
			public T decode(B buffer) {
				return decoder.apply(buffer);
			}

			@Override
			public void encode(B buffer, T value) {
				encoder.accept(buffer, value);
			}
		};
	}
}
