/*
 * Holds one deploy domain with its display text, creation time, default flag and a visit status
 * that may be null.
 */
package com.elroren.domain.coding

data class CodingDeployDomain(
    val domain: String,
    val domainDisplay: String,
    val createdAt: String,
    val activeDefault: Boolean,
    val visitStatus: CodingDeployDomainVisitStatus?,
)
