/*
 * Page content kinds, each carrying the lowercase string sent to the reporter.
 */
package com.elroren.ui.architecture.diagnostics

enum class PageMeaningfulContentType(val wireValue: String) {
    CONTENT("content"),
    EMPTY("empty"),
    ERROR("error"),
}
