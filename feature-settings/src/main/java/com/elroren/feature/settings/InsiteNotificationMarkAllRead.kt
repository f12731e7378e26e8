/*
 * Clears unread notices on the server and then mirrors the result in the shared page state; under
 * the Unread filter it also cancels older page loads and forces a reload from the first page.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import com.elroren.ui.components.toast.CozeToastManager

/**
 * 标记全部已读并刷新列表。
 *
 * 判定有未读时才发请求：优先用徽标 unreadCount；未加载徽标时回退到当前页列表里靠
 * read 状态判断。无待清除不发请求，Toast "已清除所有未读消息"。
 */
internal suspend fun markAllInsiteNotificationsReadAndRefresh(
    notificationRepository: NotificationRepository,
    pageState: MutableState<InsiteNotificationPage?>,
    unreadCountState: State<Int?>,
    requestGeneration: InsiteNotificationRequestGeneration,
    filterState: MutableState<InsiteNotificationFilter>,
    loadingMoreState: MutableState<Boolean>,
    refreshKeyState: MutableState<Int>,
) {
    val currentPage = pageState.value
    val cachedUnread = unreadCountState.value
    // A non-null badge count always wins, even when it is zero: a count of 0 yields false even if
    // the page still holds an unread item, while a null count plus one notice with isUnread true
    // yields true, and a null isUnread counts as read.
    val hasUnread = cachedUnread?.let { it > 0 }
        ?: currentPage?.notices?.any { it.isUnread == true } == true
    if (!hasUnread) {
        CozeToastManager.showSuccess("已清除所有未读消息")
        return
    }
    // IO Boundary
    val result = notificationRepository.markInsiteNotificationsRead(
        markAll = true,
    )
    if (result.isSuccess) {
        CozeToastManager.showSuccess("已清除所有未读消息")
        // Reads pageState again instead of using currentPage, so changes made while the request
        // was suspended are kept.
        val updated = markAllInsiteNotificationsRead(
            currentPage = pageState.value,
        )
        pageState.value = updated
        if (filterState.value == InsiteNotificationFilter.Unread) {
            // 作废在途的旧页请求并递增 refreshKey，让 Unread 列表从首页重载。
            requestGeneration.invalidate()
            loadingMoreState.value = false
            refreshKeyState.value = refreshKeyState.value + 1
        }
    }
    // Runs only when the request failed; if the exception has no message, a fixed text is shown
    // instead.
    result.exceptionOrNull()?.let { error ->
        CozeToastManager.showError(error.message ?: "清除失败")
    }
}

/** The page with every notice marked read; null stays null. */
internal fun markAllInsiteNotificationsRead(currentPage: InsiteNotificationPage?): InsiteNotificationPage? =
    currentPage?.copy(notices = currentPage.notices.map { it.copy(isUnread = false) })
