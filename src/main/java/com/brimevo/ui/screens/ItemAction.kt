package com.brimevo.ui.screens
