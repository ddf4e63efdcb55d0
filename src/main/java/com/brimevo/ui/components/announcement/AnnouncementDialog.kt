/*
 * Renders an announcement as a dialog in one of ten looks, chosen by its template field. Each
 * template function remembers a TemplateState and passes a TemplateLook constant, that state and
 * its own callback objects to TemplateFrame. TemplateFrame lays out the title, the body, an
 * optional link button, optional agree and never-show checkboxes, and an OK button. OK stays
 * disabled while agreed is false, and agreed starts false only when confirmation is required.
 * Templates vary the colours, the emoji, an optional background drawing, their callback objects
 * and, for some, the link label and the body.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.AnnouncementTemplateType

/** What an announcement template shows. */
data class AnnouncementConfig(val announcement: Announcement)

/** The announcement dialog in the look that [AnnouncementConfig.announcement] chose. */
@Composable
fun AnnouncementDialog(
    config: AnnouncementConfig,
    onDismiss: () -> Unit,
    onLinkClick: ((String) -> Unit)?,
    onNeverShowChecked: ((Boolean) -> Unit)?
) {
    /**
     * Every branch forwards the same four arguments unchanged; only the template function differs.
     */
    when (config.announcement.template) {
        AnnouncementTemplateType.MINIMAL -> MinimalTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.XIAOHONGSHU -> XiaohongshuTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.GRADIENT -> GradientTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.GLASSMORPHISM -> GlassmorphismTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.NEON -> NeonTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.CUTE -> CuteTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.ELEGANT -> ElegantTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.FESTIVE -> FestiveTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.DARK -> DarkTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
        AnnouncementTemplateType.NATURE -> NatureTemplate(config, onDismiss, onLinkClick, onNeverShowChecked)
    }
}

/** A template's colours and mark. */
private class TemplateLook(
    val container: Color,
    val title: Color,
    val text: Color,
    val accent: Color,
    val emoji: String,
    val background: (DrawScope.() -> Unit)? = null
)

/** The states every template keeps: agreed starts true unless the announcement asks for a confirmation. */
private class TemplateState(val agreed: MutableState<Boolean>, val neverShow: MutableState<Boolean>)

/**
 * remember has no keys, so the state is created once per call site. requireConfirmation is read
 * only at first composition, even if a later recomposition brings a different config.
 */
@Composable
private fun rememberTemplateState(config: AnnouncementConfig) = remember {
    /**
     * agreed starts as !requireConfirmation. With requireConfirmation true, agreed starts false
     * and OK is disabled until the box is ticked. With it false, agreed is true and no agree box
     * is shown. neverShow always starts false.
     */
    TemplateState(mutableStateOf(!config.announcement.requireConfirmation), mutableStateOf(false))
}

/** The frame shared by all templates: title, body, link, the agree and never-show boxes and the close button. */
@Composable
private fun TemplateFrame(
    config: AnnouncementConfig,
    look: TemplateLook,
    state: TemplateState,
    onAgreedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onLinkClick: () -> Unit,
    linkLabel: @Composable RowScope.() -> Unit,
    onNeverShowChange: (Boolean) -> Unit,
    body: @Composable () -> Unit = { TemplateBody(config, look.text) }
) {
    val announcement = config.announcement
    // Back press and an outside tap (Dialog's defaults) call the same dismiss object as the OK
    // button, but only the button is disabled by agreed. Any further check lies in the dismiss
    // object each template passes, which also receives state.agreed.
    Dialog(onDismissRequest = onDismiss) {
        Card(colors = CardDefaults.cardColors(containerColor = look.container)) {
            // drawBehind comes first, so the optional background covers the whole column, padding
            // included; a null background draws nothing. verticalScroll after padding lets long
            // content scroll inside the card.
            Column(
                Modifier.drawBehind { look.background?.invoke(this) }.padding(20.dp).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // For example, emoji 📢 and title Update give "📢 Update" when showEmoji is set, and
                // just "Update" otherwise.
                val title = if (announcement.showEmoji) "${look.emoji} ${announcement.title}" else announcement.title
                Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = look.title, textAlign = TextAlign.Center)
                // body defaults to TemplateBody in the look's text colour. A template that passes
                // its own body replaces it entirely.
                body()
                // isNullOrBlank hides the link button for a null, empty or whitespace-only URL, so
                // the link objects are only reachable with a non-blank one.
                if (!announcement.linkUrl.isNullOrBlank()) TextButton(onClick = onLinkClick, content = linkLabel)
                // Each checkbox shows the value read from its state, so it only toggles if the
                // change object passed in writes that same state.
                if (announcement.requireConfirmation) CheckRow(Strings.announcementAgree, state.agreed.value, onAgreedChange, look)
                if (announcement.allowNeverShow) CheckRow(Strings.announcementNeverShow, state.neverShow.value, onNeverShowChange, look)
                // OK is the only control gated on agreed. It invokes the dismiss object passed in.
                Button(
                    onClick = onDismiss,
                    enabled = state.agreed.value,
                    colors = ButtonDefaults.buttonColors(containerColor = look.accent),
                    modifier = Modifier.fillMaxWidth()
                ) { Text(Strings.okButton) }
            }
        }
    }
}

