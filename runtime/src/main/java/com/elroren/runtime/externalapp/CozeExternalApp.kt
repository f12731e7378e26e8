/*
 * Lists the external apps the service can open; Wechat is the only entry.
 */
package com.elroren.runtime.externalapp

enum class CozeExternalApp {
    Wechat,
}
