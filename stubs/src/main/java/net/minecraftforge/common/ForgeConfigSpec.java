// Stand-in for Forge 47 in this project: a config spec whose values have defaults, comments and
// ranges, held in memory until loaded from (and saved to) a TOML file through night-config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config = CommentedConfig.inMemory();
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) {
            v.spec = this;
            config.set(v.path, v.storedDefault());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Takes a loaded config: keeps its valid values, puts defaults and comments where it lacks them, and saves it when it changed. */
    public synchronized void acceptConfig(CommentedConfig data) {
        boolean changed = false;
        for (ConfigValue<?> v : values) {
            Object raw = data.get(v.path);
            Object fixed = v.correct(raw);
            if (fixed != raw) {
                data.set(v.path, fixed);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(data.getComment(v.path))) {
                data.setComment(v.path, v.comment);
                changed = true;
            }
        }
        config = data;
        loaded = true;
        if (changed) save();
    }

    /** Drops the file and goes back to the defaults in memory. */
    public synchronized void unload() {
        config = CommentedConfig.inMemory();
        for (ConfigValue<?> v : values) config.set(v.path, v.storedDefault());
        loaded = false;
    }

    public synchronized void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            // Popping with nothing pushed throws IndexOutOfBoundsException here, while Forge's
            // Builder checks the count first and throws IllegalArgumentException.
            current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            // Only the text given to comment() is stored, so files get only that text, while Forge
            // adds a "Range:" line for ranged values and an "Allowed Values:" line for enums.
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, defaultValue.getClass()::isInstance));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> valid;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        Object storedDefault() {
            return stored(defaultValue);
        }

        /** The form kept in the TOML file. */
        Object stored(T value) {
            return value;
        }

        /** The raw value, or a corrected one (a new object) when it is missing or invalid. */
        Object correct(Object raw) {
            return raw != null && valid.test(raw) ? raw : stored(defaultValue);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        @Override
        public T get() {
            Object raw;
            synchronized (spec) {
                raw = spec.config.get(path);
            }
            return raw == null ? defaultValue : convert(raw);
        }

        public void set(T value) {
            synchronized (spec) {
                spec.config.set(path, stored(value));
            }
        }

        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, Number.class::isInstance);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n)) return defaultValue;
            long v = n.longValue();
            int clamped = (int) Math.max(min, Math.min(max, v));
            return raw instanceof Integer && clamped == v ? raw : Integer.valueOf(clamped);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, Number.class::isInstance);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n)) return defaultValue;
            double v = n.doubleValue();
            double clamped = Math.max(min, Math.min(max, v));
            return raw instanceof Double && clamped == v ? raw : Double.valueOf(clamped);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) {
            super(path, defaultValue, raw -> raw instanceof String s
                    && Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).anyMatch(c -> c.name().equals(s)));
        }

        @Override
        Object stored(E value) {
            return value.name();
        }

        @Override
        E convert(Object raw) {
            return Enum.valueOf(defaultValue.getDeclaringClass(), raw.toString());
        }
    }
}
