/*
 * Lists three paywall kinds: custom, quota and priority models.
 */
package com.elroren.inputarea

enum class ChatModelPaywallType {
    CustomModel,
    QuotaModel,
    PriorityModel,
}
