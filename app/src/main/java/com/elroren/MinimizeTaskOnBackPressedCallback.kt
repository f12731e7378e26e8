package com.elroren

import androidx.activity.OnBackPressedCallback

/**
 * A back handler, enabled at creation, that calls the given minimize action on back.
 */
class MinimizeTaskOnBackPressedCallback(
    private val minimizeTask: () -> Unit,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        minimizeTask()
    }
}
