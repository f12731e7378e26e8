package com.elroren.plugin.runtime.service

/**
 * The syslog severities of a Plugin App log notification; wireName is the lowercase name.
 */
enum class PluginLogLevel(val wireName: String) {
    DEBUG("debug"),
    INFO("info"),
    NOTICE("notice"),
    WARNING("warning"),
    ERROR("error"),
    CRITICAL("critical"),
    ALERT("alert"),
    EMERGENCY("emergency"),
}
