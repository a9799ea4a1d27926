package com.renretec.yeswant;

import com.facebook.soloader.SoLoader;
import com.renretec.yeswant.stubserver.ApiStubServer;

/**
 * Robolectric's application for tests and the host: YesApplication with Fresco's native loader in test mode,
 * pointed at a fresh server stand-in on loopback seeded from stubs/server/seed.json.
 */
public class TestYesApplication extends YesApplication {

    private static ApiStubServer server;

    public static ApiStubServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        try {
            if (server != null) server.stop();
            server = ApiStubServer.fromFile("stubs/server/seed.json");
            server.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApplicationManager.SERVER_PROPERTY, server.baseUrl());
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
