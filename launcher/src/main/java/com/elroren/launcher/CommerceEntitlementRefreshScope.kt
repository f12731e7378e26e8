/*
 * Pairs an account generation and a repository generation into one value whose equality checks
 * both.
 */
package com.elroren.launcher

internal data class CommerceEntitlementRefreshScope(
  val accountGeneration: Long,
  val repositoryGeneration: Long,
)
