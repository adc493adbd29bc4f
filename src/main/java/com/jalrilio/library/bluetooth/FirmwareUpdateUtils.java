/*
 * Reads the gimbal's current firmware record, asks the firmware server over HTTP for the newest
 * version, image and MD5, splits the image into plates of CRC-tagged blocks and streams them to
 * the gimbal. The device bytes go through a MyMozaBleDeviceCallback that is registered as an
 * observer on the device for the length of one exchange and unregistered on every return path. The
 * usual order is getCurrentFirmwareInfo into CurrentFirmware, then getNewestFirmwareRequestString
 * to build the info query, then the server calls, then NewestFirmware, and last
 * sendBytesForFirmwareUpdate. The server calls use OkHttp's synchronous execute(), so they block
 * the calling thread.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.SyncResult;
import com.jalrilio.library.util.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reads the gimbal's firmware, asks the firmware server for the newest one and writes it to the
 * gimbal in CRC-checked blocks. The server's base address is the system property
 * {@link #KEY_SERVER}, a setting of the run, else {@link JalrilioDeviceProfile#HARDWARE_URL}.
 */
public class FirmwareUpdateUtils {
    /**
     * Name of the system property that serverRequest reads for the server's base address.
     */
    public static final String KEY_SERVER = "firmware.server";

    /**
     * The image's details area describes this many plates, each in a 10-byte record, so the
     * records take bytes 0..59 of the 256-byte details.
     */
    public static final int PLATE_NUMBER = 6;

    /**
     * Bytes of image per block. NewestFirmware adds one CRC byte, so a full block goes out as 2049
     * bytes in 15-byte sections: 136 full sections and a last one of 9 bytes.
     */
    public static final int BLOCK_SIZE = 2048;

    public static final byte RESPONSE_T = (byte) 0X09;

    /**
     * A reply whose first byte is this value, or no reply at all, ends the update with false. Any
     * other first byte counts as success.
     */
    public static final byte RESPONSE_F = (byte) 0X0A;

    public static final byte RESPONSE_STOP = (byte) 0X07;

    /**
     * Sends the single byte 0x06 and gathers notifications until at least 100 bytes have arrived.
     * The last notification can push the total past 100. Returns null when the device is not
     * connected or when a wait is cut short. CurrentFirmware reads up to index 99 of this result.
     */
    public static byte[] getCurrentFirmwareInfo(JalrilioDevice device) {
        MyMozaBleDeviceCallback callback = new MyMozaBleDeviceCallback(device);

        device.registerObserver(callback);
        byte[] info = callback.sendBytesForResult(ByteUtils.newByteArray((byte) 0X06), 100);
        device.unregisterObserver(callback);
        return info;
    }

    /**
     * The result is the ht query value sent to the server. Types not listed give null, and a null
     * argument throws NullPointerException at the switch.
     */
    public static String mozaTypeToString(JalrilioDeviceProfile.DeviceType deviceType) {
        switch (deviceType) {
            case AIR:
                return "MOZA_Air";
            case MINI_360:
                return "MOZA_Mini360";
            case MINI_C:
                return "MOZA_MiniC";
            case MINI_G:
                return "MOZA_MiniG";
            case AIR_360:
                return "MOZA_Air360";
            case AIR_CROSS:
                return "MOZA_AirCross";
            case UNKNOWN:
                return "MOIN";
            default:
                return null;
        }
    }

    /**
     * Same mapping as mozaTypeToString but without the prefix, and it tolerates null.
     */
    public static String mozaTypeToDescription(JalrilioDeviceProfile.DeviceType deviceType) {
        if (deviceType == null) {
            return "";
        }
        switch (deviceType) {
            case AIR:
                return "Air";
            case MINI_360:
                return "Mini360";
            case MINI_C:
                return "MiniC";
            case MINI_G:
                return "MiniG";
            case AIR_360:
                return "Air360";
            case AIR_CROSS:
                return "AirCross";
            case UNKNOWN:
                return "MOIN";
            default:
                return null;
        }
    }

    /**
     * Trims the string and drops newlines before splitting, so "1.2.3\n" gives 1*100000 + 2*1000 +
     * 3 = 102003. Ordering holds only while the middle part stays below 100 and the last part
     * below 1000. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric
     * part throws NumberFormatException.
     */
    public static int strVerToIntVer(String version) {
        version = version.trim().replace("\n", "");
        String[] versions = version.split("\\.");
        return Integer.valueOf(versions[0]) * 100000
                + Integer.valueOf(versions[1]) * 1000
                + Integer.valueOf(versions[2]);
    }

