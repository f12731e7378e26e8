package com.elroren.voice

/** Closed set of reasons a push-to-talk session can end. */
enum class EndReason(val value: String) {
    send("send"),
    edit("edit"),
    cancel("cancel"),
    /**
     * Stored value is kebab-case here, unlike the constant's name.
     */
    noSpeech("no-speech"),
    timeout("timeout"),
    engineError("engine-error"),
    startCancelled("start-cancelled"),
    appInactive("app-inactive"),
    unmount("unmount"),
}
