package com.elroren.web.contract

/**
 * A child page that an AnnieX page may open; its URL's HTTPS origin joins the parent's trusted
 * origins.
 */
data class AnnieXChildPage(
    val url: String,
)
