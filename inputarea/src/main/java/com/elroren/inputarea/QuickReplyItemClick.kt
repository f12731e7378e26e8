/*
 * Binds one item to onClick as a no-argument click callback.
 */
package com.elroren.inputarea

private class QuickReplyItemClick(
    private val onClick: (QuickReplyConfigItem) -> Unit,
    private val item: QuickReplyConfigItem
) : Function0<Unit> {
    override fun invoke() = onClick(item)
}
