/*
 * Wraps a toast manager as a one-argument function that shows its string as a plain text toast; a
 * receiver of any other type fails with ClassCastException on invoke.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager
import kotlin.jvm.internal.FunctionReferenceImpl

private class ToastTextReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    CozeToastManager::class.java,
    "showText",
    "showText(Ljava/lang/String;)V",
    0,
), kotlin.jvm.functions.Function1<String, Any?> {
    override fun invoke(p1: String) {
        (receiver as CozeToastManager).showText(p1)
    }
}
