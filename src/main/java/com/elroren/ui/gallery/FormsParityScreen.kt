/*
 * Renders a scrollable gallery of fixed samples of the checkbox, input, select, switch, menu and
 * uploader components, shown once under a light theme and once under a dark one. FormsParityScreen
 * sets up the scrolling column and the header, then calls ThemePanel twice. Each panel opens its
 * own theme and runs the same six section builders, so the two panels hold the same cards and
 * differ only in theme mode. Each section is a ComponentSection made of StateCards, and each card
 * pairs a caption and a tag line with a centered stage. The stages mostly draw components from
 * literal arguments and empty callbacks, and NotImplemented notes fill the stages that show no
 * component.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputType
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.input.rememberCozeInputState
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.components.select.Select
import com.elroren.ui.components.switch.CozeSwitch
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderFile
import com.elroren.ui.components.uploader.UploaderFileType
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape
import com.elroren.ui.components.uploader.UploaderSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Gallery screen that shows the forms and menu component states in a light and a dark theme panel.
 */
@Composable
public fun FormsParityScreen(
    modifier: Modifier = Modifier,
) {
    // The outer theme is fixed to Light, so the page background and the header above both panels
    // take their colors from the light scheme, whatever mode each panel below uses.
    KotlinAndroidUITheme(mode = CozeThemeMode.Light) {
        // The modifier order matters. The background comes before verticalScroll, so it fills the
        // whole viewport. The padding comes after verticalScroll, so it sits inside the scrolled
        // content and scrolls away with it instead of staying fixed at the edges.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = ScreenHorizontalPadding, vertical = CozeTokens.Spacing.s6),
        ) {
            // PageHeader has no layout of its own, so its two texts and its spacer go straight
            // into this Column and stack above the panels.
            PageHeader()
            // The two panels run the same section code and differ only in label and theme mode, so
            // a section added in ThemePanel appears in both.
            ThemePanel(label = "Light", mode = CozeThemeMode.Light)
            Spacer(Modifier.height(CozeTokens.Spacing.s5))
            ThemePanel(label = "Dark", mode = CozeThemeMode.Dark)
        }
    }
}

/**
 * Emits a small caption, a larger title and an s5 spacer into whatever column calls it.
 */
@Composable
private fun PageHeader() {
    Text(
        text = "Component baseline",
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12,
    )
    // The title uses a style built on the spot with cssPx at font size 28, line height 36 and
    // medium weight, not a named typography token.
    Text(
        text = "Forms and Menu",
        modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
        color = CozeTheme.colorScheme.text1,
        style = CozeTokens.Typography.cssPx(fontSize = 28, lineHeight = 36, weight = CozeTokens.Weight.medium),
    )
    Spacer(Modifier.height(CozeTokens.Spacing.s5))
}

/**
 * Opens a new KotlinAndroidUITheme call with the given mode, so every colorScheme read inside the
 * panel happens within that call, including the panel's own bg2 background. The horizontal padding
 * repeats ScreenHorizontalPadding on top of the screen's own padding, so the cards sit inset by
 * twice that value from the screen edge.
 */
@Composable
private fun ThemePanel(
    label: String,
    mode: CozeThemeMode,
) {
    KotlinAndroidUITheme(mode = mode) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.bg2)
                .padding(horizontal = ScreenHorizontalPadding, vertical = CozeTokens.Spacing.s5),
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s4),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium,
            )

            // Sections run in a fixed order: checkbox, input, select, switch, menu, uploader. The
            // second string is shown word for word under each title as a reference line that names
            // a design node and a source path.
            ComponentSection(
                title = "Checkbox",
                figmaEndpoint = "Figma node 2516:3283; source packages/mobile-components/src/components/ui/checkbox/checkbox.tsx",
            ) {
                CheckboxStates()
            }
            ComponentSection(
                title = "Input",
                figmaEndpoint = "Figma node 6:10519; source packages/mobile-components/src/components/ui/input/input.tsx",
            ) {
                InputStates()
            }
            ComponentSection(
                title = "Select",
                figmaEndpoint = "Figma node 3149:76; source packages/mobile-components/src/components/ui/select/select.tsx",
            ) {
                SelectStates()
            }
            ComponentSection(
                title = "Switch",
                figmaEndpoint = "Figma node 751:6787; source packages/mobile-components/src/components/ui/switch/switch.tsx",
            ) {
                SwitchStates()
            }
            ComponentSection(
                title = "Menu",
                figmaEndpoint = "Figma node 802:3840; source packages/mobile-components/src/components/ui/menu/menu.tsx",
            ) {
                MenuStates()
            }
            ComponentSection(
                title = "Uploader",
                figmaEndpoint = "Figma node 827:4203; source packages/mobile-components/src/components/ui/uploader/uploader.tsx",
            ) {
                UploaderStates()
            }
        }
    }
}

