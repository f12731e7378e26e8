/*
 * Decides which home features and create-menu options are shown, based on a
 * HomeFeatureAccessState. Server keys are trimmed into the hidden-key set. Each visibility check
 * walks a key up a fixed parent map, and the create-entry and menu filters build on that check.
 */
package com.elroren.feature.home

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * Child-to-parent links. A key missing here has no parent, so the walk stops after checking it.
 */
private val HomeFeatureAccessParents: Map<FeatureAccessKey, FeatureAccessKey> = mapOf(
    FeatureAccessKey.CreateProject to FeatureAccessKey.CreateEntry,
    FeatureAccessKey.CodingCreateProject to FeatureAccessKey.CreateEntry,
    FeatureAccessKey.VideoCreateProject to FeatureAccessKey.CreateEntry,
    FeatureAccessKey.CreateAgent to FeatureAccessKey.CreateEntry,
)

/**
 * The create entry counts as visible only if at least one of these is.
 */
private val HomeCreateEntryChildFeatureKeys: List<FeatureAccessKey> = listOf(
    FeatureAccessKey.CreateAgent,
    FeatureAccessKey.CreateProject,
    FeatureAccessKey.CodingCreateProject,
    FeatureAccessKey.VideoCreateProject,
)

/**
 * Strips surrounding whitespace, so " a " equals "a". Blank input gives null.
 */
fun homeFeatureAccessKeyFromServerKey(serverKey: String): FeatureAccessKey? =
    serverKey.trim().takeIf(String::isNotEmpty)?.let { FeatureAccessKey(it) }

/**
 * Blank keys are dropped, and duplicates collapse in the set.
 */
fun homeInvisibleFeatureKeysFromServerKeys(serverKeys: Iterable<String>): Set<FeatureAccessKey> = serverKeys
    .mapNotNull(::homeFeatureAccessKeyFromServerKey)
    .toSet()

fun HomeFeatureAccessState.isFeatureVisible(featureKey: FeatureAccessKey): Boolean {
    // Without usable access data everything stays visible.
    if (!enabled || error) return true
    // While loading, features stay hidden until data arrives.
    if (loading) return false

    // A feature is hidden when it or any of its parents is hidden.
    var current: FeatureAccessKey? = featureKey
    while (current != null) {
        if (invisibleFeatureKeys.contains(current)) return false
        // For example, CreateAgent is checked, then CreateEntry, which has no parent.
        current = HomeFeatureAccessParents[current]
    }

    return true
}

fun HomeFeatureAccessState.isCreateEntryVisible(): Boolean {
    if (!isFeatureVisible(FeatureAccessKey.CreateEntry)) return false
    return HomeCreateEntryChildFeatureKeys.any { isFeatureVisible(it) }
}

fun visibleHomeCreateMenuOptions(
    featureAccessState: HomeFeatureAccessState,
    options: List<HomeCreateMenuOption> = HomeCreateMenuOptions,
): List<HomeCreateMenuOption> {
    // A hidden entry hides every option, even visible ones.
    if (!featureAccessState.isCreateEntryVisible()) return emptyList()
    return options.filter { option -> featureAccessState.isFeatureVisible(option.featureKey) }
}
