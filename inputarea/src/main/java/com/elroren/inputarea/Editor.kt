package com.elroren.inputarea
