/*
 * Lets a plain string callback show its text through the toast manager's showText.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager

private class ToastTextConsumer(
    private val toastManager: CozeToastManager,
) : (String) -> Unit {
    override fun invoke(text: String) {
        toastManager.showText(text)
    }
}
