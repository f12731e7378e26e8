/*
 * Two-way choice between listing every notice or only unread ones.
 */
package com.elroren.domain.notification

enum class InsiteNotificationFilter {
    All,
    Unread
}
