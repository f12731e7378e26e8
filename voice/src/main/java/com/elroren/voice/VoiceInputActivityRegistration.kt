/*
 * Holds at most one release closure, registering when active and releasing when inactive or
 * disposed.
 */
package com.elroren.voice

class VoiceInputActivityRegistration {
  private var release: (() -> Unit)? = null

  fun update(active: Boolean) {
    if (!active) {
      release?.invoke()
      release = null
      return
    }
    if (release == null) {
      release = registerVoiceInputActivity()
    }
  }

  fun dispose() {
    release?.invoke()
    release = null
  }
}
