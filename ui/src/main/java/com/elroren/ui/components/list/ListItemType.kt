/*
 * Enumerates the seven kinds of list item, from plain to danger buttons.
 */
package com.elroren.ui.components.list

enum class ListItemType {
    Default,
    Arrow,
    TextArrow,
    Check,
    Switch,
    Button,
    DangerButton,
}
