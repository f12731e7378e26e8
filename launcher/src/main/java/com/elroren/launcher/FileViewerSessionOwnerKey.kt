/*
 * Keys a session by account, organization, generation and phase, and data-class equality compares
 * all four.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase

internal data class FileViewerSessionOwnerKey(
    val accountId: String,
    val organizationId: String,
    val generation: Long,
    val phase: AccountSessionPhase,
)
