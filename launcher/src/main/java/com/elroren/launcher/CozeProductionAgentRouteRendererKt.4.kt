package com.elroren.launcher
