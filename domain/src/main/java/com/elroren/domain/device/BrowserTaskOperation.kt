/*
 * Lists two operations, Resume and Terminate, as plain enum values with no data attached.
 */
package com.elroren.domain.device

enum class BrowserTaskOperation {
    Resume,
    Terminate,
}
