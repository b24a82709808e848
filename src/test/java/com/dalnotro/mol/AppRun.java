package com.dalnotro.mol;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalnotro.molserver.MolStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: against the stand-in server, from SplashActivity, following each
 * screen it opens.
 */
public final class AppRun {

    private static MolStubServer server;

    private AppRun() {
    }

    /** One server for the JVM: WebJsonParser reads its address once. */
    public static synchronized MolStubServer server() throws IOException {
        if (server == null) {
            server = MolStubServer.start(0);
            MolStubServer.pointAppAt(server.base());
        }
        return server;
    }

    /** Grants the permissions the splash asks for, starts it and returns the screen it opens. */
    public static Activity start() throws Exception {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Lets the main looper and background tasks run until a screen is started; runs that screen. */
    public static Activity next() throws Exception {
        Intent intent = waitForStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent waitForStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no screen was started");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return intent;
    }

    /** Runs what is due on the main looper, after background tasks have had a moment. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
