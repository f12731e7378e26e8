/*
 * Identifies an organization list by enterprise, joined filter and keyword.
 */
package com.elroren.feature.enterprise

data class OrganizationListQuery(
    val enterpriseId: String,
    val joined: Boolean,
    val keyword: String
)
