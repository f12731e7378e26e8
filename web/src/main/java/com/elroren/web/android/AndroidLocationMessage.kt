package com.elroren.web.android

import com.elroren.web.host.WebDocumentId
import com.elroren.web.policy.WebUrl

/**
 * A location report accepted by [AndroidLocationObserver] after its capability token and committed
 * origin matched; the reported value has been parsed as a URL.
 */
internal data class AndroidLocationMessage(
    val documentId: WebDocumentId,
    val url: WebUrl,
)