/**
 * Draws one section: a divider, the title, a smaller text3 reference line, and then the caller's
 * cards. The outer vertical padding adds SectionVerticalPadding above the divider and below the
 * last card, so two sections in a row are separated by twice that value.
 */
@Composable
internal fun ComponentSection(
    title: String,
    figmaEndpoint: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = SectionVerticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider comes first, so the first section of each panel also gets a line between
        // itself and the panel label.
        Divider(color = CozeTheme.colorScheme.border1)
        Spacer(Modifier.height(CozeTokens.Spacing.s4))
        Text(
            text = title,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16Medium,
        )
        Text(
            text = figmaEndpoint,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.cssPx(fontSize = 11, lineHeight = 16),
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        // This inner column places the cards with spacedBy, so content needs no gaps of its own,
        // and a single card gets no extra space.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/**
 * Emits nine checkbox cards covering round and square variants, checked and unchecked, disabled,
 * and the Large and Small sizes. Each checkbox gets a literal checked value and an empty
 * onCheckedChange, so every recomposition passes the same arguments.
 */
@Composable
internal fun CheckboxStates() {
    StateCard(
        id = "checkbox-round-default-unchecked",
        label = "Round default unchecked",
        endpoint = "variant=round size=default checked=false",
    ) {
        CozeCheckbox(checked = false, onCheckedChange = {}, variant = CheckboxVariant.Round)
    }
    StateCard(
        id = "checkbox-round-default-checked",
        label = "Round default checked",
        endpoint = "variant=round size=default checked=true",
    ) {
        CozeCheckbox(checked = true, onCheckedChange = {}, variant = CheckboxVariant.Round)
    }
    StateCard(
        id = "checkbox-round-default-disabled-unchecked",
        label = "Round default disabled unchecked",
        endpoint = "disabled=true checked=false",
    ) {
        // Only the round variant has disabled cards, one unchecked here and one checked below.
        CozeCheckbox(checked = false, onCheckedChange = {}, disabled = true, variant = CheckboxVariant.Round)
    }
    StateCard(
        id = "checkbox-round-default-disabled-checked",
        label = "Round default disabled checked",
        endpoint = "disabled=true checked=true",
    ) {
        CozeCheckbox(checked = true, onCheckedChange = {}, disabled = true, variant = CheckboxVariant.Round)
    }
    StateCard(
        id = "checkbox-square-default-unchecked",
        label = "Square default unchecked",
        endpoint = "variant=square size=default checked=false",
    ) {
        CozeCheckbox(checked = false, onCheckedChange = {}, variant = CheckboxVariant.Square)
    }
    StateCard(
        id = "checkbox-square-default-checked",
        label = "Square default checked",
        endpoint = "variant=square size=default checked=true",
    ) {
        CozeCheckbox(checked = true, onCheckedChange = {}, variant = CheckboxVariant.Square)
    }
    StateCard(
        id = "checkbox-round-large-checked",
        label = "Round large checked",
        endpoint = "variant=round size=large checked=true",
    ) {
        CozeCheckbox(checked = true, onCheckedChange = {}, variant = CheckboxVariant.Round, size = CheckboxSize.Large)
    }
    StateCard(
        id = "checkbox-square-large-checked",
        label = "Square large checked",
        endpoint = "variant=square size=large checked=true",
    ) {
        CozeCheckbox(checked = true, onCheckedChange = {}, variant = CheckboxVariant.Square, size = CheckboxSize.Large)
    }
    StateCard(
        id = "checkbox-small-size",
        label = "Implementation-only small checked",
        endpoint = "size=small exists in source compound variants, not story arg options",
    ) {
        // This card is the only one that passes CheckboxSize.Small.
        CozeCheckbox(checked = true, onCheckedChange = {}, variant = CheckboxVariant.Round, size = CheckboxSize.Small)
    }
}

/**
 * Emits sixteen input cards, each wrapped in InputSample, which caps the field's width inside the
 * card's stage. Every card but the last passes a literal value and an empty onValueChange. The
 * last card uses a state object instead.
 */
@Composable
private fun InputStates() {
    StateCard(
        id = "input-default-empty",
        label = "Default empty",
        endpoint = "variant=default placeholder",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", variant = InputVariant.Default)
        }
    }
    StateCard(
        id = "input-default-value",
        label = "Default value",
        endpoint = "variant=default value",
    ) {
        InputSample {
            CozeInput(value = "Filled value", onValueChange = {}, placeholder = "Input placeholder", variant = InputVariant.Default)
        }
    }
    StateCard(
        id = "input-filled-value",
        label = "Filled value",
        endpoint = "variant=filled value",
    ) {
        InputSample {
            CozeInput(value = "Filled value", onValueChange = {}, placeholder = "Input placeholder", variant = InputVariant.Filled)
        }
    }
    StateCard(
        id = "input-size-lg",
        label = "Large size",
        endpoint = "size=lg",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", size = InputSize.Lg)
        }
    }
    StateCard(
        id = "input-disabled",
        label = "Disabled",
        endpoint = "disabled=true",
    ) {
        InputSample {
            // Disabled is tested only with an empty value, so this card shows the placeholder and
            // no text.
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", disabled = true)
        }
    }
    StateCard(
        id = "input-readonly",
        label = "Read only",
        endpoint = "readOnly=true",
    ) {
        InputSample {
            CozeInput(value = "Read only value", onValueChange = {}, readOnly = true)
        }
    }
    StateCard(
        id = "input-text-prefix-suffix",
        label = "Text prefix and suffix",
        endpoint = "textPrefix, textSuffix",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", textPrefix = "https://", textSuffix = ".com")
        }
    }
    StateCard(
        id = "input-divider",
        label = "Divider with text prefix",
        endpoint = "showDivider=true",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", showDivider = true, textPrefix = "Code")
        }
    }
    StateCard(
        id = "input-password-toggle",
        label = "Password with toggle",
        endpoint = "type=password showPasswordToggle=true",
    ) {
        InputSample {
            CozeInput(value = "secret", onValueChange = {}, type = InputType.Password, showPasswordToggle = true)
        }
    }
    // This card passes errorText and does not set error. The filled-error card below sets error =
    // true and gives no errorText. The two cards therefore exercise the two error inputs
    // separately.
    StateCard(
        id = "input-error-text",
        label = "Error text",
        endpoint = "errorText triggers error style",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, errorText = "Invalid value")
        }
    }
    StateCard(
        id = "input-error-filled",
        label = "Filled error",
        endpoint = "variant=filled error=true",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, placeholder = "Input placeholder", variant = InputVariant.Filled, error = true)
        }
    }
    StateCard(
        id = "input-single-line-count",
        label = "Single-line count",
        endpoint = "showCount maxLength=20",
    ) {
        InputSample {
            // The value "Counted" has 7 characters, so with maxLength = 20 the field holds 7 of
            // the 20 allowed characters. The multiline filled card below reuses the same value and
            // limit.
            CozeInput(value = "Counted", onValueChange = {}, placeholder = "Input placeholder", maxLength = 20, showCount = true)
        }
    }
    StateCard(
        id = "input-multiline-default",
        label = "Multiline default",
        endpoint = "multiline=true rows=3",
    ) {
        InputSample {
            // With rows = 3 and an empty value this card shows the multiline placeholder case. The
            // card below combines multiline with Filled, showCount and maxLength 20.
            CozeInput(value = "", onValueChange = {}, placeholder = "Write something", multiline = true, rows = 3)
        }
    }
    StateCard(
        id = "input-multiline-filled-count",
        label = "Multiline filled count",
        endpoint = "multiline=true variant=filled showCount",
    ) {
        InputSample {
            CozeInput(value = "Counted", onValueChange = {}, multiline = true, rows = 3, variant = InputVariant.Filled, showCount = true, maxLength = 20)
        }
    }
    StateCard(
        id = "input-label-helper-required",
        label = "Label, extra, required, helper",
        endpoint = "label, labelExtra, required, helperText",
    ) {
        InputSample {
            CozeInput(value = "", onValueChange = {}, label = "Label", labelExtra = "Extra", required = true, hint = "Helper text")
        }
    }
    StateCard(
        id = "input-clearable-focused",
        label = "Focused clearable icon",
        endpoint = "clear icon requires focused input and non-empty value",
    ) {
        InputSample {
            // The state comes from rememberCozeInputState seeded with the non-empty text
            // "Clearable". This is the only input card that calls CozeInput with a state object
            // rather than with value and onValueChange.
            val state = rememberCozeInputState("Clearable")
            CozeInput(state = state, clearable = true)
        }
    }
}

