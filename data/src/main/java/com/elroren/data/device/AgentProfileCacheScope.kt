/*
 * Groups a user id, an enterprise id and an organization id into one value; data-class equality
 * compares all three.
 */
package com.elroren.data.device

data class AgentProfileCacheScope(
    val userId: String,
    val enterpriseId: String,
    val organizationId: String,
)
