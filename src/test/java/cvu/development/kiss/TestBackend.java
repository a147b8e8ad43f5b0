package cvu.development.kiss;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * Starts a fresh backend replacement (stubs/server) for each test on one port per JVM, points the
 * app's URL settings at it, and clears the app's singletons, which outlive a Robolectric test.
 */
public class TestBackend {

    private static final String SERVER = "kiss.backend";

    public static void restart() throws Exception {
        Object old = System.getProperties().get(SERVER);
        if (old instanceof AutoCloseable) ((AutoCloseable) old).close();
        String port = System.getProperty("kiss.backend.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("kiss.backend.port", port);
            System.setProperty("kiss.server.url", "http://127.0.0.1:" + port + "/services4/resources/");
            System.setProperty("kiss.photos.url", "http://127.0.0.1:" + port + "/imgsvr/");
        }
        // KissServer sits in the default package, which a named package reaches only by reflection.
        Class<?> type = Class.forName("KissServer");
        Object server = type.getMethod("start", int.class).invoke(null, Integer.parseInt(port));
        System.getProperties().put(SERVER, (AutoCloseable) () -> type.getMethod("stop").invoke(server));
        for (String name : new String[]{"BLL.Utils.SharedPreferencesService", "BLL.Utils.SearchCriteriaObject",
                "BLL.Utils.DataUtils", "BLL.Utils.ModelUtils", "DAL.Models.CachedGeoLocationModel",
                "ThirdParty.inappbilling.util.IabHelper"}) {
            clearStatics(Class.forName("cvu.development.kiss." + name));
        }
    }

    private static void clearStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    && !java.lang.reflect.Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