/**
 * Emits nine select cards, each in a SelectSample box of fixed width. The placeholder cases pass a
 * null value and the selected cases pass the literal "option", combined with the highlighted,
 * clearable, avatar and disabled flags. The last card shows a NotImplemented note instead of a
 * Select.
 */
@Composable
internal fun SelectStates() {
    StateCard(
        id = "select-default-placeholder",
        label = "Default placeholder",
        endpoint = "placeholder without value",
    ) {
        SelectSample {
            Select(value = null, onValueChange = {}, placeholder = "Select placeholder")
        }
    }
    StateCard(
        id = "select-selected",
        label = "Selected value",
        endpoint = "value sets selected state",
    ) {
        SelectSample {
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder")
        }
    }
    StateCard(
        id = "select-highlighted",
        label = "Highlighted selected",
        endpoint = "value highlighted=true",
    ) {
        SelectSample {
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder", highlighted = true)
        }
    }
    StateCard(
        id = "select-highlighted-clearable",
        label = "Highlighted clearable",
        endpoint = "clearable shows only when selected and highlighted",
    ) {
        SelectSample {
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder", clearable = true, highlighted = true)
        }
    }
    StateCard(
        id = "select-avatar",
        label = "Avatar selected",
        endpoint = "avatar renders only when selected",
    ) {
        SelectSample {
            // The avatar slot is a lambda that draws AvatarMark, a small circle with initials,
            // sized to match the menu icons.
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder", avatar = { AvatarMark() })
        }
    }
    StateCard(
        id = "select-avatar-highlighted-clearable",
        label = "Avatar highlighted clearable",
        endpoint = "avatar highlighted clearable",
    ) {
        SelectSample {
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder", avatar = { AvatarMark() }, clearable = true, highlighted = true)
        }
    }
    // The disabled cards cover both branches: a null value here and a highlighted "option" value
    // in the next card.
    StateCard(
        id = "select-disabled-placeholder",
        label = "Disabled placeholder",
        endpoint = "disabled=true without value",
    ) {
        SelectSample {
            Select(value = null, onValueChange = {}, placeholder = "Select placeholder", disabled = true)
        }
    }
    StateCard(
        id = "select-disabled-highlighted",
        label = "Disabled highlighted selected",
        endpoint = "disabled=true highlighted value",
    ) {
        SelectSample {
            Select(value = "option", onValueChange = {}, placeholder = "Select placeholder", disabled = true, highlighted = true)
        }
    }
    StateCard(
        id = "select-pressed",
        label = "Pressed state",
        endpoint = "source only exposes active pseudo-class",
    ) {
        NotImplemented("pressed selector state is not represented by a controlled prop")
    }
}

