/*
 * Interface with a suspending activate that takes options and a suspending deactivate that takes a
 * renderer id.
 */
package com.elroren.inputarea

interface ComposerReplacementTransitions {
  suspend fun activate(options: ComposerReplacementOptions)

  suspend fun deactivate(rendererId: String)
}
