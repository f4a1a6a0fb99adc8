// Stand-in only (no Forge counterpart): does what FML's loader does for one @Mod class in this JVM.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class StandInModLoader {
    private static IEventBus modBus;
    private static Object modInstance;
    private static final List<Class<?>> subscribers = new ArrayList<>();

    private StandInModLoader() {
    }

    public static IEventBus modBus() {
        return modBus;
    }

    // Constructs the mod, registers its @EventBusSubscriber classes, fires registries, capabilities and setup.
    // Loading the same class again returns the first instance (registries are global to the JVM).
    public static synchronized Object load(Class<?> modClass) {
        if (modInstance != null && modInstance.getClass() == modClass) return modInstance;
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not annotated @Mod");
        String modid = mod.value();
        modBus = new EventBus("mod:" + modid);
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().setActiveNamespace(modid);
        // FML reads @EventBusSubscriber and capability annotations from scan data without loading
        // classes. Here every scanned class is loaded, though not initialized, so its annotations
        // can be read. A class that fails to load is logged and left out.
        List<Class<?>> classes = scan(modClass);
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modid, e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modid))) {
                // Client and server share this JVM, so every Dist is active.
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                subscribers.add(c);
            }
            if (c.isAnnotationPresent(AutoRegisterCapability.class)) CapabilityManager.INSTANCE.register(c);
        }
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        modBus.post(caps);
        MinecraftForge.EVENT_BUS.post(caps);
        for (ForgeRegistry<?> reg : ForgeRegistries.all()) modBus.post(new RegisterEvent(reg));
        modBus.post(new EntityAttributeCreationEvent());
        dispatch(new FMLCommonSetupEvent());
        dispatch(new FMLClientSetupEvent());
        dispatch(new FMLLoadCompleteEvent());
        return modInstance;
    }

    private static void dispatch(ParallelDispatchEvent event) {
        modBus.post(event);
        event.runQueuedWork();
    }

    // Posts any further event on the mod bus (e.g. the client registration events of the host).
    public static boolean postModBus(Event event) {
        return modBus.post(event);
    }

    // Entry count per registry, only the entries of one namespace (e.g. the mod id).
    public static Map<String, Integer> registryCounts(String namespace) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (ForgeRegistry<?> reg : ForgeRegistries.all()) {
            int n = (int) reg.getKeys().stream().filter(k -> k.m_135827_().equals(namespace)).count();
            if (n > 0) out.put(reg.getRegistryName().toString(), n);
        }
        return out;
    }

    // Fires AddReloadListenerEvent, then runs each listener against the classpath data (JSON listeners: prepare, then apply).
    public static List<PreparableReloadListener> reload(ResourceManager resourceManager) {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener l : event.getListeners()) {
            // In a game reload, listeners prepare off-thread before they apply. Here each listener
            // runs to completion on the calling thread, in list order.
            if (l instanceof SimplePreparableReloadListener<?> s) s.reloadNow(resourceManager);
            else if (l instanceof ResourceManagerReloadListener r) r.m_6213_(resourceManager);
        }
        return event.getListeners();
    }

    public static CommandDispatcher<CommandSourceStack> registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    // Every class of the mod class's package and below, from its directory or jar.
    private static List<Class<?>> scan(Class<?> modClass) {
        String pkg = modClass.getPackageName();
        String path = pkg.replace('.', '/');
        ClassLoader cl = modClass.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = cl.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    walk(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)), pkg, names);
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("package-info") || n.endsWith("module-info")) continue;
            try {
                out.add(Class.forName(n, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("[loader] skipped " + n + ": " + e);
            }
        }
        return out;
    }

    private static void walk(File dir, String pkg, TreeSet<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, pkg + "." + f.getName(), names);
            else if (f.getName().endsWith(".class")) names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
