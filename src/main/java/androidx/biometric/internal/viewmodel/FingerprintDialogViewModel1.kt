/*
 * Wraps checkForFingerprintPreAuthenticationErrors as a one-argument function object, so the check
 * can be passed wherever a Function1 from FingerprintManagerCompat to Int is expected.
 */
package androidx.biometric.internal.viewmodel

import androidx.biometric.internal.FingerprintManagerCompat
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * checkForFingerprintPreAuthenticationErrors 的函数引用
 */
private object FingerprintDialogViewModel1 :
    FunctionReferenceImpl(
        1,
        Class.forName("androidx.biometric.internal.viewmodel.FingerprintDialogViewModelKt"),
        "checkForFingerprintPreAuthenticationErrors",
        "checkForFingerprintPreAuthenticationErrors(Landroidx/biometric/internal/FingerprintManagerCompat;)I",
        1
    ),
    Function1<FingerprintManagerCompat, Int> {
    /**
     * Passes the argument straight through and returns the wrapped check's Int unchanged.
     */
    override fun invoke(p1: FingerprintManagerCompat): Int {
        return checkForFingerprintPreAuthenticationErrors(p1)
    }
}
