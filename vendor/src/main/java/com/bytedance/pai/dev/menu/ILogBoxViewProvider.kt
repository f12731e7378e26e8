/*
 * Shows an error in a log box and returns its dialog, or null.
 */
package com.bytedance.pai.dev.menu

import android.app.Dialog

interface ILogBoxViewProvider {

    fun showError(errorInfo: ErrorInfo): Dialog?
}
