/*
 * Lists the three places a Wrapper can surround, each paired with a string form.
 */
package com.elroren.inputarea

enum class InputAreaPluginWrapperPosition(val value: String) {
    Root("root"),
    Composer("composer"),
    TextInput("text-input"),
}
