/*
 * Pairs a user ID with an organization ID; as a data class, two scopes are equal when both IDs
 * match.
 */
package com.elroren.feature.home

data class HomeCommerceSnapshotScope(
    val userId: String,
    val organizationId: String,
)
