/*
 * Holds two optional no-argument callbacks, both null unless supplied.
 */
package com.elroren.inputarea

data class ReactionTrackingHandlers(
  val onTriggerClick: (() -> Unit)? = null,
  val onTriggerShow: (() -> Unit)? = null,
)
