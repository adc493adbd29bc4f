package com.jalrilio.host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app update service, on this machine (test host). It answers the update check of
 * the pgyer stand-in (PgyUpdateManager) with the version number that the run gives it (name
 * "&lt;number&gt;.0") and a download address, under which it serves the APK file of the run.
 */
public class UpdateServer extends Dispatcher {

    private final MockWebServer mServer = new MockWebServer();
    private final int mVersionCode;
    private final byte[] mApk;

    public UpdateServer(int versionCode, File apk) throws IOException {
        mVersionCode = versionCode;
        mApk = Files.readAllBytes(apk.toPath());
        mServer.setDispatcher(this);
        mServer.start();
    }

    /** The address of the update check, for the app's pgyer.update setting. */
    public String url() {
        return mServer.url("/check").toString();
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        switch (request.getRequestUrl().encodedPath()) {
            case "/check":
                return new MockResponse().setBody("{\"versionCode\":\"" + mVersionCode
                        + "\",\"versionName\":\"" + mVersionCode + ".0\",\"downloadURL\":\""
                        + mServer.url("/app.apk") + "\",\"releaseNote\":\"\"}");
            case "/app.apk":
                return new MockResponse().setBody(new Buffer().write(mApk));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
