/*
 * Turns A2UI layout component objects (column, row, list, divider, size container, card) into
 * presentation values, then maps those values to Compose arrangements, alignments and modifiers.
 * Enumerated strings are checked against the fixed sets below and fall back to defaults. Gap,
 * padding and weight fields accept only certain JSON types and drop or clamp bad numbers. Children
 * come either from a static "children" array or from a template object naming a componentId and a
 * data path. chatA2uiResolvedChildren expands that template into one child per element of the
 * array it points to in the data model.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val A2uiListDirections = setOf("vertical", "horizontal")

private val A2uiListAlignments = setOf("start", "center", "end", "stretch")

private val A2uiCardVariants = setOf("default", "filled", "none")

/**
 * Column and row share this set. Any other justify value becomes "start".
 */
private val A2uiLayoutJustifies = setOf(
  "start",
  "center",
  "end",
  "spaceBetween",
  "spaceAround",
  "spaceEvenly",
  "stretch",
)

private val A2uiLayoutAlignments = setOf("start", "center", "end", "stretch")

/**
 * A "children" value that is not an array, such as a template object, gives an empty list. Entries
 * that cannot be parsed are dropped, but each kept entry keeps its original array index, so the
 * indices can have gaps.
 */
private fun SimpleJsonValue.ObjectValue.staticChildren(): List<ChatA2uiResolvedChild> =
  arrayValue("children")?.mapIndexedNotNull { index, child -> child.staticChild(index) } ?: emptyList()

/**
 * A string entry is the component id with no base path. An object entry needs a component
 * reference under "id" and may add a strict-string "basePath". Numbers, booleans, arrays and null
 * entries are dropped.
 */
private fun SimpleJsonValue.staticChild(index: Int): ChatA2uiResolvedChild? = when (this) {
  is SimpleJsonValue.StringValue -> chatA2uiStaticResolvedChild(value, null, index)
  is SimpleJsonValue.ObjectValue -> {
    val id = this.a2uiComponentReferenceValue("id") ?: return null
    chatA2uiStaticResolvedChild(id, a2uiStrictStringValue("basePath"), index)
  }
  else -> null
}

private fun SimpleJsonValue.ObjectValue.dynamicChildList(): ChatA2uiDynamicChildListPresentation? {
  // Only an object under "children" counts as a template. If componentId or path is missing, there
  // is no dynamic list and the static children are used.
  val template = objectValue("children") ?: return null
  return ChatA2uiDynamicChildListPresentation(
    componentId = template.a2uiComponentReferenceValue("componentId") ?: return null,
    path = template.a2uiStrictStringValue("path") ?: return null,
  )
}

internal fun chatA2uiResolvedChildren(
  children: List<String>,
  dynamicChildren: ChatA2uiDynamicChildListPresentation?,
  dataModel: SimpleJsonValue?,
  staticChildren: List<ChatA2uiResolvedChild> = chatA2uiStaticResolvedChildren(children),
): List<ChatA2uiResolvedChild> {
  // Without a template, the static children are returned as they are. With one, the static
  // children are ignored completely.
  val dynamic = dynamicChildren ?: return staticChildren
  val basePath = a2uiAbsoluteDataPath("/", dynamic.path)
  // A null data model, or a path that resolves to anything other than an array, gives no children
  // at all; the static list is not used as a fallback.
  val array = dataModel?.let { it.a2uiValueAtPath(basePath) } as? SimpleJsonValue.ArrayValue ?: return emptyList()
  return array.values.indices.map { index ->
    val itemPath = a2uiAppendJsonPointer(basePath, index.toString())
    ChatA2uiResolvedChild(dynamic.componentId, itemPath, "${dynamic.componentId}-$itemPath")
  }
}

internal fun chatA2uiListPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiListPresentation? = component.a2uiListPresentation()

internal fun chatA2uiColumnPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiColumnPresentation? = component.a2uiColumnPresentation()

internal fun chatA2uiRowPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiRowPresentation? = component.a2uiRowPresentation()

internal fun chatA2uiDividerPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiDividerPresentation = component.a2uiDividerPresentation()

internal fun chatA2uiSizeContainerPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiSizeContainerPresentation? = component.a2uiSizeContainerPresentation()

/**
 * Only a fixed width counts here; a height alone does not stop shrinking.
 */
