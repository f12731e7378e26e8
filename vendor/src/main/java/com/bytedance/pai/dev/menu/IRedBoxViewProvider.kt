/*
 * Shows an error in a red box and returns its dialog, or null.
 */
package com.bytedance.pai.dev.menu

import android.app.Dialog

interface IRedBoxViewProvider {

    fun showError(errorInfo: ErrorInfo): Dialog?
}
