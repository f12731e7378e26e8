/*
 * Status marker a home conversation row can show: none, running or unread.
 */
package com.elroren.feature.home

enum class HomeConversationIndicator {
    None,
    Running,
    Unread,
}
