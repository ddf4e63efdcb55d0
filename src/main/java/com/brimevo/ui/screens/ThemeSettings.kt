/*
 * Shows the theme settings screen: a top bar, a three-tab row, and a scrolling column whose
 * content depends on the selected tab index. Settings come from ThemeManager's settings flow, and
 * each control hands its choice to a listener object built from the screen's coroutine scope and
 * the manager. So the state shown comes from the flow, not from local copies. Clicking a theme
 * card's eye icon sets a preview type, which opens a dialog that renders the theme in its own
 * colour scheme and can apply it. Helper composables below draw the cards, option rows and switch
 * rows, and three exhaustive when expressions map enum values to text.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.theme.AppThemeType
import com.brimevo.ui.theme.ThemeManager
import com.brimevo.ui.theme.isDark
import com.brimevo.ui.theme.pulseGlow
import com.brimevo.ui.theme.rotatingGlow
import com.brimevo.ui.theme.shimmer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Theme settings in three tabs: the theme (with a preview), the UI and dark modes, and the effects
 * (animations and their speed, particles, sound, haptics). Every choice is saved through ThemeManager
 * and shows at once, as MainActivity's theme follows it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeSettingsScreen(onBack: () -> Unit) {
    // Context is needed only to fetch the ThemeManager instance.
    val context = LocalContext.current
    // Remembered, so the instance is looked up once while the screen stays in composition, not on
    // every recomposition.
    val themeManager = remember { ThemeManager.getInstance(context) }
    // The flow is collected on Dispatchers.Main and starts from null. Until the first settings
    // arrive, the early return draws nothing at all, not even the top bar.
    val settings = themeManager.settings.collectAsState(initial = null, context = Dispatchers.Main).value ?: return
    val scope = rememberCoroutineScope()
    // 0 is themes, 1 is display (UI and dark mode), and any other value is effects;
    // ThemeSettingsTabs writes 0, 1 or 2.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Non-null opens the preview dialog for that theme; null closes it.
    val showThemePreview = remember { mutableStateOf<AppThemeType?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.themeSettings) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back) } },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The tabs are built from the same state object, so a tab click changes
            // selectedTabIndex and the when below together.
            TabRow(selectedTabIndex = selectedTab.intValue) { ThemeSettingsTabs(selectedTab).invoke() }
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The else branch catches 2 and any other index, so the effects tab is the
                // fallback.
                when (selectedTab.intValue) {
                    0 -> {
                        // The listeners are remembered without keys, so each one keeps the scope
                        // and manager it was built with for the life of the screen.
                        val onSelect = remember { ThemeTypeSelected(scope, themeManager) }
                        val onPreview = remember { ThemePreviewSelected(showThemePreview) }
                        // One card per AppThemeType entry, in declaration order. Exactly one card
                        // is marked, the one equal to the saved theme type.
                        AppThemeType.entries.forEach { type ->
                            ThemeCard(type, type == settings.themeType, { onSelect(type) }, { onPreview(type) })
                        }
                    }
                    1 -> {
                        SectionTitle(Strings.uiMode)
                        val onUiMode = remember { UiModeSelected(scope, themeManager) }
                        // The radio rows stay in sync with storage: the marked row is always the
                        // one equal to settings.uiMode, not a local selection.
                        ThemeManager.UiMode.entries.forEach { mode ->
                            OptionRow(uiModeLabel(mode), mode == settings.uiMode, UiModeClickListener(onUiMode, mode))
                        }
                        SectionTitle(Strings.darkMode)
                        val onDarkMode = remember { DarkModeListener(scope, themeManager) }
                        // Same pattern for the dark mode: the marked option is the one equal to
                        // settings.darkMode.
                        ThemeManager.DarkModeSettings.entries.forEach { mode ->
                            OptionRow(darkModeLabel(mode), mode == settings.darkMode) { onDarkMode(mode) }
                        }
                    }
                    else -> {
                        // Each switch shows the stored flag and passes the new Boolean to its
                        // remembered listener. The switch flips only once the settings flow emits
                        // the changed value.
                        SwitchRow(Strings.enableAnimations, settings.enableAnimations, remember { AnimationsToggleListener(scope, themeManager) })
                        SectionTitle(Strings.animationSpeed)
                        val onSpeed = remember { AnimationSpeedSelected(scope, themeManager) }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The chips are disabled while animations are off, but the stored
                            // speed still shows as selected, so the choice survives turning
                            // animations back on.
                            ThemeManager.AnimationSpeed.entries.forEach { speed ->
                                FilterChip(
                                    selected = speed == settings.animationSpeed,
                                    onClick = { onSpeed(speed) },
                                    label = { Text(animationSpeedLabel(speed)) },
                                    enabled = settings.enableAnimations,
                                )
                            }
                        }
                        // Particles, sound and haptics each have their own independent flag and
                        // listener; none of them depends on the animations switch.
                        SwitchRow(Strings.enableParticles, settings.enableParticles, remember { ParticlesToggleListener(scope, themeManager) })
                        SwitchRow(Strings.enableSound, settings.enableSound, remember { SoundToggleListener(scope, themeManager) })
                        SwitchRow(Strings.enableHaptics, settings.enableHaptics, remember { HapticsToggleListener(scope, themeManager) })
                    }
                }
            }
        }
    }

    // Read into a local val so the dialog works with a stable non-null type, even if the state is
    // cleared during the same pass.
    val previewType = showThemePreview.value
    if (previewType != null) {
        // Dismissing or cancelling only clears the preview state; nothing is saved.
        AlertDialog(
            onDismissRequest = { showThemePreview.value = null },
            title = { Text(Strings.themePreview) },
            text = { ThemePreview(previewType, settings.isDark()) },
            confirmButton = {
                TextButton(onClick = { scope.launch { applyThemeType(themeManager, previewType, showThemePreview) } }) {
                    Text(Strings.applyTheme)
                }
            },
            dismissButton = { TextButton(onClick = { showThemePreview.value = null }) { Text(Strings.cancel) } },
        )
    }
}

/**
 * A card shows the theme's two colour swatches and name. It has a check icon when selected and a
 * preview button. Clicking the card body selects the theme, while the eye button only previews it.
 */
