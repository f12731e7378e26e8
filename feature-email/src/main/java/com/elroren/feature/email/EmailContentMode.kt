/*
 * Lists the two formats an email body can be shown in.
 */
package com.elroren.feature.email

enum class EmailContentMode {
    Markdown,
    Html,
}
