/*
 * Decides what the launcher activity shows. If ShellConfig.load finds a config, it starts
 * ShellActivity and closes itself. Otherwise it sets Compose content that loads the language,
 * follows ThemeManager's settings and provides them through LocalThemeSettings to AppNavigation.
 */
package com.brimevo

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.brimevo.core.i18n.InitializeLanguage
import com.brimevo.core.shell.ShellConfig
import com.brimevo.ui.navigation.AppNavigation
import com.brimevo.ui.shell.ShellActivity
import com.brimevo.ui.theme.LocalThemeSettings
import com.brimevo.ui.theme.ThemeManager
import com.brimevo.ui.theme.isDark
import kotlinx.coroutines.Dispatchers

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An APK that ApkBuilder made carries its app's config: it starts as that app.
        if (ShellConfig.load(this) != null) {
            startActivity(Intent(this, ShellActivity::class.java))
            // Because this activity finishes before any content is set, pressing Back in the shell
            // leaves the app instead of showing this screen.
            finish()
            return
        }
        setContent {
            InitializeLanguage()
            val themeManager = remember { ThemeManager.getInstance(this) }
            // Until the flow first emits, a default Settings themes the first frame. The flow is
            // collected on the main dispatcher.
            val settings = themeManager.settings.collectAsState(initial = ThemeManager.Settings(), context = Dispatchers.Main).value
            MaterialTheme(colorScheme = settings.themeType.colorScheme(settings.isDark())) {
                CompositionLocalProvider(LocalThemeSettings provides settings) {
                    AppNavigation()
                }
            }
        }
    }
}