@Composable
private fun ThemeCard(type: AppThemeType, selected: Boolean, onClick: () -> Unit, onPreview: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Outer box of 40 dp. Its glow is applied before the 4 dp padding, so the
            // primary-coloured circle inside is 40 − 2 × 4 = 32 dp.
            Box(
                modifier = Modifier.size(40.dp)
                    .then(if (selected) Modifier.pulseGlow(type.primary, 20.dp) else Modifier)
                    .padding(4.dp).background(type.primary, CircleShape),
            )
            // Secondary colour as a smaller 20 dp circle beside the primary one.
            Box(modifier = Modifier.padding(start = 4.dp).size(20.dp).background(type.secondary, CircleShape))
            // The weight takes all free width, which pushes the check and preview icons to the
            // card's end.
            Text(type.displayName, modifier = Modifier.weight(1f).padding(horizontal = 12.dp), style = MaterialTheme.typography.titleMedium)
            // The check has no content description; the selected state is shown only visually.
            if (selected) Icon(Icons.Default.Check, null, tint = MaterialTheme.colorScheme.primary)
            // The eye icon's description joins the preview label and the theme name, so each
            // card's button is told apart.
            IconButton(onClick = onPreview) { Icon(Icons.Default.Visibility, Strings.themePreview + " " + type.displayName) }
        }
    }
}

/** A small sample of the app in [type]'s colours. */
@Composable
private fun ThemePreview(type: AppThemeType, dark: Boolean) {
    // Everything inside reads MaterialTheme.colorScheme, so the sample uses the previewed theme's
    // colours for the given dark flag, not the app's current scheme.
    MaterialTheme(colorScheme = type.colorScheme(dark)) {
        Column(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background, MaterialTheme.shapes.medium).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // 64 dp box glowing with primary, secondary and primary again, so the gradient starts
            // and ends on the same colour.
            Box(modifier = Modifier.size(64.dp).rotatingGlow(listOf(type.primary, type.secondary, type.primary), 40.dp))
            // The shimmer runs transparent, then white at 60 % alpha, then transparent, so it
            // shows as a light band over the primary-coloured name.
            Text(
                type.displayName,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.shimmer(listOf(Color.Transparent, Color.White.copy(alpha = 0.6f), Color.Transparent)),
            )
            // The card and button are only a sample of how components look in the theme; the
            // button's click handler is empty.
            Card(modifier = Modifier.fillMaxWidth()) { Text(Strings.themeSettings, modifier = Modifier.padding(12.dp)) }
            Button(onClick = {}) { Text(Strings.applyTheme) }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Primary-coloured small title with 8 dp above it, to separate groups within a tab.
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 8.dp))
}

/**
 * A radio option where the whole row is the click target.
 */
@Composable
private fun OptionRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // selectable with Role.RadioButton makes the row one accessible radio item that handles
    // clicks.
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected, onClick = onClick, role = Role.RadioButton).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the button does not take clicks itself; taps go to the row.
        RadioButton(selected = selected, onClick = null)
        Spacer(Modifier.width(8.dp))
        Text(label)
    }
}

/**
 * A labelled switch where the whole row toggles it.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(checked, onValueChange = onCheckedChange, role = Role.Switch).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        // A null onCheckedChange leaves the switch display-only; the row's toggleable handles the
        // input.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/**
 * These mappers are when expressions with no else, so a new enum entry fails to compile until it
 * gets a label here.
 */
private fun uiModeLabel(mode: ThemeManager.UiMode) = when (mode) {
    ThemeManager.UiMode.STANDARD -> Strings.uiModeStandard
    ThemeManager.UiMode.ENHANCED -> Strings.uiModeEnhanced
}

private fun darkModeLabel(mode: ThemeManager.DarkModeSettings) = when (mode) {
    ThemeManager.DarkModeSettings.SYSTEM -> Strings.darkModeSystem
    ThemeManager.DarkModeSettings.LIGHT -> Strings.darkModeLight
    ThemeManager.DarkModeSettings.DARK -> Strings.darkModeDark
}

private fun animationSpeedLabel(speed: ThemeManager.AnimationSpeed) = when (speed) {
    ThemeManager.AnimationSpeed.SLOW -> Strings.animationSpeedSlow
    ThemeManager.AnimationSpeed.NORMAL -> Strings.animationSpeedNormal
    ThemeManager.AnimationSpeed.FAST -> Strings.animationSpeedFast
}
