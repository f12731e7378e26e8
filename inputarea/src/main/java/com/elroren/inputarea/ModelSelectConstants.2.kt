package com.elroren.inputarea

// ModelSelectMaxWidth 模型选择触发器最大宽度。
const val ModelSelectMaxWidth = 160

// ModelSelectMenuMaxHeight 模型选择下拉菜单最大高度。
const val ModelSelectMenuMaxHeight = 420