/**
 * Passes StateCard's id, label and endpoint by position in that order. Swapping two of these
 * string arguments here would quietly swap what the card header shows.
 */
@Composable
internal fun SwitchStates() {
    StateCard("switch-off", "Off", "checked=false") {
        CozeSwitch(checked = false, onCheckedChange = {})
    }
    StateCard("switch-on", "On", "checked=true") {
        CozeSwitch(checked = true, onCheckedChange = {})
    }
    StateCard("switch-disabled-off", "Disabled off", "disabled=true checked=false") {
        CozeSwitch(checked = false, onCheckedChange = {}, disabled = true)
    }
    StateCard("switch-disabled-on", "Disabled on", "disabled=true checked=true") {
        CozeSwitch(checked = true, onCheckedChange = {}, disabled = true)
    }
    StateCard("switch-label-composition", "Label composition", "story composes text externally; no Switch label prop") {
        // The label sits beside the switch in a Row with start padding, since CozeSwitch is called
        // here without any label argument.
        Row(verticalAlignment = Alignment.CenterVertically) {
            CozeSwitch(checked = true, onCheckedChange = {})
            Text(
                text = "Label",
                modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14Regular,
            )
        }
    }
}

/**
 * The first two cards use StateCardless StaticMenuTrigger, which passes open = false and differs
 * only in showDivider. The checked-item card builds its own two-item list with Profile checked,
 * while the shared list checks Settings, and it does not pass open at all.
 */
