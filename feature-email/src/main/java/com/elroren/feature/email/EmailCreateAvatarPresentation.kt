/*
 * Avatar to show: a mail fallback, or an image at a URL.
 */
package com.elroren.feature.email

internal sealed interface EmailCreateAvatarPresentation {
    data object MailFallback : EmailCreateAvatarPresentation

    data class RemoteImage(
        val url: String,
    ) : EmailCreateAvatarPresentation
}
