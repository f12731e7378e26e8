/*
 * Lists the four kinds an extension can be.
 */
package com.elroren.domain.extension

enum class ExtensionKind {
    Plugin,
    Mcp,
    Tool,
    Workflow,
}
