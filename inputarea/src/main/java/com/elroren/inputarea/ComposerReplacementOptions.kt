/*
 * Holds owner and renderer ids and whether draft submit is blocked.
 */
package com.elroren.inputarea

data class ComposerReplacementOptions(
  val ownerId: String,
  val rendererId: String,
  val blocksDraftSubmit: Boolean,
)