@Composable
private fun MenuStates() {
    StateCard("menu-default-divider", "Default with divider", "Menu showDivider=true") {
        StaticMenuTrigger(showDivider = true)
    }
    StateCard("menu-no-divider", "Without divider", "showDivider=false") {
        StaticMenuTrigger(showDivider = false)
    }
    StateCard("menu-checked-item", "Checked item", "item.checked=true renders Check") {
        CozeMenu(
            items = listOf(
                MenuItem(key = "profile", label = "Profile", icon = { MenuIcon(Icons.Outlined.Person) }, checked = true),
                MenuItem(key = "settings", label = "Settings", icon = { MenuIcon(Icons.Outlined.Settings) }),
            ),
            onSelect = {},
            showDivider = false,
        ) {
            IconButton(onClick = {}) {
                MenuIcon(Icons.Outlined.MoreVert)
            }
        }
    }
    StateCard("menu-arrow-positions", "Arrow positions", "arrowPosition supports 12 explicit values") {
        // Joins all 12 arrow position names with " / ", so the card reads "up / up-left / up-right
        // / down / ..." and ends with "right-down". The card only lists the names and draws no
        // menu.
        Text(
            text = MenuArrowPositions.joinToString(separator = " / "),
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
    }
    StateCard("menu-placement-trigger", "Popover placement trigger", "MenuTrigger placement depends on positioned portal") {
        NotImplemented("placement is not exposed by this native Menu contract")
    }
    StateCard("menu-pressed-item", "Pressed item", "source stores pressedKey from touch events only") {
        NotImplemented("pressed menu item state is not exposed by this contract")
    }
}

/**
 * Builds seven UploaderFile values anew each time this function composes. One file is mid-upload
 * with progress 48 and the rest carry progress 100. uploadingPdf, uploadedPdf and uploadedImage
 * each feed more than one card.
 */
@Composable
private fun UploaderStates() {
    val uploadingPdf = UploaderFile(id = "uploading-pdf", name = "baseline-report.pdf", type = UploaderFileType.Pdf, progress = 48)
    val uploadedPdf = UploaderFile(id = "uploaded-pdf", name = "baseline-report.pdf", type = UploaderFileType.Pdf, progress = 100)
    val uploadedDocx = UploaderFile(id = "uploaded-docx", name = "component-contract.docx", type = UploaderFileType.Docx, progress = 100)
    val uploadedPptx = UploaderFile(id = "uploaded-pptx", name = "state-matrix.pptx", type = UploaderFileType.Pptx, progress = 100)
    val uploadedCode = UploaderFile(id = "uploaded-code", name = "fixture.tsx", type = UploaderFileType.Code, progress = 100)
    val uploadedTxt = UploaderFile(id = "uploaded-txt", name = "notes.txt", type = UploaderFileType.Txt, progress = 100)
    val uploadedImage = UploaderFile(id = "uploaded-image", name = "preview.png", type = UploaderFileType.Image, progress = 100)

    StateCard("uploader-square-icon", "Square icon idle", "shape=square hintType=icon") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square)
    }
    StateCard("uploader-square-text", "Square text idle", "shape=square hintType=text") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, hintType = UploaderHintType.Text)
    }
    StateCard("uploader-circle-icon", "Circle icon idle", "shape=circle hintType=icon") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Circle)
    }
    StateCard("uploader-circle-text", "Circle text idle", "shape=circle hintType=text") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Circle, hintType = UploaderHintType.Text)
    }
    StateCard("uploader-small-square", "Small square", "size=sm shape=square") {
        CozeUploader(onFilesSelected = {}, size = UploaderSize.Sm, shape = UploaderShape.Square)
    }
    StateCard("uploader-small-circle", "Small circle", "size=sm shape=circle") {
        CozeUploader(onFilesSelected = {}, size = UploaderSize.Sm, shape = UploaderShape.Circle)
    }
    StateCard("uploader-uploading", "Uploading", "file.progress < 100") {
        CozeUploader(shape = UploaderShape.Square, file = uploadingPdf)
    }
    StateCard("uploader-uploading-custom-text", "Uploading custom text", "uploadingText prop") {
        CozeUploader(shape = UploaderShape.Square, file = uploadingPdf, uploadingText = "Uploading...")
    }
    StateCard("uploader-uploaded-files", "Uploaded file types", "type pdf/docx/pptx/code/txt progress=100") {
        // InlineList stacks the five uploaded-file samples vertically and centers them, one per
        // file type.
        InlineList {
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedPdf)
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedDocx)
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedPptx)
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedCode)
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedTxt)
        }
    }
    StateCard("uploader-uploaded-image-square", "Uploaded image square", "image file with data URI preview") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedImage)
    }
    StateCard("uploader-uploaded-image-circle", "Uploaded image circle", "shape=circle image uploaded") {
        CozeUploader(shape = UploaderShape.Circle, file = uploadedImage)
    }
    StateCard("uploader-tag-overlays", "Tag overlays", "tagText on uploaded file/image") {
        InlineList {
            // The tag overlays pair a square PDF sample with a circle image sample, each with its
            // own tagText.
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square, file = uploadedPdf, tagText = "Linked")
            CozeUploader(onFilesSelected = {}, shape = UploaderShape.Circle, file = uploadedImage, tagText = "Image")
        }
    }
    StateCard("uploader-disabled", "Disabled idle", "disabled=true") {
        CozeUploader(onFilesSelected = {}, disabled = true, shape = UploaderShape.Square)
    }
    StateCard("uploader-native-picker", "Native file picker interaction", "hidden input opens OS picker") {
        CozeUploader(onFilesSelected = {}, shape = UploaderShape.Square)
    }
}

