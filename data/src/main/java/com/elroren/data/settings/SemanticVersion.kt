package com.elroren.data.settings
