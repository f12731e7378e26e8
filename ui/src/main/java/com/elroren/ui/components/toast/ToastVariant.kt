/*
 * Lists toast kinds; Loading and Progress skip auto-dismiss and rank lowest.
 */
package com.elroren.ui.components.toast

enum class ToastVariant {
    Text,
    Loading,
    Status,
    Progress,
    Success,
    Error
}
