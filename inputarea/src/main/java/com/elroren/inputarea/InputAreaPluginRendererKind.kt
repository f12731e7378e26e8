/*
 * Names the two renderer variants, each paired with a lowercase string value.
 */
package com.elroren.inputarea

enum class InputAreaPluginRendererKind(val value: String) {
    Slot("slot"),
    Wrapper("wrapper"),
}
