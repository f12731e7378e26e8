/*
 * Names the five sources from which a listening entry can originate.
 */
package com.elroren.domain.listening

enum class ListeningEntrySource {
    Floating,
    AppShortcut,
    PlusMenu,
    Workbench,
    Notification
}
