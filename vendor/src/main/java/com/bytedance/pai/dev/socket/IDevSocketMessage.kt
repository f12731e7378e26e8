/*
 * Pairs a socket message's type string with its untyped data payload.
 */
package com.bytedance.pai.dev.socket

interface IDevSocketMessage {
    val type: String
    val data: Any?
}
