package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevo.core.ai.htmlcoding.CodeBlock
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope

/** Code colours of the HTML coding screen, light or dark. */
object HtmlCodingColors {
    fun getLineNumberColor(isDark: Boolean) = if (isDark) Color(0xFF6E7681) else Color(0xFF9AA0A6)
    fun getBackgroundColor(isDark: Boolean) = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF6F8FA)
    fun getTagColor(isDark: Boolean) = if (isDark) Color(0xFF569CD6) else Color(0xFF22863A)
    fun getStringColor(isDark: Boolean) = if (isDark) Color(0xFFCE9178) else Color(0xFF032F62)

    /**
     * Background, line number, tag and string come from the single getters above, so anything
     * reading those getters gets the same colours as the code view.
     */
    fun codeBlockColors(isDark: Boolean) = CodeBlockColors(
        background = getBackgroundColor(isDark),
        headerBackground = if (isDark) Color(0xFF2D2D2D) else Color(0xFFEAEEF2),
        text = if (isDark) Color(0xFFD4D4D4) else Color(0xFF24292F),
        lineNumber = getLineNumberColor(isDark),
        keyword = if (isDark) Color(0xFFC586C0) else Color(0xFFD73A49),
        string = getStringColor(isDark),
        comment = if (isDark) Color(0xFF6A9955) else Color(0xFF6A737D),
        function = if (isDark) Color(0xFFDCDCAA) else Color(0xFF6F42C1),
        tag = getTagColor(isDark),
        attribute = if (isDark) Color(0xFF9CDCFE) else Color(0xFF005CC5),
        number = if (isDark) Color(0xFFB5CEA8) else Color(0xFF005CC5),
        operator = if (isDark) Color(0xFFD4D4D4) else Color(0xFF24292F)
    )
}

/** One colour-scheme row of the settings sheet: a swatch and its label. */
@Composable
internal fun HtmlSchemeSettingRow(label: String, value: Color) {
    Row(modifier = Modifier.padding(vertical = 4.dp)) {
        Surface(modifier = Modifier.size(16.dp), shape = RoundedCornerShape(4.dp), color = value) {}
        Spacer(Modifier.width(8.dp))
        Text(label, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Matched case-insensitively, so "HTML" and "html" agree; any other language, blank included, gets
 * the grey fallback.
 */
internal fun getLanguageColor(language: String): Color = when (language.lowercase()) {
    "html", "htm" -> Color(0xFFE34C26)
    "css" -> Color(0xFF264DE4)
    "js", "javascript" -> Color(0xFFD4A017)
    "json" -> Color(0xFF5B5B5B)
    else -> Color(0xFF607D8B)
}

/**
 * Only the known names are lowercased: "CSS" gives style.css, but "PY" gives code.PY, and a blank
 * language gives code.txt.
 */
internal fun getDefaultFilename(language: String): String = when (language.lowercase()) {
    "html", "htm" -> "index.html"
    "css" -> "style.css"
    "js", "javascript" -> "script.js"
    else -> "code.${language.ifBlank { "txt" }}"
}

/** Code with line numbers, scrollable both ways. */
@Composable
internal fun CodeContentView(code: String, language: String, colors: CodeBlockColors) {
    // lines() never returns an empty list. Empty code still numbers one line, and a trailing
    // newline adds a numbered empty last line.
    val lines = code.lines()
    // The vertical scroll wraps both columns so numbers and code move together. Height is capped
    // at 360 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 360.dp)
            .background(colors.background)
            .verticalScroll(rememberScrollState())
            .padding(8.dp)
    ) {
        // One number per line, in the same font and size as the code; changing either breaks the
        // alignment. The code sits in a horizontal scroll, so its lines never wrap and stay one to
        // one with the numbers.
        Text(
            lines.indices.joinToString("\n") { "${it + 1}" },
            color = colors.lineNumber, fontFamily = FontFamily.Monospace, fontSize = 12.sp
        )
        Spacer(Modifier.width(8.dp))
        Text(
            code, color = colors.text,
            fontFamily = FontFamily.Monospace, fontSize = 12.sp,
            modifier = Modifier.horizontalScroll(rememberScrollState())
        )
    }
}

internal fun tabIndicator(pagerState: PagerState): @Composable (List<TabPosition>) -> Unit =
    { positions -> TabIndicator(pagerState).invoke(positions) }

/**
 * Draws nothing; the view adds its own HorizontalDivider under the tabs.
 */
internal val tabDivider: @Composable () -> Unit = {}

internal fun tabItems(codeBlocks: List<CodeBlock>, pagerState: PagerState, scope: CoroutineScope, colors: CodeBlockColors): @Composable () -> Unit =
    { TabList(codeBlocks, pagerState, scope, colors).invoke() }

internal fun previewClick(block: CodeBlock?, onPreview: (CodeBlock) -> Unit): () -> Unit = PreviewClick(block, onPreview)

@Composable
internal fun previewIcon() {
    Icon(Icons.Outlined.PlayArrow, contentDescription = Strings.htmlCodingPreview, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
}

internal fun copyClick(block: CodeBlock?, clipboardManager: androidx.compose.ui.platform.ClipboardManager, onCopy: (String) -> Unit): () -> Unit =
    CopyCodeBlockAction(block, clipboardManager, onCopy)

@Composable
internal fun copyIcon(colors: CodeBlockColors) = CopyIcon(colors).invoke()

internal fun toggleMoreMenu(showMoreMenu: MutableState<Boolean>): () -> Unit = OpenMoreMenuAction(showMoreMenu)

internal fun dismissMoreMenu(showMoreMenu: MutableState<Boolean>): () -> Unit = CloseMoreMenuAction(showMoreMenu)

@Composable
internal fun moreIcon(colors: CodeBlockColors) = MoreIcon(colors).invoke()

@Composable
internal fun androidx.compose.foundation.layout.ColumnScope.moreMenuItems(
    onDownload: ((CodeBlock) -> Unit)?, onExportToProject: (() -> Unit)?, block: CodeBlock?, showMoreMenu: MutableState<Boolean>
) = CodeBlockMoreMenuContent(onDownload, onExportToProject, block, showMoreMenu).invoke(this)

/** The code blocks of an AI reply: a tab a block over a pager of their code. */
@Composable
fun CodeBlocksView(
    codeBlocks: List<CodeBlock>,
    colors: CodeBlockColors,
    onPreview: (CodeBlock) -> Unit,
    onDownload: ((CodeBlock) -> Unit)?,
    onExportToProject: (() -> Unit)?,
    onCopy: (String) -> Unit,
) {
    // The page count comes from codeBlocks.size, so every page index is valid for
    // codeBlocks[page].
    val pagerState = rememberPagerState { codeBlocks.size }
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // One menu state for the whole view, not one per block.
    val showMoreMenu = remember { mutableStateOf(false) }
    // clip comes before background so the header colour is cut to the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.headerBackground)
    ) {
        // The trailing () calls the returned composable; without it the tabs are not drawn.
        CodeBlocksTabContainerContent(
            pagerState, colors, codeBlocks, scope, onPreview, onDownload, onExportToProject, clipboardManager, onCopy, showMoreMenu
        )()
        HorizontalDivider(color = colors.lineNumber.copy(alpha = 0.2f))
        HorizontalPager(state = pagerState) { page ->
            CodeContentView(codeBlocks[page].content, codeBlocks[page].language, colors)
        }
    }
}
