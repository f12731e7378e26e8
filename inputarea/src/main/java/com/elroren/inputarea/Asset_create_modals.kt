/*
 * Renders the asset-creation flow from the state of an AssetUploadController. AssetCreateModals
 * collects that state and shows up to two bottom panels: a chooser between batch and single
 * creation, and a full-height creation form. The form's sections are picked by
 * assetCreatePresentation, and its parts come from the private composables below. Those parts only
 * render values and report taps through callbacks, which are wired to controller methods; the
 * suspending ones run in a remembered coroutine scope. Most inputs are passed an enabled flag that
 * is false while the state is creating or parsing.
 */
package com.elroren.inputarea

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder

import kotlinx.coroutines.launch

/**
 * Shows a required type field with a dropdown. When the current category is Video, the menu offers
 * only Video; otherwise it offers Character, Prop, Scene and Image. An option that cannot take
 * fileCount is drawn in text3, but tapping it still calls onSelect and leaves the menu open;
 * tapping any other option calls onSelect and closes the menu. The current option is drawn in
 * yellow3. A divider follows every item except the last. Below the field, the hint from
 * categoryFileCountHint appears next to an empty outlined circle, and nothing appears when the
 * hint is null.
 */
@Composable
private fun AssetCategoryChooser(category: AssetCreateCategory, fileCount: Int, enabled: Boolean, onSelect: (AssetCreateCategory) -> Unit) { var expanded by remember{mutableStateOf(false)}; val spacing = CozeTokens.Spacing; val options = if (category == AssetCreateCategory.Video) listOf(AssetCreateCategory.Video) else listOf(AssetCreateCategory.Character, AssetCreateCategory.Prop, AssetCreateCategory.Scene, AssetCreateCategory.Image); AssetFieldLabel("类型", true); Spacer(Modifier.height(spacing.app(8))); Box(Modifier.fillMaxWidth()){Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(spacing.app(12))).background(CozeTheme.colorScheme.bg1).border(BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack95), RoundedCornerShape(spacing.app(12))).clickable(enabled=enabled){expanded=!expanded}.padding(horizontal=spacing.app(12),vertical=spacing.app(10)), verticalAlignment=Alignment.CenterVertically){Text(category.label,Modifier.weight(1f),color=CozeTheme.colorScheme.text1,style=CozeTokens.Typography.base16); Icon(if(expanded)CozeIcons.chevronUp else CozeIcons.chevronDown,contentDescription=null,modifier=Modifier.size(spacing.app(16)),tint=CozeTheme.colorScheme.text1)}; CozeDropdownMenu(expanded,{expanded=false},Modifier.fillMaxWidth().background(CozeTheme.colorScheme.bg1)){options.forEachIndexed{i,option->val disabled=!option.supportsFileCount(fileCount); DropdownMenuItem(onClick={onSelect(option); if(!disabled) expanded=false},enabled=enabled,contentPadding=PaddingValues(horizontal=spacing.app(16),vertical=0.dp)){Text(option.label,color=if(disabled)CozeTheme.colorScheme.text3 else if(option==category)CozeTheme.colorScheme.yellow3 else CozeTheme.colorScheme.text1,style=CozeTokens.Typography.base16)}; if(i<options.lastIndex) Divider(color=CozeTheme.colorScheme.border2)}}}; categoryFileCountHint(category,fileCount)?.let{Spacer(Modifier.height(spacing.app(4))); Row(horizontalArrangement=Arrangement.spacedBy(spacing.app(4)), verticalAlignment=Alignment.CenterVertically){Surface(Modifier.size(spacing.app(14)),RoundedCornerShape(spacing.app(7)),Color.Transparent,border=BorderStroke(1.dp,CozeTheme.colorScheme.text3)){}; Text(it,color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.xs12)}}
}

/**
 * Bottom bar for the form: a divider over a full-width CreateButton on the bg2 background.
 */
@Composable
private fun AssetCreateFooter(text: String, enabled: Boolean, onClick: () -> Unit) { val spacing = CozeTokens.Spacing; Column(Modifier.fillMaxWidth().background(CozeTheme.colorScheme.bg2)){Divider(color=CozeTheme.colorScheme.border2); Box(Modifier.fillMaxWidth().padding(horizontal=spacing.app(16),vertical=spacing.app(12))){CreateButton(text,Modifier.fillMaxWidth(),enabled,onClick)}}
}

