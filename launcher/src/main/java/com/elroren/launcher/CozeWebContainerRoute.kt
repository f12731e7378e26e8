/*
 * Holds the session id and chrome that are parsed back out of a web-container route string.
 */
package com.elroren.launcher

import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebPresentationChrome

data class CozeWebContainerRoute internal constructor(
    val sessionId: WebSessionId,
    val chrome: WebPresentationChrome,
)
