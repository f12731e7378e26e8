/*
 * Scopes a caller can pass to CozePlatformBackHandler.
 */
package com.elroren.ui.components.foundation

/** 平台返回拦截作用域。 */
enum class CozePlatformBackHandlerScope {
    General,
    VideoDetail,
}
