/*
 * Account context for listening commerce, with id, key, type and role required; the organization
 * and enterprise ids default to null.
 */
package com.elroren.domain.listening

data class ListeningCommerceContext(
    val accountId: String,
    val accountKey: String,
    val accountType: ListeningCommerceAccountType,
    val role: ListeningCommerceAccountRole,
    val organizationId: String? = null,
    val enterpriseId: String? = null
)
