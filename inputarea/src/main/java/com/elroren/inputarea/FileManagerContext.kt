/*
 * Bundles callbacks to read the draft, check whether it is active, and replace the draft by
 * suspending.
 */
package com.elroren.inputarea

data class FileManagerContext(
  val getDraft: () -> InputDraft,
  val isActive: () -> Boolean,
  val setDraft: suspend (InputDraft) -> Unit,
)
