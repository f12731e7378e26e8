/*
 * Lists the deployment list filters, each with a display label, and tests whether a card passes a
 * filter by comparing the card's kind; All passes every card.
 */
package com.elroren.feature.deployment

enum class DeploymentListFilter(
    val label: String,
) {
    All("全部"),
    Web("Web"),
    App("App"),
    MiniProgram("小程序"),
    Page("Pages"),
    ;

    fun matches(card: DeploymentCard): Boolean =
        when (this) {
            All -> true
            Web -> card.kind == DeploymentCardKind.Web
            App -> card.kind == DeploymentCardKind.App
            MiniProgram -> card.kind == DeploymentCardKind.MiniProgram
            Page -> card.kind == DeploymentCardKind.Page
        }
}
