package com.brimevo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.brimevo.core.i18n.InitializeLanguage
import com.brimevo.ui.navigation.AppNavigation

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            InitializeLanguage()
            MaterialTheme {
                AppNavigation()
            }
        }
    }
}
