/*
 * Lists the two size choices a tab can take: Default and Large.
 */
package com.elroren.ui.components.tabs

enum class TabSize {
    Default,
    Large
}
