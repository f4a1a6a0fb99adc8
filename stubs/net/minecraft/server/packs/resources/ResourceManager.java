// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager (1.20.1), with a classpath-backed implementation.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    Set<String> getNamespaces();

    default Optional<Resource> m_213713_(ResourceLocation location) { return getResource(location); }

    // Stand-in: the server data ("data") or client assets ("assets") of everything on the classpath.
    static ResourceManager classpath(String root) { return new Classpath(root, ResourceManager.class.getClassLoader()); }

    /**
     * Unlike vanilla's pack-ordered managers, resources come straight from the class loader: a
     * name present in several classpath entries resolves as ClassLoader.getResource does, with no
     * pack priority or overrides.
     */
    final class Classpath implements ResourceManager {
        private final String root;
        private final ClassLoader loader;
        private TreeSet<String> index;

        public Classpath(String root, ClassLoader loader) {
            this.root = root;
            this.loader = loader;
        }

        private synchronized Set<String> index() {
            if (index != null) return index;
            TreeSet<String> files = new TreeSet<>();
            try {
                Enumeration<URL> urls = loader.getResources(root);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        walk(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)), "", files);
                    } else if ("jar".equals(url.getProtocol())) {
                        JarURLConnection c = (JarURLConnection) url.openConnection();
                        c.setUseCaches(false);
                        try (JarFile jar = c.getJarFile()) {
                            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                                JarEntry je = e.nextElement();
                                if (!je.isDirectory() && je.getName().startsWith(root + "/")) files.add(je.getName().substring(root.length() + 1));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot scan classpath for " + root, e);
            }
            index = files;
            return files;
        }

        private static void walk(File dir, String rel, Set<String> out) {
            File[] children = dir.listFiles();
            if (children == null) return;
            for (File f : children) {
                String r = rel.isEmpty() ? f.getName() : rel + "/" + f.getName();
                if (f.isDirectory()) walk(f, r, out); else out.add(r);
            }
        }

        @Override public Optional<Resource> getResource(ResourceLocation location) {
            String name = root + "/" + location.getNamespace() + "/" + location.getPath();
            URL url = loader.getResource(name);
            return url == null ? Optional.empty() : Optional.of(new Resource(location.getNamespace(), url::openStream));
        }

        @Override public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
            Map<ResourceLocation, Resource> out = new TreeMap<>();
            for (String f : index()) {
                int slash = f.indexOf('/');
                if (slash <= 0) continue;
                String ns = f.substring(0, slash), p = f.substring(slash + 1);
                if (!p.startsWith(path + "/") || !ResourceLocation.isValidNamespace(ns) || !ResourceLocation.isValidPath(p)) continue;
                ResourceLocation rl = new ResourceLocation(ns, p);
                if (filter.test(rl)) getResource(rl).ifPresent(r -> out.put(rl, r));
            }
            return out;
        }

        @Override public Set<String> getNamespaces() {
            Set<String> out = new TreeSet<>();
            for (String f : index()) if (f.indexOf('/') > 0) out.add(f.substring(0, f.indexOf('/')));
            return out;
        }
    }
}
