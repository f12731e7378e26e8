/*
 * Bundles an unavailable-upgrade notice's text with an optional secondary action and the callback
 * it runs, both null by default.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogSecondaryActionDescriptor
import com.elroren.domain.commerce.UpgradeUnavailableText

internal data class CozeUpgradeUnavailablePresentation(
    val text: UpgradeUnavailableText,
    val secondaryAction: UpgradeDialogSecondaryActionDescriptor? = null,
    val onSecondaryAction: (() -> Unit)? = null,
)