/**
 * Stateless: the box shows checked and reports taps to onChange, so the caller owns the value.
 */
@Composable
private fun CheckRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit, look: TemplateLook) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        // Only the label takes the look's text colour; the checkbox keeps the theme's default
        // colours.
        Text(label, color = look.text, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Default body: the content centred, with 16dp padding inside the column's own 20dp and a 24sp
 * line height.
 */
@Composable
private fun TemplateBody(config: AnnouncementConfig, color: Color) {
    Text(
        text = config.announcement.content,
        style = MaterialTheme.typography.bodyMedium,
        color = color,
        modifier = Modifier.padding(16.dp),
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
}

/**
 * Arguments in order are container, title, text, accent and emoji. Minimal and Cute reuse the
 * title colour as accent, so their OK button matches the heading.
 */
private val MINIMAL_LOOK = TemplateLook(Color.White, Color(0xFF111827), Color(0xFF4B5563), Color(0xFF111827), "📢")
private val XIAOHONGSHU_LOOK = TemplateLook(Color.White, Color(0xFF222222), Color(0xFF333333), Color(0xFFFF2442), "📕")
private val GRADIENT_LOOK = TemplateLook(Color(0xFFEDE9FE), Color(0xFF5B21B6), Color(0xFF4C1D95), Color(0xFF7C3AED), "✨")
/**
 * Alpha 0xF2 is 242/255, about 95% opaque, so this card is slightly see-through. It is the only
 * look with a background drawing, supplied by GlassBackground().
 */
private val GLASS_LOOK = TemplateLook(Color(0xF2F8FAFC), Color(0xFF1F2937), Color(0xFF4B5563), Color(0xFF6366F1), "💎", GlassBackground())
private val NEON_LOOK = TemplateLook(Color(0xFF0D0D1A), Color(0xFF00FFFF), Color(0xFFE0E0FF), Color(0xFFFF00FF), "⚡")
private val CUTE_LOOK = TemplateLook(Color(0xFFFFF0F5), Color(0xFFFF69B4), Color(0xFF666666), Color(0xFFFF69B4), "🎀")
private val ELEGANT_LOOK = TemplateLook(Color(0xFFFAF8F5), Color(0xFF5C4A32), Color(0xFF6B5B45), Color(0xFF8B7355), "🌹")
private val FESTIVE_LOOK = TemplateLook(Color(0xFFC62828), Color(0xFFFFD700), Color.White, Color(0xFFB8860B), "🎉")
private val DARK_LOOK = TemplateLook(Color(0xFF1E1E2E), Color.White, Color(0xFFCBD5E1), Color(0xFF8B5CF6), "🌙")
private val NATURE_LOOK = TemplateLook(Color(0xFFF0FDF4), Color(0xFF166534), Color(0xFF374151), Color(0xFF16A34A), "🌿")

/**
 * Pattern shared by the ten templates: remember the state, then pass arguments positionally in
 * TemplateFrame's order of agreed change, dismiss, link click, link label and never-show change.
 * Here the link object receives linkUrl.orEmpty() rather than the config.
 */
@Composable
fun MinimalTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // The label lambda is a RowScope extension, so this is the link button's RowScope, handed on
    // to MinimalTemplateLinkText.
    TemplateFrame(
        config, MINIMAL_LOOK, state, MinimalTemplateAgreedChanged(state.agreed), MinimalTemplateDismiss(onDismiss, state.agreed),
        MinimalTemplateLinkClick(onLinkClick, config.announcement.linkUrl.orEmpty()), { MinimalTemplateLinkText(config).invoke(this) },
        MinimalTemplateNeverShowChanged(onNeverShowChecked, state.neverShow)
    )
}

/**
 * Reuses Minimal's agreed, dismiss and never-show objects and has its own link action, label and
 * body.
 */
@Composable
fun XiaohongshuTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // The label object is built on every recomposition, not remembered, and its Label extension
    // runs in the button's RowScope.
    val label = XiaohongshuTemplateLinkLabel(config)
    // The body argument replaces TemplateBody with XiaohongshuTemplateBody's Content.
    TemplateFrame(
        config, XIAOHONGSHU_LOOK, state, MinimalTemplateAgreedChanged(state.agreed), MinimalTemplateDismiss(onDismiss, state.agreed),
        XiaohongshuTemplateLinkAction(onLinkClick, config.announcement.linkUrl.orEmpty()), { with(label) { Label() } },
        MinimalTemplateNeverShowChanged(onNeverShowChecked, state.neverShow), body = { XiaohongshuTemplateBody(config).Content() }
    )
}

