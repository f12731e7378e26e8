/*
 * Tabs of the email screen, each with a display label and mapped to the page source whose list it
 * shows.
 */
package com.elroren.feature.email

enum class EmailTab(val label: String) { Receive("收件箱"), Send("发件箱"), Contact("联系人") }

/** The list a tab shows. */
internal val EmailTab.source: EmailPageSource
    get() = when (this) {
        EmailTab.Receive -> EmailPageSource.Received
        EmailTab.Send -> EmailPageSource.Sent
        EmailTab.Contact -> EmailPageSource.Contacts
    }
