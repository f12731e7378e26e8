/*
 * Internal data class that pairs replacement options with a Long id.
 */
package com.elroren.inputarea

internal data class ComposerReplacementClaim(
  val options: ComposerReplacementOptions,
  val id: Long,
)
