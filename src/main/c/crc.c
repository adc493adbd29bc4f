/* CrcUtils.nCrc32: the standard CRC-32 (reflected, polynomial 0xEDB88320, the one of zip and
 * java.util.zip.CRC32) of the first length bytes. */
#include <jni.h>
#include <stdint.h>

JNIEXPORT jint JNICALL
Java_com_jalrilio_library_util_CrcUtils_nCrc32(JNIEnv *env, jclass clazz, jbyteArray bytes, jint length)
{
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    uint32_t crc = 0xFFFFFFFFu;
    for (jint i = 0; i < length; i++) {
        crc ^= (uint8_t) data[i];
        for (int k = 0; k < 8; k++)
            crc = (crc >> 1) ^ (0xEDB88320u & (0u - (crc & 1u)));
    }
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    return (jint) ~crc;
}
