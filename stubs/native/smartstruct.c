/* Stand-in for the vendor SmartLink library "smartstruct" that MySmartLinkUDPSend loads: it
 * exports the class's two natives; startSend hands the data ("ssid\1pass\1code" and a flag) to
 * the camera stand-in through the Java class standin.Air (if it is there). Both return 0. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_solrinor_smartLink_MySmartLinkUDPSend_startSend(JNIEnv *env, jobject self,
                                                                                 jstring data, jint version) {
    (void) self; (void) version;
    jclass air = (*env)->FindClass(env, "standin/Air");
    if (air == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID smartLink = (*env)->GetStaticMethodID(env, air, "smartLink", "(Ljava/lang/String;)V");
    if (smartLink != NULL) {
        (*env)->CallStaticVoidMethod(env, air, smartLink, data);
    }
    (*env)->ExceptionClear(env);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrinor_smartLink_MySmartLinkUDPSend_stopSend(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return 0;
}
