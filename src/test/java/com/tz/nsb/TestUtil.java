package com.tz.nsb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.NsbServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestUtil {
    /** A new server stand-in with the seeded data, which the app's requests now reach. */
    public static NsbServer server() throws Exception {
        NsbServer server = new NsbServer(0).start();
        System.setProperty("nsb.server", server.url());
        return server;
    }

    /** The app as a person starts it: the activity its launcher Intent names. */
    @SuppressWarnings("unchecked")
    public static FragmentActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tz.nsb");
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return (FragmentActivity) Robolectric.buildActivity(main, launcher).setup().get();
    }

    /** Runs the main looper until the app's background answers have arrived. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
