package com.h5heibang.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.interfaces.network.ApiClient;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.service.YLFloatService;
import com.h5heibang.R;
import com.torrodor.game.launcher.GameActivity;
import com.torrodor.game.service.DownloadFileService;
import com.torrodor.game.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The start: Robolectric is the app's host here. It starts the stand-ins on 127.0.0.1 (the game's file
 * server, the login server, the payment server), points the app's settings at them, launches the launcher
 * activity and prints what each screen shows, from the update to the login screen and, once logged in,
 * to the game page. Run: mvn -B -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public final GameFileServer files = new GameFileServer();
    public LoginServer login;
    public PayServer pay;
    /** The screen that came up last. */
    public Activity screen;

    /** Starts the stand-ins and points the settings at them; the file server serves gameDir. */
    public void startStandIns(File gameDir) throws Exception {
        Config.BASE_URL = Config.RESOURCE_BASE_URL = files.start(gameDir);
        login = new LoginServer();
        FreePlatform.getInstance().setUrl(login.url("getUrl"));
        pay = new PayServer();
        ApiClient.PRIMARY_HOST = ApiClient.SECONDARY_HOST = ApiClient.TERTIARY_HOST = pay.url();
        ApiClient.PUBLIC_KEY = pay.publicKeyBase64();
    }

    public void stopStandIns() {
        files.stop();
        login.stop();
        pay.stop();
    }

    /** A game folder: map.txt listing itself, index.html and js/game.js. */
    public static File gameFolder() throws Exception {
        File dir = Files.createTempDirectory("game").toFile();
        String map = write(dir, "index.html", "<html><body>H5 game index</body></html>")
                + write(dir, "js/game.js", "var game = {};") + "map.txt\t1\t0\n";
        write(dir, "map.txt", map);
        return dir;
    }

    /** Writes the file; returns its map.txt line. */
    private static String write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return path + "\t1\t" + f.length() + "\n";
    }

    /** The launcher's WebView. */
    public static WebView webView(Activity game) {
        return (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs the app as a device would, for at most 20 s or until done holds: posted work, the services
     * it starts, and each activity it opens, which becomes {@link #screen} and is printed.
     */
    public void run(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int startId = 0;
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (DownloadFileService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadFileService.class, intent).create().startCommand(0, ++startId);
                } else if (YLFloatService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(YLFloatService.class, intent).create().startCommand(0, ++startId);
                }
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    System.out.println("[app opens] " + intent);
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(cls, intent).setup().get();
                    print(screen);
                } catch (ClassNotFoundException e) {
                    System.out.println("[app opens] " + intent);
                }
            }
            Thread.sleep(20);
        }
    }

    /** Prints the screen's name and the words it shows. */
    public static void print(Activity activity) {
        StringBuilder sb = new StringBuilder("[screen] " + activity.getClass().getSimpleName() + ":");
        words(activity.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private static void words(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            sb.append(" [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
        } else if (view instanceof EditText) {
            sb.append(" [").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append(']');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) words(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    @Test
    public void start() throws Exception {
        startStandIns(gameFolder());
        login.passwords.put("player", "123456");
        login.realNamed.add("player");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        print(game);
        run(() -> screen != null);
        System.out.println("[update] fetched from the file server: " + files.requests);
        ((EditText) screen.findViewById(R.id.yl_account)).setText("player");
        ((EditText) screen.findViewById(R.id.yl_password)).setText("123456");
        print(screen);
        screen.findViewById(R.id.yl_login).performClick();
        run(() -> shadowOf(webView(game)).getLastLoadedUrl() != null);
        print(game);
        stopStandIns();
    }
}
