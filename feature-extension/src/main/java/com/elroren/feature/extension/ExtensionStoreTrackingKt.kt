/*
 * Gives store tracking helpers: a reporter that ignores every event, a from-position label for
 * each scope, and the id reported for an extension.
 */
@file:JvmName("ExtensionStoreTrackingKt")

package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

val NoOpExtensionStoreTrackingReporter: ExtensionStoreTrackingReporter = ExtensionStoreTrackingReporter {}

fun ExtensionScope.extensionStoreFromPosition(): String {
    return when (this) {
        ExtensionScope.Market -> "skill_store"
        ExtensionScope.Team -> "enterprise_store"
        ExtensionScope.Mine -> "my_skill"
    }
}

fun ExtensionSummary.extensionTrackingId(): String {
    // Falls back to id only when entityId is empty or whitespace.
    return entityId.ifBlank { id }
}
