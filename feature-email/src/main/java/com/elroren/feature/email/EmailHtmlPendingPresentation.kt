/*
 * Enumerates the four ways an HTML email body can appear while pending.
 */
package com.elroren.feature.email

enum class EmailHtmlPendingPresentation {
    None,
    PlainTextFallback,
    LoadingSkeleton,
    EmptyBody
}
