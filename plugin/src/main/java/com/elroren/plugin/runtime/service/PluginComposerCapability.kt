/*
 * Names eleven Composer operations as capability values: editing, reading, subscribing,
 * submitting, visibility and theme.
 */
package com.elroren.plugin.runtime.service

/** 主仓公开的 Composer 能力槽位。 */
enum class PluginComposerCapability {
    INSERT,
    INSERT_CHIP,
    REPLACE,
    ADD_REFERENCES,
    FOCUS,
    GET,
    SUBSCRIBE,
    SUBSCRIBE_SUBMIT,
    SUBMIT,
    SET_VISIBILITY,
    SET_THEME,
}
