/* Stand-in for the vendor SmartLink library "smartstruct" that MySmartLinkUDPSend loads: it
 * exports the class's two natives and sends nothing (no camera listens here); both return 0. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_solrinor_smartLink_MySmartLinkUDPSend_startSend(JNIEnv *env, jobject self,
                                                                                 jstring data, jint version) {
    (void) env; (void) self; (void) data; (void) version;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_solrinor_smartLink_MySmartLinkUDPSend_stopSend(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return 0;
}