internal fun ChatA2uiSizeContainerPresentation.a2uiPreventsWidthShrink(): Boolean = width != null

internal fun chatA2uiCardPresentation(
  component: SimpleJsonValue.ObjectValue,
): ChatA2uiCardPresentation? = component.a2uiCardPresentation()

/**
 * The result keeps two views of the static children: just their ids, and the full entries with
 * base paths. Both are built even when a dynamic template is present. Justify defaults to "start"
 * and align defaults to "stretch".
 */
internal fun SimpleJsonValue.ObjectValue.a2uiColumnPresentation(): ChatA2uiColumnPresentation? {
  val childSpecs = staticChildren()
  val dynamicChildren = dynamicChildList()
  return ChatA2uiColumnPresentation(
    children = childSpecs.map { it.componentId },
    justify = stringValue("justify")?.takeIf { it in A2uiLayoutJustifies } ?: "start",
    align = stringValue("align")?.takeIf { it in A2uiLayoutAlignments } ?: "stretch",
    gap = a2uiColumnGapDp(),
    paddingLeft = a2uiStrictNumberDimensionDp("pl"),
    paddingRight = a2uiStrictNumberDimensionDp("pr"),
    paddingTop = a2uiStrictNumberDimensionDp("pt"),
    paddingBottom = a2uiStrictNumberDimensionDp("pb"),
    dynamicChildren = dynamicChildren,
    staticChildren = childSpecs,
  )
}

/**
 * Besides the column fields, a row reads three flags by runtime truthiness, so flexWrap: "false"
 * counts as true because the string is non-empty. flexGrow must be the string "0" or "1"; a
 * numeric 1 gives null.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiRowPresentation(): ChatA2uiRowPresentation? {
  val childSpecs = staticChildren()
  val dynamicChildren = dynamicChildList()
  return ChatA2uiRowPresentation(
    children = childSpecs.map { it.componentId },
    justify = stringValue("justify")?.takeIf { it in A2uiLayoutJustifies } ?: "start",
    align = stringValue("align")?.takeIf { it in A2uiLayoutAlignments } ?: "stretch",
    gap = a2uiRowGapDp(),
    paddingLeft = a2uiStrictNumberDimensionDp("pl"),
    paddingRight = a2uiStrictNumberDimensionDp("pr"),
    paddingTop = a2uiStrictNumberDimensionDp("pt"),
    paddingBottom = a2uiStrictNumberDimensionDp("pb"),
    flexWrap = values["flexWrap"]?.a2uiLayoutRuntimeTruthy() ?: false,
    equalWidth = values["equalWidth"]?.a2uiLayoutRuntimeTruthy() ?: false,
    flexGrow = a2uiStrictStringValue("flexGrow")?.takeIf { it == "0" || it == "1" },
    adaptive = values["adaptive"]?.a2uiLayoutRuntimeTruthy() ?: false,
    dynamicChildren = dynamicChildren,
    staticChildren = childSpecs,
  )
}

// A missing gap defaults to 8dp; a numeric zero only stays zero when keepsNumericZero is set.
private fun SimpleJsonValue.ObjectValue.a2uiLayoutGapDp(
  keepsNumericZero: Boolean,
): Dp {
  // Numbers: negatives clamp to 0, and non-finite or unparsable values give 0dp. Strings are
  // trimmed and parsed, so " 12 " gives 12dp, "abc" gives 0dp and "" gives 8dp. The zero-to-8dp
  // swap happens only in the number branch, so a string "0" stays 0dp on a row. true gives 0dp,
  // false gives 8dp, and arrays or objects give 0dp.
  val value = values["gap"] ?: return 8.dp
  return when (value) {
    is SimpleJsonValue.NumberValue -> value.value.toFloatOrNull()
      ?.takeIf { it.isFinite() }
      ?.coerceAtLeast(0f)
      ?.let { if (it == 0f && !keepsNumericZero) 8f else it }
      ?.dp
      ?: 0.dp
    is SimpleJsonValue.StringValue -> value.value.trim().toFloatOrNull()
      ?.takeIf { it.isFinite() }
      ?.coerceAtLeast(0f)
      ?.dp
      ?: if (value.value.isEmpty()) 8.dp else 0.dp
    is SimpleJsonValue.BooleanValue -> (if (value.value) 0f else 8f).dp
    SimpleJsonValue.NullValue -> 8.dp
    else -> 0.dp
  }
}

/**
 * When all four sides are null, the modifier is returned unchanged. Otherwise any missing side
 * pads 0dp. Left and right map to start and end, so they swap physical sides in right-to-left
 * layouts.
 */
