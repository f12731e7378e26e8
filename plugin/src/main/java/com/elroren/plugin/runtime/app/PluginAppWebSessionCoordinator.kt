package com.elroren.plugin.runtime.app

import com.elroren.web.contract.WebError
import java.util.Locale

/**
 * A code " net-timeout " becomes WEB_SESSION_START_FAILED_NET_TIMEOUT, and a blank code ends in
 * UNKNOWN.
 */
private fun WebError.toPluginRuntimeStartFailureCode(): String {
    val normalized = code.trim().uppercase(Locale.ROOT)
        .map { character -> if (character.isLetterOrDigit()) character else '_' }
        .joinToString("")
        .trim('_')
    return "WEB_SESSION_START_FAILED_${normalized.ifEmpty { "UNKNOWN" }}"
}
