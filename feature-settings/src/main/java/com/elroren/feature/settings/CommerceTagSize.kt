/*
 * Declares a single tag size value, visible only inside this module.
 */
package com.elroren.feature.settings

internal enum class CommerceTagSize { Sm }
