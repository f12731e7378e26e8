/*
 * Event kinds, each paired with the string held in wireValue.
 */
package com.elroren.data.settings

enum class ContentPreferenceSseEventType(val wireValue: String) {
    Response("response"),
    Error("error"),
    Query("query"),
    Message("message"),
    End("end"),
    Unknown("unknown")
}
