/*
 * Stand-in for the vendor's native MP4 muxer behind com.solrinor.capture.video.RECLibC, which
 * can't be had. It writes what it is given into the file, as plain records (not a playable MP4):
 * 4-byte tag ("INFO", "CONF", "VIDE", "SOUN"), 4-byte little-endian length, 4-byte little-endian
 * value (pts or I-frame flag), then the bytes. INFO holds type, fps, width, height, channel and
 * sample rate as 32-bit little-endian ints.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define KEYS 8

static FILE *files[KEYS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void le32(unsigned char *p, int v) {
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
    p[2] = (v >> 16) & 0xff;
    p[3] = (v >> 24) & 0xff;
}

/* Appends one record; the caller holds the lock. */
static void put(FILE *f, const char *tag, const void *data, int len, int value) {
    unsigned char head[12];
    memcpy(head, tag, 4);
    le32(head + 4, len);
    le32(head + 8, value);
    fwrite(head, 1, sizeof head, f);
    fwrite(data, 1, len, f);
    fflush(f);
}

static void putArray(JNIEnv *env, jint key, const char *tag, jbyteArray data, jint len, int value) {
    if (key < 0 || key >= KEYS || data == NULL || len <= 0) return;
    if (len > (*env)->GetArrayLength(env, data)) len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    pthread_mutex_lock(&lock);
    if (files[key] != NULL) put(files[key], tag, bytes, len, value);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT jboolean JNICALL Java_com_solrinor_capture_video_RECLibC_mp4InitN(JNIEnv *env, jobject self,
        jstring filename, jint type, jint fps, jint width, jint height, jint channel, jint samplerate,
        jbyteArray pData, jint len, jint key) {
    unsigned char info[24];
    if (key < 0 || key >= KEYS || filename == NULL) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    pthread_mutex_lock(&lock);
    if (files[key] != NULL) fclose(files[key]);
    files[key] = fopen(path, "wb");
    if (files[key] != NULL) {
        le32(info, type);
        le32(info + 4, fps);
        le32(info + 8, width);
        le32(info + 12, height);
        le32(info + 16, channel);
        le32(info + 20, samplerate);
        put(files[key], "INFO", info, sizeof info, 0);
    }
    jboolean ok = files[key] != NULL ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, filename, path);
    putArray(env, key, "CONF", pData, len, 0);
    return ok;
}

JNIEXPORT void JNICALL Java_com_solrinor_capture_video_RECLibC_mp4packVideoN(JNIEnv *env, jobject self,
        jbyteArray buffer, jint length, jint timePts, jint key) {
    putArray(env, key, "VIDE", buffer, length, timePts);
}

JNIEXPORT void JNICALL Java_com_solrinor_capture_video_RECLibC_mp4packAudioN(JNIEnv *env, jobject self,
        jbyteArray buffer, jint length, jint key) {
    putArray(env, key, "SOUN", buffer, length, 0);
}

JNIEXPORT void JNICALL Java_com_solrinor_capture_video_RECLibC_mp4closeN(JNIEnv *env, jobject self, jint key) {
    if (key < 0 || key >= KEYS) return;
    pthread_mutex_lock(&lock);
    if (files[key] != NULL) fclose(files[key]);
    files[key] = NULL;
    pthread_mutex_unlock(&lock);
}
