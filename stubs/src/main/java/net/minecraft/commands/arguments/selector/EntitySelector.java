// Stand-in for Minecraft 1.20.1 in this project: EntitySelector (a player name, UUID or @s/@p/@r that picks one player).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    /**
     * A literal message here, where Minecraft's uses a translatable message with this English
     * text.
     */
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    /** The players the selector names, seen from the source. */
    private List<ServerPlayer> players(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
        switch (text) {
            case "@s":
                return source.m_81373_() instanceof ServerPlayer self ? List.of(self) : List.of();
            case "@r":
                return all.isEmpty() ? all : List.of(all.get(source.m_81372_().f_46441_.m_188503_(all.size())));
            case "@p":
                all.sort(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_())));
                return all.isEmpty() ? all : List.of(all.get(0));
            default:
                ServerPlayer named = source.m_81377_().m_6846_().m_11255_(text);
                if (named == null) {
                    try {
                        named = source.m_81377_().m_6846_().m_11259_(UUID.fromString(text));
                    } catch (IllegalArgumentException notUuid) {
                        named = null;
                    }
                }
                return named == null ? List.of() : List.of(named);
        }
    }

    /**
     * No permission check is made here, while Minecraft's version first checks that the source is
     * allowed to use @-selectors before it looks anyone up.
     */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = players(source);
        if (found.isEmpty()) {
            throw NO_PLAYERS.create();
        }
        return found.get(0);
    }
}
