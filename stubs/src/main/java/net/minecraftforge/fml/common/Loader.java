// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Loads the mod the way the game does and runs a server for it. */
public class Loader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String[] HOST_PACKAGES = {"net/minecraft", "com/mojang", "org/lwjgl"};

    public static Side side;
    public static final Map<ResourceLocation, Item> ITEMS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, SoundEvent> SOUNDS = new LinkedHashMap<>();
    private static final Map<String, String> LANG = new HashMap<>();
    private static final List<Object> MODS = new ArrayList<>();

    public static void load(Side s) {
        if (side != null) throw new IllegalStateException("Loader.load runs once per JVM");
        side = s;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> found = new ArrayList<>();
        for (File root : classpath(cl)) scan(root, cl, found);
        if (s == Side.CLIENT) new Minecraft();
        loadLang("minecraft");
        for (Class<?> c : found) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Registered on either side; Forge skips a subscriber whose listed sides exclude the
            // running one.
            if (sub != null) MinecraftForge.EVENT_BUS.register(c);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) MODS.add(construct(c, s, mod));
        }
        fire(new FMLPreInitializationEvent());
        // Only items and sounds get a Register event here; Forge also fires one for blocks and
        // each other registry.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, i -> ITEMS.put(i.getRegistryName(), i)));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(SoundEvent.class, e -> SOUNDS.put(e.getRegistryName(), e)));
        if (s == Side.CLIENT) MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        fire(new FMLInitializationEvent());
        fire(new FMLPostInitializationEvent());
        // The game shows these names in the inventory and the creative menu.
        for (Item item : ITEMS.values()) {
            translate("item." + item.getUnlocalizedName() + ".name");
            if (item.getCreativeTab() != null) translate("itemGroup." + item.getCreativeTab().getLabel());
        }
    }

    public static MinecraftServer startServer(File worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        FMLCommonHandler.instance().server = server;
        // No FMLServerAboutToStartEvent is fired here, unlike Forge, which fires it before the
        // worlds load.
        for (WorldServer w : server.worlds.values()) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(w));
        fire(new FMLServerStartingEvent(server));
        fire(new FMLServerStartedEvent());
        return server;
    }

    public static void stopServer() {
        MinecraftServer server = FMLCommonHandler.instance().server;
        fire(new FMLServerStoppingEvent());
        for (WorldServer w : server.worlds.values()) w.func_175693_T().save();
        if (Minecraft.func_71410_x() != null) Minecraft.func_71410_x().leave();
        // Forge fires FMLServerStoppedEvent once the server is down; none is fired here.
        FMLCommonHandler.instance().server = null;
    }

    /** The lang entry for the key with its placeholders filled; a missing key stays the key. */
    public static String translate(String key, Object... args) {
        String format = LANG.get(key);
        if (format == null) {
            System.out.println("[missing] lang key " + key);
            return key;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    /** Whether assets/<namespace>/<path> ships; prints [missing] when it does not. */
    public static boolean checkResource(String namespace, String path) {
        String name = "assets/" + namespace + "/" + path;
        if (Loader.class.getClassLoader().getResource(name) != null) return true;
        System.out.println("[missing] " + name);
        return false;
    }

    /** Whether the namespace's sounds.json names the sound; the game's own sounds always exist. */
    public static boolean checkSound(ResourceLocation sound) {
        if (sound.getNamespace().equals("minecraft")) return true;
        String json = read("assets/" + sound.getNamespace() + "/sounds.json");
        if (json != null && Pattern.compile("\"" + Pattern.quote(sound.getPath()) + "\"\\s*:").matcher(json).find()) return true;
        System.out.println("[missing] sound " + sound);
        return false;
    }

    private static String read(String resource) {
        InputStream in = Loader.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) return null;
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Only en_us is read, with no other locale layered over it as the game does for the chosen
     * language.
     */
    private static void loadLang(String namespace) {
        String text = read("assets/" + namespace + "/lang/en_us.lang");
        if (text == null) {
            System.out.println("[missing] assets/" + namespace + "/lang/en_us.lang");
            return;
        }
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.startsWith("#")) LANG.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    private static Object construct(Class<?> c, Side s, Mod mod) {
        try {
            Object instance = c.getDeclaredConstructor().newInstance();
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                if (proxy != null) {
                    String name = s == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                    // Static and instance fields alike are set here; Forge refuses a @SidedProxy
                    // field that is not static.
                    f.set(instance, Class.forName(name).getDeclaredConstructor().newInstance());
                }
                if (f.isAnnotationPresent(Mod.Instance.class)) f.set(instance, instance);
            }
            loadLang(mod.modid());
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls each mod's @Mod.EventHandler methods that take this event. */
    private static void fire(Object event) {
        for (Object mod : MODS) {
            for (Method m : mod.getClass().getDeclaredMethods()) {
                if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1
                    || !m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(mod, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }

    private static List<File> classpath(ClassLoader cl) {
        List<File> roots = new ArrayList<>();
        if (cl instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) cl).getURLs()) roots.add(new File(u.getPath()));
        } else {
            for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) roots.add(new File(p));
        }
        return roots;
    }

    private static void scan(File root, ClassLoader cl, List<Class<?>> found) {
        try {
            if (root.isDirectory()) {
                Path base = root.toPath();
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        String name = base.relativize(p).toString().replace(File.separatorChar, '/');
                        if (name.endsWith(".class")) inspect(name, Files.readAllBytes(p), cl, found);
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(root)) {
                    for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            inspect(entry.getName(), readAll(in), cl, found);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("[loader] cannot read " + root + ": " + e);
        }
    }

    private static void inspect(String name, byte[] bytes, ClassLoader cl, List<Class<?>> found) {
        for (String host : HOST_PACKAGES) if (name.startsWith(host)) return;
        if (name.endsWith("module-info.class")) return;
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // Classes are picked by finding the annotation descriptor as raw text in the class bytes,
        // not by parsing annotations as Forge does, so the runtime getAnnotation checks in load
        // decide what is used.
        if (!text.contains(MOD) && !text.contains(SUBSCRIBER)) return;
        try {
            found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, cl));
        } catch (ClassNotFoundException | LinkageError e) {
            System.out.println("[loader] cannot load " + name + ": " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
        return out.toByteArray();
    }
}
