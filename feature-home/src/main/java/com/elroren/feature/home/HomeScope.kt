/*
 * Pairs a user identifier with an organization identifier as a single value compared by equality.
 */
package com.elroren.feature.home

internal data class HomeScope(
    val userId: String,
    val organizationId: String,
)
