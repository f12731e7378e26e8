/*
 * Compile-time constant strings, each prefixed with composer-interaction-, for use as test tags on
 * the interaction controls.
 */
package com.elroren.inputarea

object ComposerInteractionTestTags {
  const val OutlineButton = "composer-interaction-outline-button"

  const val PrimaryButton = "composer-interaction-primary-button"

  const val OperationCard = "composer-interaction-operation-card"

  const val NoteInput = "composer-interaction-note-input"
}
