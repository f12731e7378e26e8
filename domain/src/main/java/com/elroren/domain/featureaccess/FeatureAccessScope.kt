/*
 * Gives the user, enterprise, organization and account generation that feature visibility is
 * loaded for.
 */
package com.elroren.domain.featureaccess

data class FeatureAccessScope(
    val userId: String,
    val enterpriseId: String,
    val organizationId: String,
    val accountGeneration: Long
)
