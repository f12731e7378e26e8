package com.elroren.inputarea

import com.elroren.ui.components.toast.CozeToastManager

/**
 * All three levels show the same plain text toast. The level only names the intent at the call
 * site.
 */
internal object InputAreaToast {
    fun success(message: String) = CozeToastManager.showText(message)
    fun error(message: String) = CozeToastManager.showText(message)
    fun info(message: String) = CozeToastManager.showText(message)
}
