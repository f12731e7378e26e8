package com.elroren.ui.components.toast