/**
 * Unlike Minimal, the link object gets the whole config instead of the URL string; the default
 * body is kept.
 */
@Composable
fun GradientTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    TemplateFrame(
        config, GRADIENT_LOOK, state, GradientAgreedChange(state.agreed), GradientTemplateDismiss(onDismiss, state.agreed),
        GradientTemplateLinkClick(onLinkClick, config), { GradientTemplateLinkText(config).invoke(this) },
        GradientTemplateNeverShowChanged(onNeverShowChecked, state.neverShow)
    )
}

@Composable
fun GlassmorphismTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // Both the link label and the body are plain composable calls that take the config.
    TemplateFrame(
        config, GLASS_LOOK, state, GlassAgreedChange(state.agreed), GlassDismissClick(onDismiss, state.agreed),
        GlassLinkClick(onLinkClick, config), { GlassLinkButtonContent(config) },
        GlassNeverShowChange(onNeverShowChecked, state.neverShow), body = { GlassBodyText(config) }
    )
}

@Composable
fun NeonTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // Like XiaohongshuTemplate, the label is created here and called through with inside the
    // button row; the default body is kept.
    val label = NeonTemplateLinkLabel(config)
    TemplateFrame(
        config, NEON_LOOK, state, NeonTemplateAgreedChanged(state.agreed), NeonTemplateDismissAction(onDismiss, state.agreed),
        NeonTemplateLinkAction(onLinkClick, config), { with(label) { Label() } },
        NeonTemplateNeverShowListener(onNeverShowChecked, state.neverShow)
    )
}

@Composable
fun CuteTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // The body is replaced by CuteTemplateBodyText.
    TemplateFrame(
        config, CUTE_LOOK, state, CuteAgreedChanged(state.agreed), CuteDismissIfAgreed(onDismiss, state.agreed),
        CuteLinkClick(onLinkClick, config), { CuteLinkButtonText(config).invoke(this) },
        CuteNeverShowChanged(onNeverShowChecked, state.neverShow), body = { CuteTemplateBodyText(config).invoke() }
    )
}

@Composable
fun ElegantTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // Keeps the default body.
    TemplateFrame(
        config, ELEGANT_LOOK, state, ElegantAgreedChanged(state.agreed), ElegantDismissIfAgreed(onDismiss, state.agreed),
        ElegantLinkClick(onLinkClick, config), { ElegantLinkButtonText(config).invoke(this) },
        ElegantNeverShowChanged(onNeverShowChecked, state.neverShow)
    )
}

@Composable
fun FestiveTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // Both the link label and the body are direct composable calls, with FestiveBodyText replacing
    // the default body.
    TemplateFrame(
        config, FESTIVE_LOOK, state, FestiveAgreedChange(state.agreed), FestiveDismissClick(onDismiss, state.agreed),
        FestiveLinkClick(onLinkClick, config), { FestiveLinkText(config) },
        FestiveNeverShowChange(onNeverShowChecked, state.neverShow), body = { FestiveBodyText(config) }
    )
}

@Composable
fun DarkTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // Keeps the default body.
    TemplateFrame(
        config, DARK_LOOK, state, DarkAgreedChanged(state.agreed), DarkDismissIfAgreed(onDismiss, state.agreed),
        DarkLinkClick(onLinkClick, config), { DarkLinkButtonText(config).invoke(this) },
        DarkNeverShowChanged(onNeverShowChecked, state.neverShow)
    )
}

@Composable
fun NatureTemplate(config: AnnouncementConfig, onDismiss: () -> Unit, onLinkClick: ((String) -> Unit)?, onNeverShowChecked: ((Boolean) -> Unit)?) {
    val state = rememberTemplateState(config)
    // The body is replaced by NatureTemplateContent.
    TemplateFrame(
        config, NATURE_LOOK, state, NatureTemplateAgreedChanged(state.agreed), NatureTemplateDismiss(onDismiss, state.agreed),
        NatureTemplateLinkClick(onLinkClick, config), { NatureTemplateLinkText(config).invoke(this) },
        NatureTemplateNeverShowChanged(onNeverShowChecked, state.neverShow), body = { NatureTemplateContent(config).invoke() }
    )
}
