package com.elroren.ui.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Keyed on initialChatStateId, so passing a different value builds a fresh state and drops the
 * current selection. The same value keeps one instance across recompositions.
 */
@Composable
fun rememberGalleryNavigationState(
    initialChatStateId: String = "gallery_home",
): GalleryNavigationState = remember(initialChatStateId) {
    GalleryNavigationState(initialChatStateId = initialChatStateId)
}

/**
 * The initialChatStateId here goes only to the chat screen. The state's own initial id is set
 * separately through rememberGalleryNavigationState.
 */
@Composable
fun GalleryNavigation(
    state: GalleryNavigationState = rememberGalleryNavigationState(),
    initialChatStateId: String? = null,
    onExit: (() -> Unit)? = null,
    onChatBackClick: (() -> Unit)? = null,
    chatBackContentDescription: String = "返回组件列表",
) {
    // The Surface sits inside GalleryTheme so MaterialTheme.colors.background is read from
    // whatever that theme provides.
    GalleryTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background,
        ) {
            GalleryNavigationContent(
                state = state,
                initialChatStateId = initialChatStateId,
                onExit = onExit,
                onChatBackClick = onChatBackClick,
                chatBackContentDescription = chatBackContentDescription,
            )
        }
    }
}

@Composable
private fun GalleryNavigationContent(
    state: GalleryNavigationState,
    initialChatStateId: String?,
    onExit: (() -> Unit)?,
    onChatBackClick: (() -> Unit)?,
    chatBackContentDescription: String,
) {
    // Remembering the bound reference gives child screens the same callback on each recomposition.
    // It is rebuilt only when state changes.
    val onBack = remember(state) { state::backToHome }
    // Any key not listed below falls through to the home screen. The chat screen uses
    // onChatBackClick when given, otherwise backToHome. The page-error screen receives no back
    // callback.
    when (state.selectedComponent) {
        "gallery_actionsheet" -> ActionSheetGalleryScreen(onBack = onBack)
        "gallery_alert" -> AlertGalleryScreen(onBack = onBack)
        "gallery_animatednumber" -> AnimatedNumberGalleryScreen(onBack = onBack)
        "gallery_badge" -> BadgeGalleryScreen(onBack = onBack)
        "gallery_basicpanel" -> BasicPanelGalleryScreen(onBack = onBack)
        "gallery_breadcrumb" -> BreadcrumbGalleryScreen(onBack = onBack)
        "gallery_button" -> ButtonGalleryScreen(onBack = onBack)
        "gallery_carousel" -> CarouselGalleryScreen(onBack = onBack)
        "gallery_checkbox" -> CheckboxGalleryScreen(onBack = onBack)
        "gallery_chat" -> ChatGalleryScreen(
            onBack = onChatBackClick ?: onBack,
            backContentDescription = chatBackContentDescription,
            initialStateId = initialChatStateId,
        )
        "gallery_empty" -> EmptyGalleryScreen(onBack = onBack)
        "gallery_home" -> GalleryHomeScreen(
            onComponentSelected = state::select,
            onExit = onExit,
        )
        "gallery_input" -> InputGalleryScreen(onBack = onBack)
        "gallery_infinitelist" -> InfiniteListGalleryScreen(onBack = onBack)
        "gallery_list" -> ListGalleryScreen(onBack = onBack)
        "gallery_menu" -> MenuGalleryScreen(onBack = onBack)
        "gallery_page_error" -> PageErrorGalleryScreen()
        "gallery_pickerpanel" -> PickerPanelGalleryScreen(onBack = onBack)
        "gallery_progress" -> ProgressGalleryScreen(onBack = onBack)
        "gallery_rate" -> RateGalleryScreen(onBack = onBack)
        "gallery_select" -> SelectGalleryScreen(onBack = onBack)
        "gallery_skeleton" -> SkeletonGalleryScreen(onBack = onBack)
        "gallery_slidemenu" -> SlideMenuGalleryScreen(onBack = onBack)
        "gallery_switch" -> SwitchGalleryScreen(onBack = onBack)
        "gallery_tabs" -> TabsGalleryScreen(onBack = onBack)
        "gallery_tag" -> TagGalleryScreen(onBack = onBack)
        "gallery_tips" -> TipsGalleryScreen(onBack = onBack)
        "gallery_toast" -> ToastGalleryScreen(onBack = onBack)
        "gallery_titlebar" -> TitleBarGalleryScreen(onBack = onBack)
        "gallery_uploader" -> UploaderGalleryScreen(onBack = onBack)
        else -> GalleryHomeScreen(
            onComponentSelected = state::select,
            onExit = onExit,
        )
    }
}
