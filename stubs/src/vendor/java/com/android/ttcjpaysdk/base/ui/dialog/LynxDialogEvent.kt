// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.LynxDialogEvent: the events a Lynx retain
// dialog's card sends, by the names the tree's files give them. CJPayLynxFullScreenDialog's own event enum shows the
// names of these four (on_confirm, status_page_load_success, on_cancel_and_leave, on_cancel); no file names the
// others (the native v2 keep dialogs' pay, other verify and re-input password events): each carries its own name.
// A name no entry has gives null.
package com.android.ttcjpaysdk.base.ui.dialog

enum class LynxDialogEvent(val eventName: String) {
    ON_CONFIRM("on_confirm"),
    STATUS_PAGE_LOAD_SUCCESS("status_page_load_success"),
    ON_CANCEL_AND_LEAVE("on_cancel_and_leave"),
    ON_CANCEL("on_cancel"),
    ON_PAY("ON_PAY"),
    ON_OTHER_VERIFY("ON_OTHER_VERIFY"),
    ON_REINPUT_PWD("ON_REINPUT_PWD");

    companion object {
        fun fromString(value: String): LynxDialogEvent? = values().firstOrNull { it.eventName == value }
    }
}
