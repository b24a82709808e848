package com.dalnotro.mol;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.molserver.MolStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: against the stand-in server, from SplashActivity, following each
 * screen it opens.
 */
public final class AppRun {

    private static MolStubServer server;
    /** The screens run so far: the app's fragments are singletons, so a new run destroys the old screens. */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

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

    /**
     * Grants the permissions the splash asks for, starts it and returns the screen it opens, as a
     * new process would: the profile in memory is dropped, the splash loads the saved one.
     */
    public static Activity start() throws Exception {
        server();
        closeScreens();
        newProfile();
        while (shadowOf(app()).getNextStartedActivity() != null)
            ;
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Starts the app as a user who signed in with this email and rated himself: the main screen. */
    public static MainActivity startSignedIn(String email) throws Exception {
        closeScreens();
        newProfile();
        Profile profile = Profile.getInstance();
        profile.setEmail(email);
        profile.setUserName("Test User");
        profile.setTermChecked(true);
        profile.setLoggedIn();
        profile.setHappinessScale(new HappinessScale(5, 6, 7));
        profile.saveToFile(app());
        return (MainActivity) start();
    }

    private static void closeScreens() {
        for (ActivityController<?> controller : controllers)
            try {
                if (controller.get() instanceof FragmentActivity) // day screens first: they refresh the time line
                    while (((FragmentActivity) controller.get()).getSupportFragmentManager().popBackStackImmediate())
                        ;
                shadowOf(Looper.getMainLooper()).idle();
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        controllers.clear();
    }

    private static void newProfile() throws ReflectiveOperationException {
        Field instance = Class.forName(Profile.class.getName() + "$SingletonHelper").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Constructor<Profile> constructor = Profile.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** Lets the main looper and background tasks run until a screen is started; runs that screen. */
    public static Activity next() throws Exception {
        Intent intent = waitForStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        Activity activity = controller.get();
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

    /** Makes the screen anew from its saved state, as Android does when the user comes back to a dropped process. */
    public static void recreate(Activity screen) {
        for (ActivityController<?> controller : controllers)
            if (controller.get() == screen)
                controller.recreate();
    }

    /** Runs what is due on the main looper, after background tasks have had a moment. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drops the screens started so far (such as avatar messages), so that next() runs the next one. */
    public static void drain() {
        while (shadowOf(app()).getNextStartedActivity() != null)
            ;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
