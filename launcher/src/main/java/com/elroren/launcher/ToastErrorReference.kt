/*
 * Wraps a toast manager as a one-argument function that shows its string as an error toast; a
 * receiver of any other type fails with ClassCastException on invoke.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager
import kotlin.jvm.internal.FunctionReferenceImpl

private class ToastErrorReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    CozeToastManager::class.java,
    "showError",
    "showError(Ljava/lang/String;)V",
    0,
), kotlin.jvm.functions.Function1<String, Any?> {
    override fun invoke(p1: String) {
        (receiver as CozeToastManager).showError(p1)
    }
}
