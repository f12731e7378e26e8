package com.elroren.voice

/** Which zone the release position landed in. */
enum class HoveredZone { send, edit, trash }