/**
 * Builds one bordered card with three parts. A header column holds the label, cut to two lines
 * with an ellipsis, and a tag line. A divider follows, then a stage Box that centers whatever
 * stage draws. The card is clipped to CardRadius before the background is applied, so the
 * background and the divider stop at the same rounded corners that the border follows.
 */
@Composable
private fun StateCard(
    id: String,
    label: String,
    endpoint: String,
    modifier: Modifier = Modifier,
    stage: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CardRadius))
            .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.border1, RoundedCornerShape(CardRadius))
            .background(CozeTheme.colorScheme.bg1),
    ) {
        // The minimum height of app(58) keeps a header with a one-line label from being shorter
        // than a header whose label wraps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(58))
                .padding(
                    horizontal = CozeTokens.Spacing.s3,
                    vertical = CozeTokens.Spacing.app(10),
                ),
        ) {
            Text(
                text = label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.cssPx(fontSize = 13, lineHeight = 18, weight = FontWeight.SemiBold),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The tag line puts forms-baseline- in front of the id and joins it to the endpoint
            // with " | ". For id "switch-off" and endpoint "checked=false" it reads
            // "forms-baseline-switch-off | checked=false".
            Text(
                text = "forms-baseline-$id | $endpoint",
                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.cssPx(fontSize = 10, lineHeight = 14),
            )
        }
        Divider(color = CozeTheme.colorScheme.border1)
        // The stage has a minimum height of app(74) and centers its content both ways. A small
        // component such as a switch sits in the middle, while wider samples are bounded by their
        // own wrappers.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(74))
                .padding(CozeTokens.Spacing.s3),
            contentAlignment = Alignment.Center,
        ) {
            stage()
        }
    }
}

/**
 * Caps the sample's width with widthIn(max) rather than fixing it. A narrower input keeps its own
 * width, while a wider one is held to app(280).
 */
