package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * How far an extension's use is restricted for the current account. The add feedback picks its
 * wording from it.
 */
internal enum class ExtensionRestrictionStatus {
    NONE,
    RESTRICTED,
    EXPIRING_SOON,
    UPGRADE_REQUIRED,
}

/**
 * Benefit limits tie the extension to a plan level, so they ask for an upgrade; a limited free
 * extension is usable only after it is activated. The summary carries no expiry, so EXPIRING_SOON
 * is never resolved from it.
 */
internal fun ExtensionSummary.resolvedRestrictionStatus(): ExtensionRestrictionStatus = when {
    benefitLimits.isNotEmpty() -> ExtensionRestrictionStatus.UPGRADE_REQUIRED
    limitedFree -> ExtensionRestrictionStatus.RESTRICTED
    else -> ExtensionRestrictionStatus.NONE
}
