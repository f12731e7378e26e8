/*
 * Decides whether settings features are shown, based on a set of invisible keys reported by the
 * server and a fixed parent chain. Server key strings are trimmed into FeatureAccessKey values and
 * collected into a set. Every visibility check, including the quick-entry filter and the
 * shouldShow helpers, goes through isFeatureVisible, which walks from a key up through its
 * parents.
 */
package com.elroren.feature.settings

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * Each key has at most one parent, and the entries must not form a cycle, or the walk in
 * isFeatureVisible never ends.
 */
private val SettingsFeatureAccessParents: Map<FeatureAccessKey, FeatureAccessKey> = mapOf(
    FeatureAccessKey.Notification to FeatureAccessKey.UserMenu,
    FeatureAccessKey.CreditConsumption to FeatureAccessKey.CreditTotal
)

/**
 * For example, " abc " becomes "abc", while an empty or whitespace-only key gives null.
 */
fun settingsFeatureAccessKeyFromServerKey(serverKey: String): FeatureAccessKey? =
    serverKey.trim().takeIf { it.isNotEmpty() }?.let(::FeatureAccessKey)

/**
 * Blank keys are dropped, and duplicates collapse into one set entry.
 */
fun settingsInvisibleFeatureKeysFromServerKeys(serverKeys: Iterable<String>): Set<FeatureAccessKey> =
    serverKeys
        .mapNotNull(::settingsFeatureAccessKeyFromServerKey)
        .toSet()

fun SettingsFeatureAccessState.isFeatureVisible(featureKey: FeatureAccessKey): Boolean {
    // When gating is off or has failed, every feature is shown. This check runs before the loading
    // check, so an error while loading still shows everything.
    if (!enabled || error) return true
    if (loading) return false

    // A feature is hidden when it or any of its parents is hidden.
    var current: FeatureAccessKey? = featureKey
    // Example: with invisible = {UserMenu}, Notification is not in the set, so the walk moves to
    // its parent UserMenu, finds it, and returns false.
    while (current != null) {
        if (current in invisibleFeatureKeys) return false
        current = SettingsFeatureAccessParents[current]
    }
    return true
}

fun SettingsFeatureAccessState.shouldShowInsiteNotificationEntry(): Boolean =
    isFeatureVisible(FeatureAccessKey.Notification)

fun SettingsFeatureAccessState.shouldShowCreditTotal(): Boolean =
    isFeatureVisible(FeatureAccessKey.CreditTotal)

fun SettingsFeatureAccessState.shouldShowCreditConsumption(): Boolean =
    isFeatureVisible(FeatureAccessKey.CreditConsumption)

fun visibleSettingsRootQuickEntries(
    featureAccessState: SettingsFeatureAccessState,
    entries: List<SettingsRootQuickEntry> = settingsRootQuickEntries(),
): List<SettingsRootQuickEntry> =
    entries.filter { entry ->
        val featureKey = entry.featureKey
        // Entries with no feature key are always kept.
        featureKey == null || featureAccessState.isFeatureVisible(featureKey)
    }
