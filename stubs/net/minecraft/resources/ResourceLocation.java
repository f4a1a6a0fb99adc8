// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation (1.20.1, plus the 1.21 factories the mod calls).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!isValidNamespace(namespace)) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!isValidPath(path)) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) { this(split(id)[0], split(id)[1]); }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        if (i < 0) return new String[]{DEFAULT_NAMESPACE, id};
        return new String[]{i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1)};
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation parse(String id) { return new ResourceLocation(id); }

    public static ResourceLocation tryParse(String id) {
        if (id == null) return null;
        String[] p = split(id);
        return isValidNamespace(p[0]) && isValidPath(p[1]) ? new ResourceLocation(p[0], p[1]) : null;
    }

    public static ResourceLocation m_135820_(String id) { return tryParse(id); }

    public static DataResult<ResourceLocation> read(String id) {
        ResourceLocation rl = tryParse(id);
        return rl != null ? DataResult.success(rl) : DataResult.error(() -> "Not a valid resource location: " + id);
    }

    public static boolean isValidNamespace(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static boolean isValidPath(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path));
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }

    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
