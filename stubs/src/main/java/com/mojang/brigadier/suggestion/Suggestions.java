// Stand-in for Mojang's brigadier in this project: the suggestions for a partial command.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    /**
     * Holds plain strings, without brigadier's text ranges.
     */
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