/**
 * Shows the image at index in a 16:9 frame with replace and delete actions along its bottom edge.
 * getOrNull makes any index outside the list, such as -1, show the upload placeholder instead, and
 * tapping that placeholder calls onUpload. The thumbnail strip appears only when the list is
 * non-empty. It starts with the add tile, followed by one thumbnail per file, so onSelect receives
 * the file's own list position.
 */
@Composable
private fun AssetImageEditor(list: List<AssetLibraryFile>, index: Int, enabled: Boolean, onSelect: (Int)->Unit, onUpload: ()->Unit, onReplace: ()->Unit, onDelete: ()->Unit) { val selected=list.getOrNull(index); val spacing=CozeTokens.Spacing; Box(Modifier.fillMaxWidth().aspectRatio(16f/9f).clip(RoundedCornerShape(spacing.app(12))).background(CozeTheme.colorScheme.baseBorder)){if(selected==null){EmptyImageUpload(Modifier.fillMaxSize().clickable(enabled=enabled,onClick=onUpload))}else{AssetImage(selected,Modifier.fillMaxSize(),ContentScale.Crop); Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color(0x73505050)),verticalAlignment=Alignment.CenterVertically){ImageEditAction(CozeIcons.arrowLeftRight,"替换",enabled,Modifier.weight(1f),onReplace); Box(Modifier.width(0.5.dp).height(spacing.app(24)).background(CozeTheme.colorScheme.border2)); ImageEditAction(CozeIcons.trash,"删除",enabled,Modifier.weight(1f),onDelete)}}}; if(list.isNotEmpty()){Spacer(Modifier.height(spacing.app(12))); Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal=spacing.app(4),vertical=spacing.app(4)),horizontalArrangement=Arrangement.spacedBy(spacing.app(8)),verticalAlignment=Alignment.CenterVertically){AddImageThumbnail(enabled,onUpload); list.forEachIndexed{i,f->AssetThumbnail(f,i==index,enabled){onSelect(i)}}}}
}

/**
 * A 64-unit square tile. The selected tile gets a 3-unit outer border in baseBorder. A 1dp text1
 * ring is added as a Box after the image, so it is drawn on top of the picture.
 */
@Composable
private fun AssetThumbnail(file: AssetLibraryFile, selected: Boolean, enabled: Boolean, onClick: ()->Unit) { val spacing=CozeTokens.Spacing; val shape=RoundedCornerShape(spacing.app(8)); Box(Modifier.size(spacing.app(64)).clip(shape).background(CozeTheme.colorScheme.alphaBlack90).then(if(selected)Modifier.border(BorderStroke(spacing.app(3),CozeTheme.colorScheme.baseBorder),shape)else Modifier).clickable(enabled=enabled,onClick=onClick)){AssetImage(file,Modifier.fillMaxSize(),ContentScale.Crop); if(selected)Box(Modifier.matchParentSize().border(BorderStroke(1.dp,CozeTheme.colorScheme.text1),shape))}
}

/**
 * Upload tile shown first in the thumbnail strip. When disabled it ignores taps and is drawn at
 * half opacity.
 */
@Composable
private fun AddImageThumbnail(enabled: Boolean, onClick: ()->Unit) { val spacing=CozeTokens.Spacing; val shape=RoundedCornerShape(spacing.app(8)); Box(Modifier.size(spacing.app(64)).clip(shape).background(CozeTheme.colorScheme.baseBorder).clickable(enabled=enabled,onClick=onClick).alpha(if(enabled)1f else.5f),contentAlignment=Alignment.Center){Column(horizontalAlignment=Alignment.CenterHorizontally,verticalArrangement=Arrangement.spacedBy(spacing.app(2))){Icon(CozeIcons.plus,"添加图片",Modifier.size(spacing.app(16)),tint=CozeTheme.colorScheme.text3); Text("添加图片",color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.xs12)}}
}