private fun Modifier.a2uiLayoutPadding(
  left: Dp?,
  right: Dp?,
  top: Dp?,
  bottom: Dp?,
): Modifier = if (left == null && right == null && top == null && bottom == null) {
  this
} else {
  padding(
    start = left ?: 0.dp,
    top = top ?: 0.dp,
    end = right ?: 0.dp,
    bottom = bottom ?: 0.dp,
  )
}

/**
 * Only JSON numbers are accepted, so a string "12" gives null. Negative values and NaN fail the
 * check and also give null. Zero is kept as 0dp.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiStrictNumberDimensionDp(name: String): Dp? =
  (values[name] as? SimpleJsonValue.NumberValue)
    ?.value
    ?.toFloatOrNull()
    ?.takeIf { it >= 0f }
    ?.dp

internal fun SimpleJsonValue.ObjectValue.a2uiListPresentation(): ChatA2uiListPresentation? {
  val childSpecs = staticChildren()
  val dynamicChildren = dynamicChildList()
  return ChatA2uiListPresentation(
    children = childSpecs.map { it.componentId },
    direction = stringValue("direction")?.takeIf { it in A2uiListDirections } ?: "vertical",
    align = stringValue("align")?.takeIf { it in A2uiListAlignments } ?: "stretch",
    dynamicChildren = dynamicChildren,
    staticChildren = childSpecs,
  )
}

/**
 * Any axis other than exactly "vertical" becomes horizontal.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiDividerPresentation(): ChatA2uiDividerPresentation =
  ChatA2uiDividerPresentation(
    axis = stringValue("axis")?.takeIf { it == "vertical" } ?: "horizontal",
  )

/**
 * Without a child reference there is no presentation. Width and height are both optional.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiSizeContainerPresentation(): ChatA2uiSizeContainerPresentation? {
  val childId = this.a2uiComponentReferenceValue("child") ?: return null
  return ChatA2uiSizeContainerPresentation(
    child = childId,
    width = a2uiStrictNumberDimensionDp("width"),
    height = a2uiStrictNumberDimensionDp("height"),
  )
}

/**
 * Needs a child reference like the size container. Unknown variants become "default".
 */
internal fun SimpleJsonValue.ObjectValue.a2uiCardPresentation(): ChatA2uiCardPresentation? {
  val childId = this.a2uiComponentReferenceValue("child") ?: return null
  return ChatA2uiCardPresentation(
    child = childId,
    variant = stringValue("variant")?.takeIf { it in A2uiCardVariants } ?: "default",
    paddingLeft = a2uiStrictNumberDimensionDp("pl"),
    paddingRight = a2uiStrictNumberDimensionDp("pr"),
    paddingTop = a2uiStrictNumberDimensionDp("pt"),
    paddingBottom = a2uiStrictNumberDimensionDp("pb"),
  )
}

/**
 * Columns keep an explicit numeric gap of 0.
 */
private fun SimpleJsonValue.ObjectValue.a2uiColumnGapDp(): Dp = a2uiLayoutGapDp(keepsNumericZero = true)

/**
 * Rows turn an explicit numeric gap of 0 into 8dp.
 */
private fun SimpleJsonValue.ObjectValue.a2uiRowGapDp(): Dp = a2uiLayoutGapDp(keepsNumericZero = false)

/**
 * Numbers are truthy only when non-zero and finite, so NaN and infinity are false. Any non-empty
 * string is truthy, including "0" and "false". Arrays and objects are truthy even when empty.
 */
private fun SimpleJsonValue.a2uiLayoutRuntimeTruthy(): Boolean = when (this) {
  is SimpleJsonValue.BooleanValue -> value
  SimpleJsonValue.NullValue -> false
  is SimpleJsonValue.NumberValue -> value.toFloatOrNull()?.let { it != 0f && it.isFinite() } ?: false
  is SimpleJsonValue.StringValue -> value.isNotEmpty()
  is SimpleJsonValue.ArrayValue -> true
  is SimpleJsonValue.ObjectValue -> true
}

