/*
 * Releases the bundles of mappings that the store has just removed while holding its mutex, and
 * skips any bundle a remaining mapping still uses. Each release is reported as a transition. A
 * failed release marks its mapping FAILED and is kept in releaseFailure only if no failure was
 * kept before, and the remaining bundles are still released.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.plugin.DefaultPluginResourceStore.ResourceMapping

import kotlin.jvm.internal.Ref

internal suspend fun revokeTokens(
    store: DefaultPluginResourceStore,
    removed: List<ResourceMapping>,
    releaseFailure: Ref.ObjectRef<Exception?>,
) {
    // Handles prepared from one bundle share it, so bundles with the same opaqueValue are released
    // only once.
    val uniqueBundles = removed.distinctBy { it.bundle.opaqueValue }
    for (mapping in uniqueBundles) {
        // A bundle still referenced by another mapping stays alive.
        if (store.mappings.values.any { it.bundle == mapping.bundle }) {
            continue
        }
        var failure: Exception? = null
        try {
            // The flag is true only for SESSION_ONLY bundles.
            store.backend.release(
                mapping.bundle,
                mapping.descriptor.persistence == PluginResourcePersistence.SESSION_ONLY,
            )
            store.transition(mapping.diagnostics, "bundle_revoked", PreparationState.REVOKED)
        } catch (error: Exception) {
            failure = error
        }
        if (failure != null) {
            mapping.diagnostics.failureCode = "bundle_release_failed"
            store.transition(
                mapping.diagnostics,
                "bundle_revoke_failed",
                PreparationState.FAILED,
            )
            releaseFailure.element = releaseFailure.element ?: failure
        }
    }
}
