/*
 * Immutable snapshot of the unregister screen: notice list, load and submit flags, and user info
 * shown when cancellation is required.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.defaultAccountUnregisterNotices
import com.elroren.domain.settings.UnregisterNoticeItem

internal data class UnregisterUiState(
    val notices: List<UnregisterNoticeItem> = defaultAccountUnregisterNotices,
    val preparing: Boolean = true,
    val preparingSubmit: Boolean = false,
    val userInfo: UserInfo? = null,
)
