/*
 * Interface whose acquire takes replacement options and returns a lease that can later be
 * released.
 */
package com.elroren.inputarea

interface ComposerReplacementController {
  fun acquire(options: ComposerReplacementOptions): ComposerReplacementLease
}
