/*
 * Forwards script evaluation, focus requests and display brightness overrides to the web container
 * service, each tagged with the session id fixed at construction. The constructor is internal, so
 * code outside the module gets instances from the binding.
 */
package com.elroren.web.presentation

import com.elroren.web.WebContainerService
import com.elroren.web.host.WebDisplayBrightnessOverride
import com.elroren.web.host.WebFocusTarget
import com.elroren.web.host.WebSessionId

class EmbeddedWebSessionController internal constructor(
    private val service: WebContainerService,
    private val sessionId: WebSessionId,
) {
    fun evaluateJavaScript(
        script: String,
        onResult: (String?) -> Unit = {},
    ) {
        service.evaluateJavaScript(sessionId, script, onResult)
    }

    fun requestFocus(target: WebFocusTarget) {
        service.requestFocus(sessionId, target)
    }

    fun setDisplayBrightness(brightnessOverride: WebDisplayBrightnessOverride) {
        service.setDisplayBrightness(sessionId, brightnessOverride)
    }
}
