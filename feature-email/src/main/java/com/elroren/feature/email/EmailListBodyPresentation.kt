/*
 * Enumerates which of four states the email list body presents.
 */
package com.elroren.feature.email

enum class EmailListBodyPresentation {
    InitialSkeleton,
    Error,
    Empty,
    List
}
