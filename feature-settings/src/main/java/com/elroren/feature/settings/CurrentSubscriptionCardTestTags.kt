/*
 * Holds test tag strings. The credit tag extends Root with a suffix.
 */
package com.elroren.feature.settings

internal object CurrentSubscriptionCardTestTags {
    const val Root = "current-subscription-card"

    const val CreditCapsule = "$Root-credit"
}
