/*
 * A no-argument action that passes its fixed option to the select callback.
 */
package com.elroren.inputarea

internal class ModelOptionSelectAction(
    private val onSelect: (ModelSelectOption) -> Unit,
    private val option: ModelSelectOption,
) : () -> Unit {
    override fun invoke() {
        onSelect(option)
    }
}
