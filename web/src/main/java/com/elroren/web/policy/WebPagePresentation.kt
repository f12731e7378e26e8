/*
 * Declares two bare constants, InApp and System, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebPagePresentation {
    InApp,
    System,
}
