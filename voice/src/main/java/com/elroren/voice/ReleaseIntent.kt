package com.elroren.voice

/** The four possible intents resolved by [resolveReleaseIntent]. */
enum class ReleaseIntent { none, send, edit, cancel }