@Composable
internal fun InputSample(content: @Composable () -> Unit) {
    Box(modifier = Modifier.widthIn(max = CozeTokens.Spacing.app(280))) {
        content()
    }
}

/**
 * Unlike InputSample, this fixes the width at app(180), so every select sample has the same width
 * whatever its value.
 */
@Composable
internal fun SelectSample(content: @Composable () -> Unit) {
    Box(modifier = Modifier.width(CozeTokens.Spacing.app(180))) {
        content()
    }
}

/**
 * Stacks its children vertically with s2 gaps and centers each one horizontally.
 */
@Composable
internal fun InlineList(content: @Composable () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * Renders a CozeMenu with open = false over the three-item list from menuItems, so its two callers
 * differ only in showDivider. The IconButton's onClick and the menu's onSelect are both empty.
 */
@Composable
internal fun StaticMenuTrigger(showDivider: Boolean) {
    val items = menuItems()
    CozeMenu(
        items = items,
        onSelect = {},
        showDivider = showDivider,
        open = false,
    ) {
        IconButton(onClick = {}) {
            MenuIcon(Icons.Outlined.MoreVert)
        }
    }
}

/**
 * Builds a new three-item list on every call, with only Settings marked checked. The keys profile,
 * settings and about are all distinct.
 */
private fun menuItems(): List<MenuItem> = listOf(
    MenuItem(key = "profile", label = "Profile", icon = { MenuIcon(Icons.Outlined.Person) }),
    MenuItem(key = "settings", label = "Settings", icon = { MenuIcon(Icons.Outlined.Settings) }, checked = true),
    MenuItem(key = "about", label = "About", icon = { MenuIcon(Icons.Outlined.Info) }),
)

/**
 * contentDescription is null, so accessibility services treat the icon as decorative. The size s5
 * matches AvatarMark, and the tint is the active scheme's text1.
 */
@Composable
private fun MenuIcon(icon: ImageVector) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.s5),
        tint = CozeTheme.colorScheme.text1,
    )
}

/**
 * Draws a green3 circle of size s5 holding the letters CN in bold, at font size 10 and line height
 * 10. The letter color comes from CozeTokens.Palette.Base.primaryForeground, not from
 * CozeTheme.colorScheme.
 */
@Composable
private fun AvatarMark() {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s5)
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.green3),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "CN",
            color = CozeTokens.Palette.Base.primaryForeground,
            style = CozeTokens.Typography.cssPx(fontSize = 10, lineHeight = 10, weight = FontWeight.Bold),
        )
    }
}

/**
 * Shows a small rounded, bordered note that reads "NOT IMPLEMENTED: " followed by the reason. For
 * example, NotImplemented("x") displays "NOT IMPLEMENTED: x". The text is centered, so a reason
 * that wraps stays aligned inside the box.
 */
@Composable
internal fun NotImplemented(reason: String) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedSm))
            .border(
                CozeTokens.Spacing.app(1),
                CozeTheme.colorScheme.border1,
                RoundedCornerShape(CozeTokens.Radius.roundedSm),
            )
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.app(5)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "NOT IMPLEMENTED: $reason",
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.cssPx(fontSize = 10, lineHeight = 14, weight = FontWeight.SemiBold),
        )
    }
}

/**
 * Sets the horizontal padding of both the outer screen column and each ThemePanel, so changing it
 * moves the cards by twice the amount.
 */
private val ScreenHorizontalPadding = CozeTokens.Spacing.s3
/**
 * Sets the padding above and below each ComponentSection.
 */
private val SectionVerticalPadding = CozeTokens.Spacing.s4
/**
 * Shared by StateCard's clip shape and border shape, which must match for the border to follow the
 * clipped edge.
 */
private val CardRadius = CozeTokens.Radius.roundedMd
/**
 * Holds twelve entries in order: up, down, left and right, each followed by its two side variants.
 * Only the menu arrow card reads this list.
 */
private val MenuArrowPositions = listOf(
    "up",
    "up-left",
    "up-right",
    "down",
    "down-left",
    "down-right",
    "left",
    "left-up",
    "left-down",
    "right",
    "right-up",
    "right-down",
)
