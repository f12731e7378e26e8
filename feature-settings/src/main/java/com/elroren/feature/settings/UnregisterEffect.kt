/*
 * Lists the one-time outcomes the unregister flow can emit: a message, a web page to open, or a
 * blocked or volcano state to show.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.settings.CancelAccountWebViewConfig

sealed interface UnregisterEffect {
    data class ShowMessage(val message: String) : UnregisterEffect

    data class OpenCancelWebPage(val config: CancelAccountWebViewConfig) : UnregisterEffect

    data object ShowAssetBlocked : UnregisterEffect

    data object ShowVolcanoCancelled : UnregisterEffect

    /**
     * userInfo can be null, so any handler must cope with its absence.
     */
    data class ShowVolcanoRequired(val userInfo: UserInfo?) : UnregisterEffect
}
