/*
 * Holds the web container's engine, service and both route bindings together. navigator exposes
 * the same route binding object typed as a WebNavigator.
 */
package com.elroren.launcher

import com.elroren.web.WebContainerEngine
import com.elroren.web.WebContainerService
import com.elroren.web.contract.WebNavigator
import com.elroren.web.presentation.EmbeddedWebContainerBinding
import com.elroren.web.presentation.WebContainerRouteBinding

internal class AndroidWebContainerComponent(
    val engine: WebContainerEngine,
    val service: WebContainerService,
    val binding: WebContainerRouteBinding,
    val embeddedBinding: EmbeddedWebContainerBinding,
) {
    val navigator: WebNavigator
        get() = binding
}
