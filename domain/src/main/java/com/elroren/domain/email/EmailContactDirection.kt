/*
 * EmailContactMessageItem pairs each listed email with one of these two values.
 */
package com.elroren.domain.email

/** 邮件往来方向：收到或发出。 */
enum class EmailContactDirection {
    Receive,
    Send
}
