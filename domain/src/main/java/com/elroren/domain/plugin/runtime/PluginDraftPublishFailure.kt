/*
 * Enumerates the kinds of reason a draft publish can fail.
 */
package com.elroren.domain.plugin.runtime

enum class PluginDraftPublishFailure {
    INVALID_REQUEST,
    STALE_ACCOUNT_GENERATION,
    BUSINESS_ERROR,
    INCOMPATIBLE_RESPONSE,
}