    /**
     * Hex-encodes each byte as two upper-case digits, high nibble first. For example 0x3F becomes
     * 63, which splits into 3 and 15, giving "3F". An empty array gives "".
     */
    public static String getNewestFirmwareRequestString(byte[] currentFirmware) {
        ArrayList<Byte> bytes = new ArrayList<>();
        for (int i = 0; i < currentFirmware.length; i++) {
            int currentByte = ByteUtils.signedToUnsigned(currentFirmware[i]);
            byte first = (byte) (currentByte / 16);
            byte second = (byte) (currentByte - (16 * first));
            bytes.add(transition(first));
            bytes.add(transition(second));
        }
        StringBuilder info = new StringBuilder();
        for (byte b : bytes) {
            info.append((char) b);
        }
        return info.toString();
    }

    @SuppressWarnings("ConstantConditions")
    private static byte transition(byte source) {
        // Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F'. The callers only pass nibbles in 0..15.
        return (source >= 0 && source <= 9) ? (byte) (source + '0') : (byte) (source + 'A' - 10);
    }

    /**
     * Its paths and query names match the ones serverRequest builds by hand.
     */
    public interface MyService {
        @GET("get_newest_version")
        Call<ResponseBody> get_newest_version(@Query("ht") String deviceTypeStrings);

        @GET("download_firmware")
        Call<ResponseBody> download_firmware(@Query("ht") String deviceTypeStrings, @Query("info") String currentFirmware);

        @GET("get_md5")
        Call<ResponseBody> get_md5(@Query("ht") String deviceTypeStrings, @Query("info") String currentFirmware);

        Call<ResponseBody> moin_download();
    }

    /**
     * A request to the firmware server for the MyService path, with the device type as ht and the
     * current firmware (request string) as info when given.
     */
    private static Request serverRequest(String path, String type, String info) {
        // HttpUrl.get throws IllegalArgumentException when the property or the default is not an
        // http or https URL. addQueryParameter percent-encodes the values.
        HttpUrl.Builder url = HttpUrl.get(System.getProperty(KEY_SERVER, JalrilioDeviceProfile.HARDWARE_URL)).newBuilder()
                .addPathSegment(path).addQueryParameter("ht", type);
        if (info != null) url.addQueryParameter("info", info);
        return new Request.Builder().url(url.build()).build();
    }

