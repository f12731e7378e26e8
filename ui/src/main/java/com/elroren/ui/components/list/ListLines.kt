/*
 * Offers three line options for a list: Full, Inset or None.
 */
package com.elroren.ui.components.list

enum class ListLines {
    Full,
    Inset,
    None,
}
