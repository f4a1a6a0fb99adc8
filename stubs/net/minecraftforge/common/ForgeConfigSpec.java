// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (1.20.1): values in memory, saved as simple TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> comments;
    private Path file;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> comments) {
        this.values = values;
        this.comments = comments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public Path getFile() {
        return file;
    }

    // Stand-in: attaches the spec to its file, reading it if present, else writing the defaults.
    public void setFile(Path path) {
        this.file = path;
        if (path != null && Files.exists(path)) load();
        loaded = true;
        save();
    }

    public void load() {
        if (file == null || !Files.exists(file)) return;
        Map<String, String> raw = new LinkedHashMap<>();
        String section = "";
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                if (t.startsWith("[") && t.endsWith("]")) {
                    section = t.substring(1, t.length() - 1).trim();
                    continue;
                }
                int eq = t.indexOf('=');
                if (eq < 0) continue;
                String key = t.substring(0, eq).trim();
                raw.put(section.isEmpty() ? key : section + "." + key, t.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            return;
        }
        for (ConfigValue<?> v : values) {
            String s = raw.get(String.join(".", v.path));
            if (s != null) v.parse(s);
        }
    }

    public void save() {
        if (file == null) return;
        StringBuilder sb = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!sec.equals(section)) {
                section = sec;
                if (!sec.isEmpty()) {
                    String c = comments.get(sec);
                    sb.append('\n');
                    if (c != null) for (String l : c.split("\n")) sb.append("#").append(l).append('\n');
                    sb.append('[').append(sec).append("]\n");
                }
            }
            if (v.comment != null) for (String l : v.comment.split("\n")) sb.append("#").append(l).append('\n');
            sb.append(v.path.get(v.path.size() - 1)).append(" = ").append(format(v.get())).append('\n');
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String format(Object o) {
        if (o instanceof String || o instanceof Enum<?>) return "\"" + o + "\"";
        if (o instanceof List<?> l) {
            List<String> parts = new ArrayList<>();
            for (Object e : l) parts.add(format(e));
            return "[" + String.join(", ", parts) + "]";
        }
        return String.valueOf(o);
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            current.addAll(path);
            if (comment != null) comments.put(String.join(".", current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            for (int i = 0; i < count && !current.isEmpty(); i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v, String path) {
            List<String> full = new ArrayList<>(current);
            full.addAll(Arrays.asList(path.split("\\.")));
            v.path = full;
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(defaultValue, null), path);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(defaultValue, validator), path);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<>(defaultSupplier.get(), validator), path);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), path);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), path);
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(defaultValue, min, max), path);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), path);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values), comments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        ForgeConfigSpec spec;
        List<String> path;
        String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T v) {
            if (validator == null || validator.test(v)) value = check(v);
        }

        T check(T v) {
            return v;
        }

        public void save() {
            if (spec != null) spec.save();
        }

        @SuppressWarnings("unchecked")
        void parse(String s) {
            try {
                Object d = defaultValue;
                Object v;
                if (d instanceof Boolean) v = Boolean.parseBoolean(s);
                else if (d instanceof Integer) v = (int) Double.parseDouble(s);
                else if (d instanceof Long) v = (long) Double.parseDouble(s);
                else if (d instanceof Double) v = Double.parseDouble(s);
                else if (d instanceof Enum<?> e) v = Enum.valueOf(e.getDeclaringClass(), unquote(s));
                else if (d instanceof String) v = unquote(s);
                else if (d instanceof List<?>) {
                    String inner = s.substring(s.indexOf('[') + 1, s.lastIndexOf(']')).trim();
                    List<Object> l = new ArrayList<>();
                    if (!inner.isEmpty()) for (String p : inner.split(",")) l.add(unquote(p.trim()));
                    v = l;
                } else return;
                set((T) v);
            } catch (RuntimeException ignored) {
            }
        }

        private static String unquote(String s) {
            return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean d) {
            super(d, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int d, int min, int max) {
            super(d, null);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer check(Integer v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        private final long min, max;

        LongValue(long d, long min, long max) {
            super(d, null);
            this.min = min;
            this.max = max;
        }

        @Override
        Long check(Long v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(double d, double min, double max) {
            super(d, null);
            this.min = min;
            this.max = max;
        }

        @Override
        Double check(Double v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T d) {
            super(d, null);
        }
    }
}