    public static String getNewestFirmwareVersion(String type) {
        String version = null;
        try {

            OkHttpClient client = new OkHttpClient();
            // Returns the whole body text as sent, whatever the HTTP status. On an IOException it
            // returns null.
            version = client.newCall(serverRequest("get_newest_version", type, null)).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static byte[] getNewestFirmwareInfo(String type, String request) {
        byte[] result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            // Reads the whole image into memory. The result is what NewestFirmware parses.
            result = client.newCall(serverRequest("download_firmware", type, request)).execute().body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getNewestFirmwareMd5(String type, String request) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            result = client.newCall(serverRequest("get_md5", type, request)).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For each existing plate, sends its type byte and waits for a reply, then sends its block
     * count and waits again. It then sends every block in 15-byte sections, waiting for a reply
     * only after the last section of each block. After all plates it writes the version, and it
     * stops with false at the first missing or RESPONSE_F reply.
     */
    public static boolean sendBytesForFirmwareUpdate(JalrilioDevice device, NewestFirmware newestFirmware, OnFirmwareUpdateProgressChangedListener listener) {
        MyMozaBleDeviceCallback callback = new MyMozaBleDeviceCallback(device);
        device.registerObserver(callback);
        listener.onProgressChanged(0);
        int maxSectionIndex = 0;
        int currentSection = 0;
        for (int i = 0; i < newestFirmware.plates.size(); i++) {
            NewestFirmware.Plate plate = newestFirmware.plates.get(i);
            for (int j = 0; j < plate.blocks.size(); j++) {
                byte[] currentBlock = plate.blocks.get(j);
                // Counts all sections first, so progress can run from 0 to 1. Plates that do not
                // exist have no blocks and add nothing.
                maxSectionIndex += (currentBlock.length % 15) == 0 ? currentBlock.length / 15 : currentBlock.length / 15 + 1;
            }
        }
        for (int i = 0; i < PLATE_NUMBER; i++) {
            NewestFirmware.Plate currentPlate = newestFirmware.plates.get(i);
            if (!currentPlate.exist) {
                continue;
            }
            // A plate's type is its index 0..5, set by NewestFirmware.
            byte[] response = callback.sendBytesForResult(ByteUtils.newByteArray(currentPlate.type));

            if (response == null || response[0] == RESPONSE_F) {
                device.unregisterObserver(callback);
                return false;
            }
            byte blockNumber = (byte) currentPlate.blocks.size();

            response = callback.sendBytesForResult(ByteUtils.newByteArray(blockNumber));
            if (response == null || response[0] == RESPONSE_F) {
                device.unregisterObserver(callback);
                return false;
            }

            for (int j = 0; j < blockNumber; j++) {
                byte[] currentBlock = currentPlate.blocks.get(j);
                int sectionNumber = (currentBlock.length % 15) == 0 ? currentBlock.length / 15 : currentBlock.length / 15 + 1;
                for (int k = 0; k < sectionNumber; k++) {
                    // The section whose end would pass the block length is the acknowledged one.
                    // For a 2049-byte block that is k = 136, which carries bytes 2040..2048.
                    boolean isEnd = k * 15 + 15 > currentBlock.length;
                    byte[] currentSectionBytes = ByteUtils.subBytes(k * 15, isEnd ? currentBlock.length : k * 15 + 15, currentBlock);
                    if (!isEnd) {
                        // Sent without a reply. Only the 5 ms pause in sendBytes spaces these
                        // sections.
                        callback.sendBytes(currentSectionBytes);
                    } else {
                        response = callback.sendBytesForResult(currentSectionBytes);
                        if (response == null || response[0] == RESPONSE_F) {
                            device.unregisterObserver(callback);
                            return false;
                        }
                    }
                    currentSection++;
                    // Fraction of sections sent so far. For example, with 2 full blocks (274
                    // sections) the progress after section 137 is 0.5.
                    float p = ((float) currentSection / maxSectionIndex);
                    if (listener != null) {
                        listener.onProgressChanged(p);
                    }
                }
            }
        }
        L.i("写版本号：%d=", newestFirmware.version);
        // The version from the image header goes last, in the byte order reversed from intToBytes,
        // the same reversal NewestFirmware undid when reading it.
        byte[] response = callback.sendBytesForResult(ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(newestFirmware.version)));
        if (response == null || response[0] == RESPONSE_F) {
            device.unregisterObserver(callback);
            return false;
        }
        L.i("写版本号完成");
        device.unregisterObserver(callback);
        return true;
    }

    /**
     * Turns the device's notification callbacks into blocking request-reply calls. Each received
     * notification is stored in receive, and getBytes waits for the next one.
     */
    private static class MyMozaBleDeviceCallback extends JalrilioDevice.Observer {
        JalrilioDevice mDevice;
        SyncResult<byte[]> receive = new SyncResult<>();
        SyncResult<Void> send = new SyncResult<>();
        boolean hasWait;

        public MyMozaBleDeviceCallback(JalrilioDevice device) {
            this.mDevice = device;
        }

        @Override
        public void onReceiveBytes(byte[] data) {
            this.receive.setResult(data);
        }

        @Override
        public void onSendBytes() {
            // Releases waitSendSuccess only when a waiter has set hasWait. Other write
            // confirmations are ignored.
            if (hasWait) {
                send.setResult(null);
                hasWait = false;
            }
        }

        byte[] getBytes() {
            return this.receive.getResult();
        }

        /**
         * Concatenates notifications until at least len bytes have been collected. The result can
         * be longer than len.
         */
        byte[] getBytes(int len) {
            ArrayList<Byte> bytes = new ArrayList<>();
            while (bytes.size() < len) {
                byte[] current = this.getBytes();
                // A wait cut short (the link lost) gives no reply.
                if (current == null) return null;
                for (int i = 0; i < current.length; i++) {
                    bytes.add(current[i]);
                }
            }
            byte[] array = new byte[bytes.size()];
            for (int i = 0; i < bytes.size(); i++) {
                array[i] = bytes.get(i);
            }
            return array;
        }

        void waitSendSuccess() {
            hasWait = true;
            send.getResult();
        }

        /**
         * Returns null without sending when the device is not connected. Otherwise it waits for
         * replies totalling len bytes.
         */
        byte[] sendBytesForResult(byte[] bytes, int len) {
            if (!mDevice.isConnected()) {
                return null;
            }
            mDevice.getConsole().sendBytes(bytes);
            return getBytes(len);
        }

        byte[] sendBytesForResult(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return null;
            }
            mDevice.getConsole().sendBytes(bytes);
            return getBytes();
        }

        void sendBytes(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return;
            }
            mDevice.getConsole().sendBytes(bytes);
            // Paces unacknowledged sends by 5 ms each.
            ThreadUtils.sleep(5);
        }
    }