/**
 * Returns null when no create mode is set. Otherwise it builds the title from the mode and passes
 * four flags. The first is true only for Single. The second is true for every mode except Batch.
 * The third also requires the category not to be Image, and a missing configuration counts as not
 * Image. The last is false while creating or parsing. For example, Single with category Image
 * gives true, true, false, and Batch gives false for the first three.
 */
fun assetCreatePresentation(state: AssetUploadState): AssetCreatePresentation? { val mode=state.createMode?:return null; val category=state.createConfiguration?.category; val title=when(mode){AssetCreateMode.Single->"创建资产"; AssetCreateMode.Batch->"批量创建资产"; AssetCreateMode.Video->"创建视频资产"}; return AssetCreatePresentation(title,mode==AssetCreateMode.Single,mode!=AssetCreateMode.Batch,mode!=AssetCreateMode.Batch && category!=AssetCreateCategory.Image,!state.creating&&!state.parsing) }

/**
 * A required field gets a red " *" after its label.
 */
@Composable
private fun AssetFieldLabel(label: String, required: Boolean=false) { val typography=CozeTokens.Typography; Row(verticalAlignment=Alignment.CenterVertically){Text(label,color=CozeTheme.colorScheme.text1,style=typography.base16); if(required)Text(" *",color=CozeTheme.colorScheme.red3,style=typography.base16)}
}

/**
 * Placeholder shown in the image frame when no file is selected. Whether it reacts to taps depends
 * entirely on the modifier the caller passes.
 */
@Composable
private fun EmptyImageUpload(modifier:Modifier=Modifier) { val spacing=CozeTokens.Spacing; Column(modifier,verticalArrangement=Arrangement.Center,horizontalAlignment=Alignment.CenterHorizontally){Icon(CozeIcons.plus,null,Modifier.size(spacing.app(24)),tint=CozeTheme.colorScheme.text3); Spacer(Modifier.height(spacing.app(8))); Text("点击此处上传图片",color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.sm14)}
}

/**
 * One half of the overlay bar on the image. Alpha is applied before clickable, so a disabled
 * action is both dimmed to half opacity and ignores taps.
 */
@Composable
private fun ImageEditAction(vector: ImageVector, label: String, enabled:Boolean, modifier:Modifier=Modifier, onClick:()->Unit){val spacing=CozeTokens.Spacing; Row(modifier.height(spacing.app(42)).alpha(if(enabled)1f else.5f).clickable(enabled=enabled,onClick=onClick),horizontalArrangement=Arrangement.Center,verticalAlignment=Alignment.CenterVertically){Icon(vector,null,Modifier.size(spacing.app(16)),tint=Color.White); Spacer(Modifier.width(spacing.app(4))); Text(label,color=Color.White,style=CozeTokens.Typography.sm14)}}

/**
 * It covers the whole form with bg2 at 80% alpha and a spinner. It sits on top only because the
 * form places it last inside its Box. The form's controls are disabled separately while parsing.
 */
@Composable
private fun ParsingOverlay(){val spacing=CozeTokens.Spacing; Column(Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2.copy(alpha=.8f)),horizontalAlignment=Alignment.CenterHorizontally,verticalArrangement=Arrangement.Center){CircularProgressIndicator(Modifier.size(spacing.app(28)),color=CozeTheme.colorScheme.text2,strokeWidth=spacing.app(3)); Spacer(Modifier.height(spacing.app(10))); Text("智能解析中...",color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.sm14)}}

/**
 * collectAsState recomposes this on every state emission. The mode chooser appears whenever
 * createModeOpen is true, independent of the creation panel below. It uses a fixed 248-unit,
 * non-draggable panel, and the weighted spacer pushes its two buttons to the bottom. Each button
 * hands its mode to chooseCreateMode, and closing calls closeCreateModeDialog.
 */
