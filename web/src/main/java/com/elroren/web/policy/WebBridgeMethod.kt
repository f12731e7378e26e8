/*
 * Pairs each of the twelve constants with a wireName string, which is always the constant's name
 * with its first letter lowercased.
 */
package com.elroren.web.policy

enum class WebBridgeMethod(val wireName: String) {
    GetAppInfo("getAppInfo"),
    GetUserInfo("getUserInfo"),
    Open("open"),
    Close("close"),
    Request("request"),
    ChooseMedia("chooseMedia"),
    ShowToast("showToast"),
    OpenShare("openShare"),
    ReportAppLog("reportAppLog"),
    Logout("logout"),
    SetStorageItem("setStorageItem"),
    GetStorageItem("getStorageItem"),
}
