/*
 * Collects compile-time string constants used as gallery route keys; GalleryNavigationState starts
 * at and returns to HOME, while select accepts any of them.
 */
package com.elroren.ui.gallery

public object GalleryRoutes {
  /**
   * Default initial route and the target of backToHome.
   */
  public const val HOME: String = "gallery_home"

  /**
   * Every value is the gallery_ prefix followed by the lowercased constant name; values must stay
   * distinct, or two routes become indistinguishable in selectedComponent.
   */
  public const val ACTIONSHEET: String = "gallery_actionsheet"
  public const val ALERT: String = "gallery_alert"
  public const val ANIMATEDNUMBER: String = "gallery_animatednumber"
  public const val EMPTY: String = "gallery_empty"
  public const val SKELETON: String = "gallery_skeleton"
  public const val TIPS: String = "gallery_tips"
  public const val TOAST: String = "gallery_toast"
  public const val BADGE: String = "gallery_badge"
  public const val BREADCRUMB: String = "gallery_breadcrumb"
  public const val MENU: String = "gallery_menu"
  public const val SLIDEMENU: String = "gallery_slidemenu"
  public const val TABS: String = "gallery_tabs"
  public const val TAG: String = "gallery_tag"
  public const val BUTTON: String = "gallery_button"
  public const val BASICPANEL: String = "gallery_basicpanel"
  public const val INFINITELIST: String = "gallery_infinitelist"
  public const val LIST: String = "gallery_list"
  public const val RATE: String = "gallery_rate"
  public const val CAROUSEL: String = "gallery_carousel"
  public const val CHECKBOX: String = "gallery_checkbox"
  public const val INPUT: String = "gallery_input"
  public const val PICKERPANEL: String = "gallery_pickerpanel"
  public const val SELECT: String = "gallery_select"
  public const val SWITCH: String = "gallery_switch"
  public const val TITLEBAR: String = "gallery_titlebar"
  public const val CHAT: String = "gallery_chat"
  public const val PROGRESS: String = "gallery_progress"
  public const val UPLOADER: String = "gallery_uploader"
  /**
   * Const values are inlined where used, so callers in other modules pick up a changed value only
   * when recompiled.
   */
  public const val PAGE_ERROR: String = "gallery_page_error"
}
