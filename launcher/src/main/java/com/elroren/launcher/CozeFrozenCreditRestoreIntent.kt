/*
 * Bundles a restore token, its purchase request and the scope it belongs to.
 */
package com.elroren.launcher

import com.elroren.feature.settings.FrozenCreditRestoreRequest

internal data class CozeFrozenCreditRestoreIntent(
    val token: String,
    val request: FrozenCreditRestoreRequest,
    val scope: CozeFrozenCreditRestoreScope,
)
