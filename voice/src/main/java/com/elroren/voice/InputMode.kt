package com.elroren.voice

/** Input mode the host passes to [com.bot.droid.design.components.voice.MessageInput] to render the corresponding affordance. */
enum class InputMode(val value: String) { keyboard("keyboard"), pressToSpeak("press-to-speak") }
