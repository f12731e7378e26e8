/*
 * Names the two subscription action strings, for entrance show and entrance click.
 */
package com.elroren.feature.coding

object CodingSubscriptionActionEvent {
    const val ShowEntrance: String = "show_entrance"
    const val ClickEntrance: String = "click_entrance"
}
