package com.elroren.inputarea

/**
 * Returned by ComposerReplacementController.acquire; release() gives up that acquisition.
 */
interface ComposerReplacementLease {
  fun release()
}
