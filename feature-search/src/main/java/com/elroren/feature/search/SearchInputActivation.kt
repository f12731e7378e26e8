/*
 * Runs focus and then shows the keyboard only on this instance's first call, which returns a 120
 * ms retry delay; later calls do nothing and report not activated.
 */
package com.elroren.feature.search

internal class SearchInputActivation {
    private var activated = false

    fun activate(
        focus: () -> Unit,
        showKeyboard: () -> Unit
    ): SearchInputActivationResult {
        if (activated) {
            return SearchInputActivationResult(activated = false, retryDelayMillis = null)
        }

        activated = true
        focus()
        showKeyboard()
        return SearchInputActivationResult(
            activated = true,
            retryDelayMillis = 120L
        )
    }
}
