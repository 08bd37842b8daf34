/*
 * Native bridge: every method is implemented in safe-lib, which the companion loads when the class
 * is first used.
 */
package com.alvato.support.safe

class SafeKey {

    external fun getLogBytes(packageName: String): ByteArray
    external fun getKeyBytes(email: String): ByteArray
    external fun getIvBytes(packageName: String): ByteArray
    external fun testJNI(): String

    companion object {
        init {
            System.loadLibrary("safe-lib")
        }
    }
}
