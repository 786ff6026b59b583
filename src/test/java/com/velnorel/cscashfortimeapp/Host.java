package com.velnorel.cscashfortimeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The device's part: starts each activity the app asks for and runs the main looper. */
public class Host {

    /**
     * The activity on top, replaced whenever the app starts another one that names a component.
     */
    public Activity current;
    public ActivityController<? extends Activity> controller;
    public final List<Intent> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> activity) {
        return open(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start, resume and visible, as a launch on a device does.
            controller = Robolectric.buildActivity(activity, intent).setup();
            current = controller.get();
            return (T) current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for this much of the app's time, opening each activity it starts. */
    public Activity run(long millis) {
        // Runs in 100 ms steps, so time is rounded up: run(150) runs 200 ms and run(0) runs
        // nothing.
        for (long time = 0; time < millis; time += 100) step(100);
        return current;
    }

    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every started intent is recorded, even implicit ones such as views or choosers that
        // cannot be opened.
        if (next != null) started.add(next);
        if (next != null && next.getComponent() != null) open(next);
    }

    /** Runs the main looper until the condition holds, waiting for the network in between. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 polls of 20 ms each, about 30 s of real time.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // A zero-length step runs only what is already due, so app time stays still while the
            // network answers in real time.
            step(0);
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
