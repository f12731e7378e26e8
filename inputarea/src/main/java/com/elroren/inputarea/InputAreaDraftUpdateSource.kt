/*
 * Draft update origins with string values, where UserInput is the only constant.
 */
package com.elroren.inputarea

enum class InputAreaDraftUpdateSource(val value: String) {
    UserInput("user-input")
}