/**
 * Only positive JSON numbers count, capped at 100. For example, 250 gives 100, while 0, -1, NaN or
 * a string weight give null.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiWeight(): Float? = (values["weight"] as? SimpleJsonValue.NumberValue)
  ?.value
  ?.toFloatOrNull()
  ?.takeIf { it > 0f }
  ?.coerceAtMost(100f)

/**
 * An explicit weight wins. Otherwise a child that is itself a row with flexGrow "1" gets weight 1.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiParentWeight(): Float? =
  a2uiWeight() ?: a2uiRowFlexGrowParentWeight()

private fun SimpleJsonValue.ObjectValue.a2uiRowFlexGrowParentWeight(): Float? =
  if (a2uiStrictStringValue("component") != "Row") {
    null
  } else if (a2uiStrictStringValue("flexGrow") == "1") {
    1f
  } else {
    null
  }

/**
 * Filling the width comes before padding, so the padding sits inside the stretched width.
 */
internal fun Modifier.a2uiColumnModifier(presentation: ChatA2uiColumnPresentation): Modifier =
  (if (presentation.align == "stretch") fillMaxWidth() else this).a2uiLayoutPadding(
    presentation.paddingLeft,
    presentation.paddingRight,
    presentation.paddingTop,
    presentation.paddingBottom,
  )

internal fun Modifier.a2uiRowModifier(presentation: ChatA2uiRowPresentation): Modifier =
  (if (presentation.flexGrow == "1" || presentation.justify.startsWith("space")) fillMaxWidth() else this).a2uiLayoutPadding(
    presentation.paddingLeft,
    presentation.paddingRight,
    presentation.paddingTop,
    presentation.paddingBottom,
  )

/**
 * The space* cases ignore gap. Both "start" and "stretch" fall to top with gap spacing.
 */
internal fun ChatA2uiColumnPresentation.a2uiColumnVerticalArrangement(): Arrangement.Vertical = when (justify) {
  "end" -> Arrangement.spacedBy(gap, Alignment.Bottom)
  "center" -> Arrangement.spacedBy(gap, Alignment.CenterVertically)
  "spaceBetween" -> Arrangement.SpaceBetween
  "spaceAround" -> Arrangement.SpaceAround
  "spaceEvenly" -> Arrangement.SpaceEvenly
  else -> Arrangement.spacedBy(gap, Alignment.Top)
}

internal fun ChatA2uiRowPresentation.a2uiRowHorizontalArrangement(): Arrangement.Horizontal = when (justify) {
  "end" -> Arrangement.spacedBy(gap, Alignment.End)
  "center" -> Arrangement.spacedBy(gap, Alignment.CenterHorizontally)
  "spaceBetween" -> Arrangement.SpaceBetween
  "spaceAround" -> Arrangement.SpaceAround
  "spaceEvenly" -> Arrangement.SpaceEvenly
  else -> Arrangement.spacedBy(gap, Alignment.Start)
}

/**
 * "stretch" maps to Start here; the column's own width filling comes from a2uiColumnModifier.
 */
internal fun ChatA2uiColumnPresentation.a2uiColumnHorizontalAlignment(): Alignment.Horizontal = when (align) {
  "center" -> Alignment.CenterHorizontally
  "end" -> Alignment.End
  else -> Alignment.Start
}

/**
 * Both "center" and "stretch" center vertically, so the default align of "stretch" centers row
 * children.
 */
internal fun ChatA2uiRowPresentation.a2uiRowVerticalAlignment(): Alignment.Vertical = when (align) {
  "start" -> Alignment.Top
  "end" -> Alignment.Bottom
  else -> Alignment.CenterVertically
}

/**
 * As with rows, "center" and the default "stretch" both center vertically.
 */
internal fun ChatA2uiListPresentation.a2uiListVerticalAlignment(): Alignment.Vertical = when (align) {
  "start" -> Alignment.Top
  "end" -> Alignment.Bottom
  else -> Alignment.CenterVertically
}

internal fun ChatA2uiListPresentation.a2uiListHorizontalAlignment(): Alignment.Horizontal = when (align) {
  "center" -> Alignment.CenterHorizontally
  "end" -> Alignment.End
  else -> Alignment.Start
}

/**
 * Each call builds a fresh modifier. Only "stretch" makes every list child fill the width.
 */
internal fun ChatA2uiListPresentation.a2uiListChildModifier(): Modifier = if (align == "stretch") {
  Modifier.fillMaxWidth()
} else {
  Modifier
}
