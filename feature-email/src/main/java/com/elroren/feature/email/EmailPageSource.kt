/*
 * Lists the sources that are paged separately, each with its own request generation.
 */
package com.elroren.feature.email

enum class EmailPageSource {
    Suffix,
    Received,
    Sent,
    Contacts,
}
