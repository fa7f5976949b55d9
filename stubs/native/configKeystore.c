// Stand-in for the app's native key store libconfigKeystore.so (absent; its values are hidden):
// ConfigKeystore's two native getters hand back the key and IV named by the environment settings
// CONFIG_KEYSTORE_KEY and CONFIG_KEYSTORE_IV, the same the stand-in backend encrypts with.
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_android_common_ConfigKeystore_getAESKey(JNIEnv *env, jobject self) {
    return env_string(env, "CONFIG_KEYSTORE_KEY");
}

JNIEXPORT jstring JNICALL Java_com_android_common_ConfigKeystore_getAESIv(JNIEnv *env, jobject self) {
    return env_string(env, "CONFIG_KEYSTORE_IV");
}
