package com.elroren.plugin.runtime.service

/** The kind of data in a plugin log entry. */
enum class PluginLogDataKind {
    /**
     * These six kinds match the JSON value types, with NULL as its own kind.
     */
    NULL,
    BOOLEAN,
    NUMBER,
    STRING,
    ARRAY,
    OBJECT,
}
