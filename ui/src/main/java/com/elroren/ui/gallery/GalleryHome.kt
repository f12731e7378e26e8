/*
 * Hosts the gallery's start screen and its light/dark switch. GalleryTheme holds the mode and
 * provides a controller through a composition local. GalleryThemeToggleAction reads that
 * controller in the top bar and flips the mode, which rebuilds the controller and rethemes
 * everything inside GalleryTheme. GalleryHomeScreen lists GalleryComponents and reports the tapped
 * item's route to its caller.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.KotlinAndroidUITheme

/** The gallery's theme switch, provided by [GalleryTheme]; null outside it. */
val LocalGalleryThemeController = staticCompositionLocalOf<GalleryThemeController?> { null }

/** The app theme in light or dark, switched from the gallery's top bars; light at first. */
@Composable
fun GalleryTheme(content: @Composable () -> Unit) {
    // rememberSaveable keeps the chosen mode across configuration changes and saved-state
    // restores.
    var isDark by rememberSaveable { mutableStateOf(false) }
    // Keyed on isDark, so each toggle builds a new controller. Because the local is static,
    // providing a new value recomposes the whole subtree, which is how readers of
    // controller.isDark see the change. The toggle lambda writes the saved state, not the
    // controller.
    val controller = remember(isDark) { GalleryThemeController(isDark = isDark, toggle = { isDark = !isDark }) }
    CompositionLocalProvider(LocalGalleryThemeController provides controller) {
        // Everything in content is themed by KotlinAndroidUITheme in the matching mode.
        KotlinAndroidUITheme(mode = if (isDark) CozeThemeMode.Dark else CozeThemeMode.Light, content = content)
    }
}

/** Top-bar action that switches the gallery between light and dark; nothing outside GalleryTheme. */
@Composable
fun GalleryThemeToggleAction() {
    val controller = LocalGalleryThemeController.current ?: return
    // onClick is the controller's own toggle, so each tap flips isDark in GalleryTheme's saved
    // state.
    IconButton(onClick = controller.toggle) {
        // The icon and its description name the mode a tap switches to: the sun and 浅色模式 (light
        // mode) while dark, the moon and 深色模式 (dark mode) while light.
        Icon(
            imageVector = if (controller.isDark) CozeIcons.sun else CozeIcons.moon,
            contentDescription = if (controller.isDark) "浅色模式" else "深色模式",
        )
    }
}

/** The components the gallery shows, in home-screen order. */
internal val GalleryComponents: List<ComponentItem> = listOf(
    ComponentItem("ActionSheet", GalleryRoutes.ACTIONSHEET, "动作面板"),
    ComponentItem("Alert", GalleryRoutes.ALERT, "警告对话框"),
    ComponentItem("AnimatedNumber", GalleryRoutes.ANIMATEDNUMBER, "数字动画"),
    ComponentItem("Badge", GalleryRoutes.BADGE, "徽标"),
    ComponentItem("BasicPanel", GalleryRoutes.BASICPANEL, "底部面板"),
    ComponentItem("Breadcrumb", GalleryRoutes.BREADCRUMB, "面包屑"),
    ComponentItem("Button", GalleryRoutes.BUTTON, "按钮组件"),
    ComponentItem("Carousel", GalleryRoutes.CAROUSEL, "轮播指示器"),
    ComponentItem("Chat", GalleryRoutes.CHAT, "对话"),
    ComponentItem("Checkbox", GalleryRoutes.CHECKBOX, "复选框"),
    ComponentItem("Empty", GalleryRoutes.EMPTY, "空状态"),
    ComponentItem("InfiniteList", GalleryRoutes.INFINITELIST, "无限滚动"),
    ComponentItem("Input", GalleryRoutes.INPUT, "输入框"),
    ComponentItem("List", GalleryRoutes.LIST, "列表"),
    ComponentItem("Menu", GalleryRoutes.MENU, "菜单"),
    ComponentItem("PageError", GalleryRoutes.PAGE_ERROR, "页面错误"),
    ComponentItem("PickerPanel", GalleryRoutes.PICKERPANEL, "选择器面板"),
    ComponentItem("Progress", GalleryRoutes.PROGRESS, "进度条"),
    ComponentItem("Rate", GalleryRoutes.RATE, "评分"),
    ComponentItem("Select", GalleryRoutes.SELECT, "下拉选择"),
    ComponentItem("Skeleton", GalleryRoutes.SKELETON, "骨架屏"),
    ComponentItem("SlideMenu", GalleryRoutes.SLIDEMENU, "侧滑菜单"),
    ComponentItem("Switch", GalleryRoutes.SWITCH, "开关"),
    ComponentItem("Tabs", GalleryRoutes.TABS, "标签页"),
    ComponentItem("Tag", GalleryRoutes.TAG, "标签"),
    ComponentItem("Tips", GalleryRoutes.TIPS, "提示"),
    ComponentItem("TitleBar", GalleryRoutes.TITLEBAR, "标题栏"),
    ComponentItem("Toast", GalleryRoutes.TOAST, "轻提示"),
    ComponentItem("Uploader", GalleryRoutes.UPLOADER, "上传"),
)

/** One component of the home list: its name over its description; a tap opens it. */
@Composable
fun ComponentListItem(item: ComponentItem, onClick: () -> Unit) {
    // clickable comes before padding, so the whole full-width row, padding included, takes the
    // tap. Role.Button tells accessibility services that the row acts as a button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // The name and description read CozeTheme colours, while the top bar uses MaterialTheme
        // ones.
        Text(text = item.name, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = CozeTheme.colorScheme.text1)
        Text(text = item.description, fontSize = 13.sp, color = CozeTheme.colorScheme.text3)
    }
}

/** The gallery's start screen: every component, with the theme switch and, when given, an exit. */
@Composable
fun GalleryHomeScreen(
    onComponentSelected: (String) -> Unit,
    onExit: (() -> Unit)? = null,
) {
    // navigationIcon is built only when onExit is given. Otherwise it is null and the bar has no
    // navigation slot.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "组件库", fontSize = 18.sp, fontWeight = FontWeight.Medium) },
                modifier = Modifier.cozeStatusBarsPadding(),
                navigationIcon = onExit?.let { exit ->
                    @Composable {
                        // Tapping calls onExit directly; the label 退出 means exit.
                        IconButton(onClick = exit) {
                            Icon(imageVector = CozeIcons.arrowLeft, contentDescription = "退出")
                        }
                    }
                },
                actions = { GalleryThemeToggleAction() },
                backgroundColor = MaterialTheme.colors.surface,
                contentColor = MaterialTheme.colors.onSurface,
            )
        },
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Items are keyed by route, so every route in GalleryComponents must be unique or
            // LazyColumn throws on the duplicate key. A tap hands that route to
            // onComponentSelected.
            items(GalleryComponents, key = { it.route }) { item ->
                ComponentListItem(item = item, onClick = { onComponentSelected(item.route) })
                // A divider follows every item, including the last one.
                Divider(color = CozeTheme.colorScheme.border1)
            }
        }
    }
}
