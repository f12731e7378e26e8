/*
 * Three kinds of interrupt card: binary action, resource permission, or selection.
 */
package com.elroren.inputarea

enum class ClawInterruptCardSemantics {
    BinaryAction,
    ResourcePermission,
    Selection,
}
