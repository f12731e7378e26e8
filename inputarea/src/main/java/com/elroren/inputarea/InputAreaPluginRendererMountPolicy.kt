/*
 * Lists the conditions a Slot can be mounted under; Always is the Slot default.
 */
package com.elroren.inputarea

enum class InputAreaPluginRendererMountPolicy {
    Always,
    ActivePanel,
    ActiveAttachmentPanel,
}
