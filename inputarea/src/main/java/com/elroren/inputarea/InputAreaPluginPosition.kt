package com.elroren.inputarea

/**
 * Each value is a dotted slot key: the part before the dot names the region (root, header,
 * composer, options, add-panel) and the part after names the slot inside it. RootAfterFrame and
 * RootAfter are distinct slots with different keys.
 */
public enum class InputAreaPluginPosition(
    public val value: String
) {
    /** Root container, before the root content. */
    RootBefore("root.before"),

    /** Root content area. */
    RootMain("root.main"),

    /** Root container, after the root content. */
    RootAfter("root.after"),

    /** Area before the chat header. */
    HeaderBefore("header.before"),

    /** Chat header content area. */
    HeaderMain("header.main"),

    /** Area after the chat header. */
    HeaderAfter("header.after"),

    /** Area before the composer. */
    ComposerBefore("composer.before"),

    /** Main input editor area. */
    ComposerEditor("composer.editor"),

    /** Composer action/options area. */
    ComposerOptions("composer.options"),

    /** Area after the composer. */
    ComposerAfter("composer.after"),

    /** Composer surface/container area. */
    ComposerSurface("composer.surface"),

    /** Area after the root frame. */
    RootAfterFrame("root.after-frame"),

    /** Left side of the options bar. */
    OptionsLeft("options.left"),

    /** Right side of the options bar. */
    OptionsRight("options.right"),

    /** Trigger area after the add panel button. */
    AddPanelTriggerAfter("add-panel.trigger-after"),

    /** Add panel notice area. */
    AddPanelNotice("add-panel.notice"),

    /** Add panel action area. */
    AddPanelActions("add-panel.actions"),

    /** Add panel content area. */
    AddPanelContent("add-panel.content")
}
