/*
 * Toast styles, each holding its lowercase name in wireName.
 */
package com.elroren.plugin.runtime.service

enum class PluginToastVariant(val wireName: String) {
    DEFAULT("default"),
    SUCCESS("success"),
    INFO("info"),
    WARNING("warning"),
    ERROR("error"),
    LOADING("loading"),
}
