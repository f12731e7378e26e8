/*
 * Declares five tag color values, visible only inside this module.
 */
package com.elroren.feature.settings

internal enum class CommerceTagColor { PrimaryHighlight, Purple, Green, Red, Grey }
