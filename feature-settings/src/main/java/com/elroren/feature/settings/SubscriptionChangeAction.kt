/*
 * Lists four kinds of change, each carrying a fixed Chinese display label.
 */
package com.elroren.feature.settings

enum class SubscriptionChangeAction(val label: String) {
    New("购买"),
    Upgrade("升级"),
    Downgrade("降配"),
    Modify("修改"),
}
