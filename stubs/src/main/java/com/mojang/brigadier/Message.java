// Stand-in for Mojang's brigadier in this project: a message of a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
