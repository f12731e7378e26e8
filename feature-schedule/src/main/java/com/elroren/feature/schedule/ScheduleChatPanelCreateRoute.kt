/*
 * Lists three create route choices as singleton objects, so matching on them is exhaustive.
 */
package com.elroren.feature.schedule

sealed interface ScheduleChatPanelCreateRoute {
    data object Unsupported : ScheduleChatPanelCreateRoute
    data object TypedHandler : ScheduleChatPanelCreateRoute
    data object LegacyAgent : ScheduleChatPanelCreateRoute
}
