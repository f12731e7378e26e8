/*
 * Declares three tab style values, visible only inside this module.
 */
package com.elroren.feature.settings

internal enum class CommerceTabVariant { Line, Text, Capsule }
