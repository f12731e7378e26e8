/*
 * Exposes CreditDiamondFillOriginalIcon under a platform-specific name.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

val platformCreditDiamondFillIcon: ImageVector
    get() = CreditDiamondFillOriginalIcon
