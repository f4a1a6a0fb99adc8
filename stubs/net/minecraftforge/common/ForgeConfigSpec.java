// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (1.20.1): boolean values in memory, saved as simple TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private Path file;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    public Path getFile() {
        return file;
    }

    // Stand-in: attaches the spec to its file, reading it if present, then writing it back.
    public void setFile(Path path) {
        this.file = path;
        if (Files.exists(path)) load();
        save();
    }

    private void load() {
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
        for (BooleanValue v : values) {
            String s = raw.get(String.join(".", v.path));
            // Any text other than true (in any case) loads as false here, where Forge's validation
            // resets an invalid entry to its default.
            if (s != null) v.set(Boolean.parseBoolean(s));
        }
    }

    public void save() {
        if (file == null) return;
        StringBuilder sb = new StringBuilder();
        String section = null;
        for (BooleanValue v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!sec.equals(section)) {
                section = sec;
                if (!sec.isEmpty()) sb.append("\n[").append(sec).append("]\n");
            }
            if (v.comment != null) for (String l : v.comment.split("\n")) sb.append("#").append(l).append('\n');
            sb.append(v.path.get(v.path.size() - 1)).append(" = ").append(v.get()).append('\n');
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            current.add(path);
            // A pending comment is dropped here, where Forge attaches it to the new section.
            comment = null;
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            List<String> full = new ArrayList<>(current);
            full.add(path);
            BooleanValue v = new BooleanValue(full, comment, defaultValue);
            comment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String comment;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.value = defaultValue;
        }

        /**
         * Returns the default until set, even with no file attached, where Forge's ConfigValue.get
         * throws IllegalStateException while its config is not loaded.
         */
        @Override
        public T get() {
            return value;
        }

        public void set(T v) {
            value = v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }
}
