/*
 * Lists the two placements a toast can request.
 */
package com.elroren.ui.components.toast

enum class ToastPosition {
    Top,
    Center
}
