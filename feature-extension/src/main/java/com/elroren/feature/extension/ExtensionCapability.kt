/*
 * Enumerates three extension capabilities, Plugin, Skill and Mcp, as constants.
 */
package com.elroren.feature.extension

enum class ExtensionCapability {
    Plugin,
    Skill,
    Mcp,
}
