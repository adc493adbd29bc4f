package com.jalrilio.host;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the firmware server, on this machine (test host). It answers the paths that
 * FirmwareUpdateUtils asks (get_newest_version, download_firmware, get_md5) from a firmware file
 * that the run gives it: the version is read from the file's header (bytes 128-131, little
 * endian, major * 100000 + minor * 1000 + patch), the MD5 is the file's unless the run sets another.
 */
public class FirmwareServer extends Dispatcher {

    private final MockWebServer mServer = new MockWebServer();
    private final byte[] mFirmware;
    private String mMd5;

    public FirmwareServer(File firmware) throws IOException, NoSuchAlgorithmException {
        mFirmware = Files.readAllBytes(firmware.toPath());
        mMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(mFirmware)));
        mServer.setDispatcher(this);
        mServer.start();
    }

    /** The base address, for the app's firmware.server setting. */
    public String url() {
        return mServer.url("/").toString();
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        switch (request.getRequestUrl().encodedPath()) {
            case "/get_newest_version":
                int v = ByteBuffer.wrap(mFirmware, 128, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                return new MockResponse().setBody(v / 100000 + "." + v / 1000 % 100 + "." + v % 1000);
            case "/download_firmware":
                return new MockResponse().setBody(new Buffer().write(mFirmware));
            case "/get_md5":
                return new MockResponse().setBody(mMd5);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
