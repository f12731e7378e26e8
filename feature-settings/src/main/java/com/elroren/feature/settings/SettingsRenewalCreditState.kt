/*
 * Derives the Settings renewal-credit banner state from the subscription summary. The presentation
 * is built only when commerce is enabled, and a hide scope tied to the account and presentation
 * selects the keys for two persisted values: a hidden flag and the first-display time. The banner
 * decision combines these with the current time, and hide persists the flag.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.commerce.SubscriptionSummary

internal data class SettingsRenewalCreditState(
    val presentation: RenewalCreditPresentation?,
    val showBanner: Boolean,
    val hide: () -> Unit,
)

@Composable
internal fun rememberSettingsRenewalCreditState(
    summary: SubscriptionSummary?,
    isCommerceEnabled: Boolean,
    userId: String,
    organizationId: String,
): SettingsRenewalCreditState {
    /**
     * With commerce disabled the credit info becomes null before reaching the presentation
     * builder.
     */
    val presentation = renewalCreditPresentation(
        summary
            ?.renewalCreditInfo
            ?.takeIf { isCommerceEnabled },
    )
    val hideStorageScope = renewalCreditHideScope(
        accountId = renewalCreditAccountId(
            userId = userId,
            organizationId = organizationId,
        ),
        presentation = presentation,
    )
    /**
     * Without a hide scope, fixed fallback keys are used so the persisted values still have a key.
     */
    val (hidden, setHidden) = rememberPersistedBoolean(
        key = hideStorageScope?.hiddenKey ?: "settings_renewal_credit_inactive",
        defaultValue = false,
    )
    val (firstDisplayedAtMillis, setFirstDisplayedAtMillis) = rememberPersistedLong(
        key = hideStorageScope?.firstDisplayedAtKey
            ?: "settings_renewal_credit_inactive_first_displayed_at",
        defaultValue = 0L,
    )

    // Record when the credit was first shown, once per hide scope.
    LaunchedEffect(hideStorageScope?.firstDisplayedAtKey) {
        // Stores a time only while none is saved (the default of 0), and the effect reruns when
        // the key changes, so each new scope gets its own first-display time.
        if (hideStorageScope != null && firstDisplayedAtMillis <= 0L) {
            setFirstDisplayedAtMillis(currentSettingsTimeMillis())
        }
    }

    return SettingsRenewalCreditState(
        presentation,
        shouldShowRenewalCreditBanner(
            scope = hideStorageScope,
            hidden = hidden,
            firstDisplayedAtMillis = firstDisplayedAtMillis,
            nowMillis = currentSettingsTimeMillis(),
        ),
        {
            // Writes true under the current scope's hidden key, or under the fallback key when
            // there is no scope.
            setHidden(true)
        },
    )
}
