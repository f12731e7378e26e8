package com.elroren.plugin.runtime.service

/**
 * Plugin-visible event topics. [wireName] is the name used for the topic on the wire.
 */
enum class PluginEventId(val wireName: String) {
    /**
     * The wire topic comes from wireName, not the constant name.
     */
    CONVERSATION_STREAM("conversation.stream"),
    BROWSER_TASK_CHANGED("browser.task.changed"),
}
