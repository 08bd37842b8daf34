/*
 * Stand-in for the native library "safe-lib" that com.alvato.support.safe.SafeKey loads; the original is not in
 * the tree. Each function derives its bytes from its input alone (an FNV-1a hash stretched by xorshift), so the
 * same account or package always gives the same 16 bytes and no key is fixed in the code.
 * Built by tools/prepare-android.sh with gcc and found through java.library.path.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static jbyteArray derive(JNIEnv *env, jstring input, uint64_t domain) {
    const char *text = (*env)->GetStringUTFChars(env, input, NULL);
    uint64_t h = 1469598103934665603ULL ^ domain;
    for (const char *p = text; *p; p++) {
        h ^= (unsigned char) *p;
        h *= 1099511628211ULL;
    }
    (*env)->ReleaseStringUTFChars(env, input, text);
    jbyte out[16];
    for (int i = 0; i < 16; i++) {
        h ^= h << 13;
        h ^= h >> 7;
        h ^= h << 17;
        out[i] = (jbyte) (h >> 24);
    }
    jbyteArray result = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, result, 0, 16, out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_alvato_support_safe_SafeKey_getKeyBytes(JNIEnv *env, jobject self, jstring email) {
    return derive(env, email, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_alvato_support_safe_SafeKey_getIvBytes(JNIEnv *env, jobject self, jstring pkg) {
    return derive(env, pkg, 2);
}

JNIEXPORT jbyteArray JNICALL Java_com_alvato_support_safe_SafeKey_getLogBytes(JNIEnv *env, jobject self, jstring pkg) {
    return derive(env, pkg, 3);
}

JNIEXPORT jstring JNICALL Java_com_alvato_support_safe_SafeKey_testJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "safe-lib");
}
