/*
 * Serves files from the stubs directory over HTTP on a loopback port and points the playlist
 * system property at that server's playlist.m3u. It then runs the nested Screen test through
 * JUnit, prints each failure trace and exits with 0 on success or 1 otherwise. Screen starts the
 * launcher activity of package ru.net.mir.iptw and waits until its channel list has rows. It
 * prints the title and rows and saves a PNG of the window.
 */
package ru.net.dalsavik.tv;

import android.app.Activity;
import android.graphics.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.*;

/** The start: the launcher screen under Robolectric, stubs/ served from 127.0.0.1. */
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back when the property
        // is built.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs, so /playlist.m3u reads stubs/playlist.m3u.
            byte[] body = Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set after start() so the chosen port is known, and before runClasses so the test sees
        // it.
        System.setProperty("ru.net.dalsavik.tv.playlist", "http://127.0.0.1:" + server.getAddress().getPort() + "/playlist.m3u");
        var result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exiting explicitly also ends the server, which is never stopped otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {

        @Test
        public void start() throws Exception {
            var launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ru.net.mir.iptw");
            var activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // Polls until the channel list shows at least one row, failing after about ten
            // seconds.
            TestSupport.await(() -> !TestSupport.rows(TestSupport.list((ChannelsActivity) activity)).isEmpty());
            System.out.println(activity.getTitle() + ": " + TestSupport.rows(TestSupport.list((ChannelsActivity) activity)));
            var view = activity.getWindow().getDecorView();
            // The qualifiers give 360x640 dp at xhdpi (2x), so the bitmap is 720x1280 pixels once
            // setup has laid out the view.
            var bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
