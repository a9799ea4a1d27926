/*
 * Prepares process-wide state before handing over to YesApplication.onCreate. It loads the seed,
 * starts the shared ApiStubServer once and resets it, publishes the server's base URL through a
 * system property, and clears static singletons by reflection. All of it happens before
 * super.onCreate, so the app starts against the reset state.
 */
package com.renretec.yeswant;

import com.android.volley.RequestQueue;
import com.facebook.soloader.SoLoader;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.stubserver.ApiStubServer;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Robolectric's application for tests and the host: YesApplication with Fresco's native loader in test mode,
 * pointed at the server stand-in on loopback, reset for each test to what stubs/server/seed.json holds. One server
 * serves the whole run, since HttpConstants keeps the base URL it first reads. Each test also starts with a new default
 * EventBus and cancels the requests of earlier tests, so that their screens receive no events or replies, and with
 * ButterKnife's clicks enabled.
 */
public class TestYesApplication extends YesApplication {

    /**
     * Static, so it outlives each test's application instance; it is created and started only on
     * the first onCreate.
     */
    private static ApiStubServer server;

    public static ApiStubServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        try {
            // The relative path is resolved against the working directory of the test run.
            String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
            if (server == null) {
                server = new ApiStubServer();
                server.start(0);
            }
            // Resetting on every onCreate discards what earlier tests wrote.
            server.reset(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApplicationManager.SERVER_PROPERTY, server.baseUrl());
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the field null, the next EventBus.getDefault() builds a new bus, and
            // subscribers registered by earlier tests' screens stay on the old one.
            bus.set(null, null);
            Field queue = HttpManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            // The queue is still null before any request has been made; the always-true filter
            // cancels every request in it.
            if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(request -> true);
            // ButterKnife re-enables clicks from a post on the clicked view, which never runs once that view is gone.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so native loading during the app's start-up runs in test
        // mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
