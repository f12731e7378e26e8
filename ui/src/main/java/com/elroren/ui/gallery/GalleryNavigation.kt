/*
 * Shows a component gallery in which a string key in GalleryNavigationState picks which demo
 * screen is drawn. rememberGalleryNavigationState creates that state, GalleryNavigation wraps the
 * content in the gallery theme and a full-size surface, and GalleryNavigationContent switches on
 * state.selectedComponent. The home screen changes the key through state::select, and the demo
 * screens return through state::backToHome. Only the chat screen takes its own back handler,
 * content description and initial scenario.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * The passed id becomes the initially selected component key. Because remember is keyed on it,
 * recomposing with the same id keeps the current selection, while a different id builds a fresh
 * state that starts at the new key.
 */
@Composable
fun rememberGalleryNavigationState(
    initialChatStateId: String = "gallery_home",
): GalleryNavigationState = remember(initialChatStateId) {
    GalleryNavigationState(initialComponent = initialChatStateId)
}

/**
 * Here initialChatStateId goes only to the chat screen as its initial scenario and does not choose
 * the starting screen. When onChatBackClick is null, the chat screen falls back to backToHome.
 * onExit reaches only the home screen.
 */
@Composable
fun GalleryNavigation(
    state: GalleryNavigationState = rememberGalleryNavigationState(),
    initialChatStateId: String? = null,
    onExit: (() -> Unit)? = null,
    onChatBackClick: (() -> Unit)? = null,
    chatBackContentDescription: String = "返回组件列表",
) {
    // Nesting Surface inside GalleryTheme means any theme values it provides apply to the
    // background color and to every screen below.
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
    // Keying remember on state keeps one bound reference across recompositions, so each screen
    // gets the same lambda instance until the state object itself changes.
    val onBack = remember(state) { state::backToHome }
    // A key with no match, such as "gallery_foo", shows the home screen through the else branch.
    // This branch leaves selectedComponent unchanged.
    when (state.selectedComponent) {
        "gallery_actionsheet" -> ActionSheetGalleryScreen(onBackClick = onBack)
        "gallery_alert" -> AlertGalleryScreen(onBackClick = onBack)
        "gallery_animatednumber" -> AnimatedNumberGalleryScreen(onBackClick = onBack)
        "gallery_badge" -> BadgeGalleryScreen(onBackClick = onBack)
        "gallery_basicpanel" -> BasicPanelGalleryScreen(onBackClick = onBack)
        "gallery_breadcrumb" -> BreadcrumbGalleryScreen(onBackClick = onBack)
        "gallery_button" -> ButtonGalleryScreen(onBackClick = onBack)
        "gallery_carousel" -> CarouselGalleryScreen(onBackClick = onBack)
        "gallery_checkbox" -> CheckboxGalleryScreen(onBackClick = onBack)
        "gallery_chat" -> ChatGalleryScreen(
            onBackClick = onChatBackClick ?: onBack,
            backContentDescription = chatBackContentDescription,
            initialScenarioId = initialChatStateId,
        )
        "gallery_empty" -> EmptyGalleryScreen(onBackClick = onBack)
        "gallery_home" -> GalleryHomeScreen(
            onComponentSelected = state::select,
            onExit = onExit,
        )
        "gallery_input" -> InputGalleryScreen(onBackClick = onBack)
        "gallery_infinitelist" -> InfiniteListGalleryScreen(onBackClick = onBack)
        "gallery_list" -> ListGalleryScreen(onBackClick = onBack)
        "gallery_menu" -> MenuGalleryScreen(onBackClick = onBack)
        "gallery_page_error" -> PageErrorGalleryScreen()
        "gallery_pickerpanel" -> PickerPanelGalleryScreen(onBackClick = onBack)
        "gallery_progress" -> ProgressGalleryScreen(onBackClick = onBack)
        "gallery_rate" -> RateGalleryScreen(onBackClick = onBack)
        "gallery_select" -> SelectGalleryScreen(onBackClick = onBack)
        "gallery_skeleton" -> SkeletonGalleryScreen(onBackClick = onBack)
        "gallery_slidemenu" -> SlideMenuGalleryScreen(onBackClick = onBack)
        "gallery_switch" -> SwitchGalleryScreen(onBackClick = onBack)
        "gallery_tabs" -> TabsGalleryScreen(onBackClick = onBack)
        "gallery_tag" -> TagGalleryScreen(onBackClick = onBack)
        "gallery_tips" -> TipsGalleryScreen(onBackClick = onBack)
        "gallery_toast" -> ToastGalleryScreen(onBackClick = onBack)
        "gallery_titlebar" -> TitleBarGalleryScreen(onBackClick = onBack)
        "gallery_uploader" -> UploaderGalleryScreen(onBackClick = onBack)
        else -> GalleryHomeScreen(
            onComponentSelected = state::select,
            onExit = onExit,
        )
    }
}
