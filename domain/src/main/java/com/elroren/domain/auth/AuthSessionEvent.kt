/*
 * Defines the cross-domain events that the auth repository publishes through sessionEvents.
 */
package com.elroren.domain.auth

/**
 * 认证域对外的跨域事件。
 *
 * 这里只表达“会话已经失效”这一事实。
 */
sealed interface AuthSessionEvent {
    data object Expired : AuthSessionEvent
}
