/*
 * Stand-in for the native library MakSekure, which can't be had here. Its one method,
 * LoadMakSekure.MitAdsService(), returns the base URL of the ads service: here the local ads
 * stand-in's, from the system property maksekure.base.url, else the environment variable
 * MAKSEKURE_BASE_URL, else an empty string.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_five_star_collection_camera_dslr_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jobject url = (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "maksekure.base.url"));
    if (url != NULL) {
        return (jstring) url;
    }
    const char *fromEnvironment = getenv("MAKSEKURE_BASE_URL");
    return (*env)->NewStringUTF(env, fromEnvironment != NULL ? fromEnvironment : "");
}
