/*
 * Result of preparing account unregistration: ready with a cancellation web view config, requiring
 * Volcano cancellation with nullable user info, or blocked by assets.
 */
package com.elroren.domain.auth

import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.domain.settings.UnregisterNoticeItem

sealed interface AccountUnregisterPreparation {
    /**
     * Declared on the interface, so callers can read notices without matching the variant.
     */
    val notices: List<UnregisterNoticeItem>

    data class Ready(
        val cancelWebViewConfig: CancelAccountWebViewConfig,
        override val notices: List<UnregisterNoticeItem>,
    ) : AccountUnregisterPreparation

    data class RequiresVolcanoCancellation(
        val userInfo: UserInfo?,
        override val notices: List<UnregisterNoticeItem>,
    ) : AccountUnregisterPreparation

    data class AssetBlocked(
        override val notices: List<UnregisterNoticeItem>,
    ) : AccountUnregisterPreparation
}
