/*
 * Names the four states the spam list body can be shown in.
 */
package com.elroren.feature.email

internal enum class EmailSpamBodyPresentation {
    InitialSkeleton,
    Error,
    Empty,
    MessageList,
}
