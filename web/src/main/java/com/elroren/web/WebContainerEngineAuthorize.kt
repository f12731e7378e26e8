/*
 * Opens an owned engine session from the authorization config, then hands the returned WebResult
 * to the onResult callback.
 */
package com.elroren.web

import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebResult

internal class WebContainerEngineAuthorize(
    private val onResult: (WebResult) -> Unit,
    private val engine: WebContainerEngine,
    private val config: WebAuthorizationConfig,
) {

    suspend operator fun invoke() {
        onResult(engine.openOwned(config))
    }

}
