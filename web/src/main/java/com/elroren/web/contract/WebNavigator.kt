/*
 * Joins the presenting, opening, external opening and authorization launching roles into one
 * navigator type.
 */
package com.elroren.web.contract

interface WebNavigator :
    PresentedWebPagePresenter,
    PresentedWebPageOpener,
    ExternalWebPageOpener,
    WebAuthorizationLauncher
