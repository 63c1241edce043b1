// Stand-in for Mojang's brigadier in this project: the command tree that parses and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal's tree; a root literal of the same name is merged. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        // Returns the node now held by the root, which after a merge is the earlier one; brigadier
        // returns the node just built.
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /**
     * Stops at the first runnable path and keeps one error, while brigadier tries every path and
     * keeps the one read furthest.
     */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandSyntaxException[] error = {null};
        int[] furthest = {0};
        CommandContext<S> context = parseNode(root, reader, source, new LinkedHashMap<>(), error, furthest);
        if (context == null && error[0] == null) {
            reader.setCursor(furthest[0]);
            error[0] = reader.error("Unknown or incomplete command, see below for error");
        }
        return new ParseResults<>(context, error[0]);
    }

    /**
     * Depth-first: literals before arguments, the first child whose parse reaches a runnable end
     * wins. An argument that does not parse is the error to report; a literal that does not match
     * only marks how far the line was understood.
     */
    private CommandContext<S> parseNode(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
            CommandSyntaxException[] error, int[] furthest) {
        int start = reader.getCursor();
        furthest[0] = Math.max(furthest[0], start);
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                Object value;
                try {
                    value = child.parse(reader);
                } catch (CommandSyntaxException e) {
                    if (!(child instanceof LiteralCommandNode) && (error[0] == null || e.getCursor() > error[0].getCursor())) {
                        error[0] = e;
                    }
                    continue;
                }
                Map<String, Object> next = new LinkedHashMap<>(args);
                if (!(child instanceof LiteralCommandNode)) {
                    next.put(child.getName(), value);
                }
                if (!reader.canRead()) {
                    if (child.getCommand() != null) {
                        return new CommandContext<>(source, reader.getString(), next, child.getCommand());
                    }
                    continue;
                }
                if (reader.peek() != ' ') {
                    if (error[0] == null || reader.getCursor() > error[0].getCursor()) {
                        error[0] = reader.error("Expected whitespace to end one argument, but found trailing data");
                    }
                    continue;
                }
                reader.skip();
                CommandContext<S> found = parseNode(child, reader, source, next, error, furthest);
                if (found != null) {
                    return found;
                }
            }
        }
        reader.setCursor(start);
        return null;
    }

    /**
     * Throws the parse error itself; brigadier throws its own unknown-command or unknown-argument
     * error instead.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getContext() == null) {
            throw parse.getError();
        }
        CommandContext<S> context = parse.getContext();
        return context.getCommand().run(context);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }
}
