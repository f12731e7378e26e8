/*
 * Tags which of the two share loads a request belongs to.
 */
package com.elroren.feature.coding

internal enum class CodingProjectShareLoadKind {
    Access,
    Config,
}