@Composable
fun AssetCreateModals(controller: AssetUploadController) { val state by controller.state.collectAsState(); val scope=rememberCoroutineScope(); if(state.createModeOpen)CozeBasicPanel(true,controller::closeCreateModeDialog,title="请选择创建方式",showClose=true,onCloseAction=controller::closeCreateModeDialog,panelHeight=BasicPanelHeight.Fixed(CozeTokens.Spacing.app(248)),draggable=false){Column(Modifier.fillMaxWidth().padding(horizontal=CozeTokens.Spacing.app(16))){Text("多张图片可批量创建多个资产，也可合并创建单个资产",color=CozeTheme.colorScheme.text2,style=CozeTokens.Typography.sm14); Spacer(Modifier.weight(1f)); Row(Modifier.fillMaxWidth(),horizontalArrangement=Arrangement.spacedBy(CozeTokens.Spacing.app(12))){CreateButton("批量创建资产",Modifier.weight(1f)){controller.chooseCreateMode(AssetCreateMode.Batch)}; CreateButton("创建单个资产",Modifier.weight(1f)){controller.chooseCreateMode(AssetCreateMode.Single)}}; Spacer(Modifier.height(CozeTokens.Spacing.app(12)))}}
// Each elvis return stops here, leaving only the chooser, until both a mode and a configuration
// exist. LaunchedEffect keyed on mode calls applySuggestedConfiguration when this part enters
// composition and again whenever the mode changes. The panel fills the screen, and its dismissible
// lambda refuses dismissal while creating. The scrolling column has weight 1, which keeps the
// footer pinned below it. Adding, replacing and creating are suspend calls launched in scope,
// while selecting and deleting are called directly. The category chooser is also locked in Video
// mode.
val mode=state.createMode?:return; val configuration=state.createConfiguration?:return; val presentation=assetCreatePresentation(state)?:return; LaunchedEffect(mode){controller.applySuggestedConfiguration()}; CozeBasicPanel(true,controller::closeCreation,title=presentation.title,showClose=true,showBack=false,onCloseAction=controller::closeCreation,panelHeight=BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(1f))),panelColor=BasicPanelColor.Grey,draggable=false,dismissible={!state.creating}){Box(Modifier.fillMaxSize()){Column(Modifier.fillMaxSize()){Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal=CozeTokens.Spacing.app(16))){Spacer(Modifier.height(CozeTokens.Spacing.app(16))); if(presentation.showImageEditor)AssetImageEditor(state.createFiles,state.selectedCreateFileIndex,!state.creating&&!state.parsing,controller::selectCreateFile,{scope.launch{controller.addCreateImages()}},{scope.launch{controller.replaceSelectedImage()}},controller::deleteSelectedImage) else AssetFilePreview(state.createFiles,mode); if(presentation.showType){Spacer(Modifier.height(CozeTokens.Spacing.app(24))); AssetCategoryChooser(configuration.category,state.createFiles.size,mode!=AssetCreateMode.Video&&!state.creating&&!state.parsing,controller::updateCreateCategory)}; if(presentation.showDescription){Spacer(Modifier.height(CozeTokens.Spacing.app(16))); AssetFieldLabel("资产描述（可选）"); Spacer(Modifier.height(CozeTokens.Spacing.app(8))); AssetDescriptionField(configuration.description,!state.creating&&!state.parsing,controller::updateCreateDescription)}; Spacer(Modifier.height(CozeTokens.Spacing.app(24)))}; AssetCreateFooter(if(state.creating)"创建中..."else"创建",presentation.createEnabled){scope.launch{controller.create()}}}; if(state.parsing)ParsingOverlay()}}
}

/**
 * Controlled text input: each edit is cut to its first 100 characters before it reaches
 * onValueChange, and the field shows whatever value the caller passes back. The placeholder is
 * drawn only when value is empty. It sits in the same Box as the inner text field, underneath it.
 */
@Composable
private fun AssetDescriptionField(value: String, enabled: Boolean, onValueChange: (String)->Unit){val spacing=CozeTokens.Spacing; val shape=RoundedCornerShape(spacing.app(12)); androidx.compose.material.Surface(Modifier.fillMaxWidth().height(spacing.app(112)).border(BorderStroke(1.dp,CozeTheme.colorScheme.alphaBlack95),shape),shape,CozeTheme.colorScheme.bg1){val textStyle=CozeTokens.Typography.base16.copy(color=CozeTheme.colorScheme.text1); BasicTextField(value,{onValueChange(it.take(100))},Modifier.padding(spacing.app(12)),enabled=enabled,textStyle=textStyle,cursorBrush=SolidColor(CozeTheme.colorScheme.text1)){box->Box{if(value.isEmpty())Text("请输入资产描述，例如：黑色商务 T 恤、李白、这个场景...",color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.base16); box()}}}
}

