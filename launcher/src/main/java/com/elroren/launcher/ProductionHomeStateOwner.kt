/*
 * Immutable value pairing a user and organization with a session generation; equality compares all
 * three fields.
 */
package com.elroren.launcher

internal data class ProductionHomeStateOwner(
  val userId: String,
  val organizationId: String,
  val sessionGeneration: Long
)
