// Stand-in for Mojang's DataFixerUpper serialization in this project: DataResult (a decoded value, or none).
package com.mojang.serialization;

import java.util.Optional;

public class DataResult<R> {
    private final R value;

    private DataResult(R value) {
        this.value = value;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value);
    }

    public Optional<R> result() {
        return Optional.ofNullable(value);
    }
}
