/*
 * Action strings for subscription entrance show and click events.
 */
package com.elroren.feature.agent

object NewAgentSubscriptionActionEvent {
    const val ShowEntrance = "show_entrance"
    const val ClickEntrance = "click_entrance"
}
