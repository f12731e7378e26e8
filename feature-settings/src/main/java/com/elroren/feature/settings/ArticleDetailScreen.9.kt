package com.elroren.feature.settings
