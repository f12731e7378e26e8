/*
 * Lists four detail variants; a task's detailKind may also be null.
 */
package com.elroren.domain.process

enum class BackgroundProcessDetailKind {
    BackgroundTask,
    MobilePlayer,
    BrowserTask,
    ComputerPlayer,
}
