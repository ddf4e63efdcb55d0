package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.ai.htmlcoding.CodeBlock
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.MessageRole
import com.brimevo.core.ai.htmlcoding.StyleReference
import com.brimevo.core.ai.htmlcoding.StyleTemplate
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.SavedModel
import java.io.File

/** A chat message: the user's on a primary bubble with its images, the AI's as text over its code blocks. */
@Composable
fun MessageBubble(
    message: HtmlCodingMessage,
    onEdit: () -> Unit,
    onPreview: (CodeBlock) -> Unit,
    onCopied: (String) -> Unit,
    onDownload: (CodeBlock) -> Unit,
    onExport: () -> Unit,
) {
    // Every role other than USER takes the reply branch below.
    if (message.role == MessageRole.USER) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Placed before the bubble so that, with End arrangement, the edit button sits to its
            // left.
            IconButton(onClick = onEdit, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Outlined.Edit, contentDescription = Strings.edit, modifier = Modifier.size(16.dp))
            }
            Surface(color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(16.dp), modifier = Modifier.widthIn(max = 300.dp)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    if (message.images.isNotEmpty()) MessageImagesRow(message)
                    MessageContentText(message)
                }
            }
        }
    } else {
        // Colours follow the system dark setting, not the app's MaterialTheme.
        val colors = HtmlCodingColors.codeBlockColors(isSystemInDarkTheme())
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // orEmpty only satisfies the nullable type; the blank check has already ruled out
            // null.
            if (!message.thinking.isNullOrBlank()) ThinkingText(message.thinking.orEmpty())
            // Fenced code is removed lazily up to the next ``` or the end of the content, so an
            // unclosed fence goes too. For example, "Here:\n```html\n<p>\n```\nDone" gives
            // "Here:\n\nDone". With no code blocks the content is kept as is, fences included.
            val text = message.textWithoutCode()
            if (text.isNotBlank()) Text(text, style = MaterialTheme.typography.bodyMedium)
            // Skipped when empty, so no pager is built with zero pages.
            if (message.codeBlocks.isNotEmpty()) {
                CodeBlocksView(message.codeBlocks, colors, onPreview, onDownload, onExport, onCopied)
            }
        }
    }
}

/** The reply while it streams in: thinking first, then the text so far. */
@Composable
fun StreamingMessageBubble(thinking: String, content: String) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (thinking.isNotBlank()) ThinkingText(thinking)
        if (content.isNotBlank()) Text(content, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun ThinkingText(thinking: String) {
    // State is kept per message. Tapping toggles between three lines and the full thinking.
    val expanded = remember { mutableStateOf(false) }
    Surface(
        color = MaterialTheme.colorScheme.surfaceVariant, shape = RoundedCornerShape(8.dp),
        modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }
    ) {
        Text(
            "💭 " + thinking, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = if (expanded.value) Int.MAX_VALUE else 3, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(8.dp)
        )
    }
}

/** The reply's text without its fenced code, which the tabs show. */
private fun HtmlCodingMessage.textWithoutCode(): String =
    if (codeBlocks.isEmpty()) content else content.replace(Regex("```[\\s\\S]*?(```|$)"), "").trim()

@Composable
internal fun MessageImageCard(imgPath: String) {
    // The path is read as a local file and cropped into an 80 dp square.
    AsyncImage(
        model = File(imgPath), contentDescription = null, contentScale = ContentScale.Crop,
        modifier = Modifier.size(80.dp).clip(RoundedCornerShape(12.dp))
    )
}

/** A session of the drawer: its title and message count, and a delete button. */
@Composable
fun SessionListItem(session: HtmlCodingSession, isSelected: Boolean, onClick: () -> Unit, onDelete: () -> Unit) {
    Surface(
        color = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
        shape = RoundedCornerShape(12.dp), onClick = onClick, modifier = Modifier.fillMaxWidth()
    ) {
        Row(modifier = Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                // A session without a title shows the new-chat label.
                Text(session.title ?: Strings.htmlCodingNewChat, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                // A plain replace, not formatting: only the literal %d changes, e.g. "%d messages"
                // with 5 gives "5 messages".
                Text(Strings.messagesCount.replace("%d", "${session.messages.size}"), style = MaterialTheme.typography.labelSmall)
            }
            IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, contentDescription = Strings.btnDelete) }
        }
    }
}

@Composable
private fun SelectableCard(title: String, description: String, isSelected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick = onClick, shape = RoundedCornerShape(12.dp),
        color = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The check mark shows the selection in addition to the colour.
            Text((if (isSelected) "✓ " else "") + title, fontWeight = FontWeight.Medium)
            Text(description, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
fun StyleTemplateCard(template: StyleTemplate, isSelected: Boolean, onClick: () -> Unit) =
    SelectableCard(template.name, template.description, isSelected, onClick)

@Composable
fun StyleReferenceCard(reference: StyleReference, isSelected: Boolean, onClick: () -> Unit) =
    SelectableCard(reference.name, reference.description, isSelected, onClick)

/** Picks the model that draws the page's images, or none. */
@Composable
fun ImageModelSelector(selectedModel: SavedModel?, models: List<SavedModel>, onModelSelected: (SavedModel?) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded.value = true }) {
            // Shows the alias, else the model id. With nothing selected, it shows the no-image
            // label.
            Text("🎨 " + (selectedModel?.let { it.alias ?: it.model.id } ?: Strings.htmlCodingNoImageModel), maxLines = 1)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // This entry reports null, meaning no image model.
            DropdownMenuItem(text = { Text(Strings.htmlCodingNoImageModel) }, onClick = ImageModelSelectorClearClick(onModelSelected, expanded))
            models.forEach { model ->
                DropdownMenuItem(text = { Text(model.alias ?: model.model.id) }, onClick = { onModelSelected(model); expanded.value = false })
            }
        }
    }
}
