// Stand-in for Mojang's DataFixerUpper serialization in this project: DynamicOps (a data format codecs read and write, e.g. JSON).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
