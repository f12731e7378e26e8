/*
 * Holds the current browser-task preview presentation and moves it on each event: onStart resets
 * to Loading, onSuccess picks MissingAddress or Vnc, and onFailure builds Error. Each event method
 * stores the new state through transitionTo and also returns it, so callers may use either the
 * return value or state.
 */
package com.elroren.feature.task

class BrowserTaskPreviewStateMachine {
    var state: BrowserTaskPreviewPresentation = BrowserTaskPreviewPresentation.Loading
        private set

    fun onStart(): BrowserTaskPreviewPresentation {
        return transitionTo(
            BrowserTaskPreviewPresentation.Loading
        )
    }

    fun onSuccess(vncUrl: String?): BrowserTaskPreviewPresentation {
        // A null, empty or whitespace-only URL becomes MissingAddress; for example "  " never
        // reaches Vnc.
        val nextState = if (vncUrl.isNullOrBlank()) {
            BrowserTaskPreviewPresentation.MissingAddress
        } else {
            BrowserTaskPreviewPresentation.Vnc(url = vncUrl)
        }
        return transitionTo(nextState)
    }

    fun onFailure(error: Throwable): BrowserTaskPreviewPresentation {
        // A null or blank error message falls back to a fixed text, so Error always carries a
        // non-blank message.
        val message = error.message?.takeIf { it.isNotBlank() } ?: "获取云电脑连接地址失败"
        return transitionTo(
            BrowserTaskPreviewPresentation.Error(message = message)
        )
    }

    private fun transitionTo(nextState: BrowserTaskPreviewPresentation): BrowserTaskPreviewPresentation {
        state = nextState
        return nextState
    }
}