    public static class NewestFirmware {
        public byte[] bytes;
        public byte[] description;
        public int version;
        public byte[] details;
        public ArrayList<Plate> plates = new ArrayList<>();

        /**
         * Header layout: description in bytes 0..127, version in bytes 128..131 in reversed byte
         * order, and plate records in bytes 256..511. In each record, byte 0 equal to 1 means the
         * plate exists, bytes 1..4 hold its start offset (reversed), and byte 5 holds its block
         * count. For example, start 1024 with count 3 takes image bytes 1024..7167 as three
         * 2048-byte blocks.
         */
        public NewestFirmware(byte[] bytes) {
            this.bytes = bytes;
            description = ByteUtils.subBytes(0, 128, this.bytes);
            version = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(128, 132, this.bytes)));
            details = ByteUtils.subBytes(256, 512, this.bytes);
            for (int i = 0; i < PLATE_NUMBER; i++) {
                Plate plate = new Plate();
                plate.type = (byte) i;
                byte[] currentInfoByte = ByteUtils.subBytes(i * 10, i * 10 + 10, this.details);
                if (currentInfoByte[0] == 1) {
                    plate.exist = true;
                    int startPosition = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(1, 5, currentInfoByte)));
                    byte blockNumber = currentInfoByte[5];
                    byte[] currentFirmwareData = ByteUtils.subBytes(startPosition, startPosition + BLOCK_SIZE * blockNumber, this.bytes);

                    for (int j = 0; j < blockNumber; j++) {
                        byte[] currentFirmwareBlockWithoutCrc = ByteUtils.subBytes(j * BLOCK_SIZE, j * BLOCK_SIZE + BLOCK_SIZE, currentFirmwareData);
                        // The one-byte value from CrcUtils.crc32 is appended, making each block
                        // 2049 bytes.
                        byte currentCrc = CrcUtils.crc32(currentFirmwareBlockWithoutCrc);
                        byte[] currentFirmwareBlockWithCrc = ByteUtils.appendBytes(currentFirmwareBlockWithoutCrc, ByteUtils.newByteArray(currentCrc));
                        plate.blocks.add(currentFirmwareBlockWithCrc);
                    }
                } else {
                    plate.exist = false;
                }
                plates.add(plate);
            }
        }

        public static class Plate {
            public boolean exist;
            public byte type;
            public ArrayList<byte[]> blocks = new ArrayList<>();
        }
    }

    /**
     * Parses the record returned by getCurrentFirmwareInfo. The version comes from bytes 96..99 in
     * reversed byte order, and the type from bytes 6 and 38.
     */
    public static class CurrentFirmware {
        public JalrilioDeviceProfile.DeviceType mDeviceType;
        public int version;
        /**
         * The boot loader's version, stored like the firmware version in the 4 bytes before it.
         */
        public int bootVersion;
        public byte[] bytes;

        public CurrentFirmware(byte[] bytes) {
            this.bytes = bytes;
            this.mDeviceType = getType();
            this.version = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(96, 100, bytes)));
            this.bootVersion = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(92, 96, bytes)));
        }

        public JalrilioDeviceProfile.DeviceType getType() {
            // Byte 6 selects the family. The three Mini codes share one branch that byte 38 then
            // decides, and any unmatched code gives null.
            switch (bytes[6]) {
                case 0x31:
                case 0x61:
                case 0x41:
                    switch (bytes[38]) {
                        case 0x41:
                            return JalrilioDeviceProfile.DeviceType.MINI_C;
                        case 0x61:
                            return JalrilioDeviceProfile.DeviceType.MINI_360;
                        case 0x31:
                            return JalrilioDeviceProfile.DeviceType.MINI_G;
                        default:
                            return null;
                    }
                case 0x51:
                    return JalrilioDeviceProfile.DeviceType.AIR;
                case 0x71:
                    return JalrilioDeviceProfile.DeviceType.AIR_360;
                case (byte) 0x81:
                    return JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                case (byte) 0xA1:
                    return JalrilioDeviceProfile.DeviceType.UNKNOWN;
                default:
                    return null;
            }
        }
    }

    /**
     * Called with 0 before any bytes are sent and then with the fraction after each section, on
     * the thread that runs the update.
     */
    public interface OnFirmwareUpdateProgressChangedListener {
        void onProgressChanged(float p);
    }
}
