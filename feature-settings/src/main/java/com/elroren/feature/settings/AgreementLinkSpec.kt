/*
 * Label, URL and title for one agreement link.
 */
package com.elroren.feature.settings

data class AgreementLinkSpec(
    val label: String,
    val url: String,
    val title: String,
)
