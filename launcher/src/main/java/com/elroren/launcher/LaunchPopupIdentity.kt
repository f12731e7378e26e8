/*
 * Holds one popup identity; as a data class, instances compare equal field by field.
 */
package com.elroren.launcher

internal data class LaunchPopupIdentity(
    val userId: String,
    val organizationId: String,
    val accountGeneration: Long,
    val sessionGeneration: Long,
)
