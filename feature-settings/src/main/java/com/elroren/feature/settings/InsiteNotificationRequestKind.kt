/*
 * Separates first-page requests from load-more requests, which isCurrent checks differently.
 */
package com.elroren.feature.settings

enum class InsiteNotificationRequestKind {
    FirstPage,
    LoadMore,
}
