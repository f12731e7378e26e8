/*
 * Records whether a load started or finished; a quiet success counts only while neither has
 * happened.
 */
package com.elroren.ui.components.avatar

internal class CozeImageQuietSuccessGuard {
    private var loadStarted = false
    private var completed = false

    fun onLoadStart() {
        loadStarted = true
    }

    fun onSuccess() {
        completed = true
    }

    fun onFailure() {
        completed = true
    }

    fun canRememberQuietSuccess(): Boolean {
        return !loadStarted && !completed
    }
}
