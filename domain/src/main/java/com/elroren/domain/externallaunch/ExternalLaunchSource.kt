/*
 * Five channels through which an external launch can arrive, clipboard included.
 */
package com.elroren.domain.externallaunch

enum class ExternalLaunchSource {
    PushClick,
    CustomScheme,
    UniversalLink,
    ShortLink,
    Clipboard,
}
