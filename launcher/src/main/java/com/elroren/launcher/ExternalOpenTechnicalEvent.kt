/*
 * Immutable snapshot of the fields one external open reports as its technical event.
 */
package com.elroren.launcher

internal data class ExternalOpenTechnicalEvent(
    val launchType: ExternalOpenLaunchType,
    val from: String,
    val routeKind: String,
    val schemeKind: String,
    val hasShareId: Boolean,
    val hasMessageId: Boolean,
)