/**
 * Text-only preview used when the image editor is hidden. Batch mode lists up to six file names,
 * and other modes list only the first, each cut to one line. The remainder line depends only on
 * the list size. For example, nine files show "还有 3 个文件" in any mode. Video mode adds a badge icon
 * above the names. An empty list shows no names and no remainder line.
 */
@Composable
private fun AssetFilePreview(files: List<AssetLibraryFile>, mode: AssetCreateMode) { val spacing=CozeTokens.Spacing; val shape=RoundedCornerShape(spacing.app(12)); Surface(Modifier.fillMaxWidth(),shape,CozeTheme.colorScheme.alphaBlack95,border=BorderStroke(1.dp,CozeTheme.colorScheme.border2)){Column(Modifier.padding(spacing.app(12)),verticalArrangement=Arrangement.spacedBy(spacing.app(8))){if(mode==AssetCreateMode.Video)Icon(CozeIcons.videoProjectFileBadge,null,Modifier.align(Alignment.CenterHorizontally).size(spacing.app(40)),tint=CozeTheme.colorScheme.text2); files.take(if(mode==AssetCreateMode.Batch)6 else 1).forEach{Text(it.name,color=CozeTheme.colorScheme.text1,style=CozeTokens.Typography.base16,maxLines=1,overflow=TextOverflow.Ellipsis)}; if(files.size>6)Text("还有 ${files.size-6} 个文件",color=CozeTheme.colorScheme.text3,style=CozeTokens.Typography.sm14)}}}

/**
 * Uses inverted colors: text1 as the fill and bg1 for the label. The disabled fill is text1 at
 * half alpha, and all elevations are zero, so the button stays flat.
 */
@Composable
private fun CreateButton(label: String, modifier: Modifier, enabled:Boolean=true, onClick: ()->Unit){val spacing=CozeTokens.Spacing; Button(onClick,modifier.height(spacing.app(44)),enabled=enabled,shape=RoundedCornerShape(spacing.app(10)),colors=ButtonDefaults.buttonColors(backgroundColor=CozeTheme.colorScheme.text1,disabledBackgroundColor=CozeTheme.colorScheme.text1.copy(alpha=.5f)),elevation=ButtonDefaults.elevation(0.dp,0.dp,0.dp)){Text(label,color=CozeTheme.colorScheme.bg1,style=CozeTokens.Typography.sm14,fontWeight=FontWeight.Medium)}}

/**
 * The hint appears for Character or Prop once there are two or more files, and for Image once
 * there is at least one. For example, Prop with 2 files returns the Prop hint, while Character
 * with 1 file or Scene with any count returns null. The categories are disjoint, so the order of
 * the branches does not matter.
 */
fun categoryFileCountHint(category: AssetCreateCategory, fileCount: Int): String? = when { fileCount>=2&&category==AssetCreateCategory.Character->"人物资产最多支持两张图，超出后将切换类型"; fileCount>=2&&category==AssetCreateCategory.Prop->"物品资产最多支持两张图，超出后将切换类型"; fileCount>=1&&category==AssetCreateCategory.Image->"图片资产最多支持一张图，超出后将切换类型"; else->null }
/**
 * Passes CozeImage the candidate URLs for the file and the file name, with an empty content slot.
 */
@Composable private fun AssetImage(file:AssetLibraryFile,modifier:Modifier,scale:ContentScale)=CozeImage(rememberAssetImagePreviewUrls(file),file.name,modifier,scale=scale,content={})
/**
 * previewDataUrl is taken only when the source is an AssetLibraryImagePreviewSource, and it is
 * recomputed only when source changes. The list is rebuilt only when url, uri or that preview
 * changes. It keeps the order url, uri, preview and drops null and blank entries, so a file with
 * none of them yields an empty list.
 */
@Composable private fun rememberAssetImagePreviewUrls(file: AssetLibraryFile): List<String>{val previewDataUrl=remember(file.source){(file.source as? AssetLibraryImagePreviewSource)?.previewDataUrl}; return remember(file.url,file.uri,previewDataUrl){listOfNotNull(file.url,file.uri,previewDataUrl).filter{it.isNotBlank()}}}
