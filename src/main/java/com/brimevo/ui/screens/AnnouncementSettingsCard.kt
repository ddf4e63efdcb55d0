/*
 * Renders the announcement card of an edit state: a switch turns the announcement on, and only
 * while it is on are the text fields, template chips, display switches, triggers, interval choice
 * and preview button composed. Every control reads its value from editState.announcement and gets
 * its change handler from a helper taking editState and onAnnouncementChange, while the enabled
 * switch goes straight to onEnabledChange. Two local flags open the interval dropdown and the
 * preview dialog. The preview is composed outside the card from the same announcement the fields
 * show.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.Announcement
import com.brimevo.ui.components.announcement.AnnouncementConfig
import com.brimevo.ui.components.announcement.AnnouncementDialog
import com.brimevo.ui.components.announcement.AnnouncementTemplate
import com.brimevo.ui.viewmodel.EditState

/**
 * Choices handed to AnnouncementIntervalField; 0 is the value at which the include-launch switch
 * further down stays hidden.
 */
private val announcementIntervalOptions = listOf(0, 5, 15, 30, 60, 120, 360, 720, 1440)

/** The launch announcement of the app on [EditState.announcement]: texts, template, display and triggers, preview. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun AnnouncementSettingsCard(
    editState: EditState,
    onEnabledChange: (Boolean) -> Unit,
    onAnnouncementChange: (Announcement) -> Unit,
) {
    // Read again on every recomposition, so each control shows the announcement as editState
    // currently holds it.
    val announcement = editState.announcement
    val showPreview = remember { mutableStateOf(false) }
    val intervalExpanded = remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigSwitch(Strings.announcement, editState.announcementEnabled, onEnabledChange)
            // With the announcement off, the column stops after the switch, so no field, trigger
            // or preview button is composed.
            if (!editState.announcementEnabled) return@Column
            OutlinedTextField(
                value = announcement.title,
                onValueChange = announcementTitleChange(editState, onAnnouncementChange),
                label = { Text(Strings.announcementTitle) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = announcement.content,
                onValueChange = announcementContentChange(editState, onAnnouncementChange),
                label = { Text(Strings.announcementContent) },
                minLines = 3,
                modifier = Modifier.fillMaxWidth(),
            )
            // A null link URL or link text is shown as an empty field.
            OutlinedTextField(
                value = announcement.linkUrl ?: "",
                onValueChange = announcementLinkUrlChange(editState, onAnnouncementChange),
                label = { Text(Strings.announcementLinkUrl) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = announcement.linkText ?: "",
                onValueChange = announcementLinkTextChange(editState, onAnnouncementChange),
                label = { Text(Strings.announcementLinkText) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(Strings.announcementTemplate, style = MaterialTheme.typography.titleSmall)
            val onTemplate = announcementTemplateChange(editState, onAnnouncementChange)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Selection is matched by enum name, so exactly the chip whose name equals
                // announcement.template.name is marked.
                AnnouncementTemplate.entries.forEach { template ->
                    FilterChip(
                        selected = announcement.template.name == template.name,
                        onClick = { onTemplate(template) },
                        label = { Text(template.displayName) },
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two chips act as a pair on showOnce: one is bound to the value and the other
                // to its negation, so exactly one is selected.
                FilterChip(announcement.showOnce, announcementShowOnceSet(editState, onAnnouncementChange), { Text(Strings.announcementShowOnce) })
                FilterChip(!announcement.showOnce, announcementShowOnceClear(editState, onAnnouncementChange), { Text(Strings.announcementShowEveryTime) })
            }
            ConfigSwitch(Strings.announcementShowEmoji, announcement.showEmoji, announcementShowEmojiChange(editState, onAnnouncementChange))
            ConfigSwitch(Strings.announcementAnimation, announcement.animationEnabled, announcementAnimationEnabledChange(editState, onAnnouncementChange))
            ConfigSwitch(Strings.announcementRequireConfirmation, announcement.requireConfirmation, announcementRequireConfirmationChange(editState, onAnnouncementChange))
            ConfigSwitch(Strings.announcementAllowNeverShow, announcement.allowNeverShow, announcementAllowNeverShowChange(editState, onAnnouncementChange))
            Text(Strings.announcementTriggers, style = MaterialTheme.typography.titleSmall)
            ConfigSwitch(Strings.announcementTriggerOnLaunch, announcement.triggerOnLaunch, announcementTriggerOnLaunchChange(editState, onAnnouncementChange))
            ConfigSwitch(Strings.announcementTriggerOnNoNetwork, announcement.triggerOnNoNetwork, announcementTriggerOnNoNetworkChange(editState, onAnnouncementChange))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(Strings.announcementInterval, modifier = Modifier.weight(1f))
                // The dropdown's open state lives in intervalExpanded; the field inside gets the
                // same holder along with the interval choices.
                ExposedDropdownMenuBox(
                    expanded = intervalExpanded.value,
                    onExpandedChange = { intervalExpanded.value = it },
                    modifier = Modifier.weight(1f),
                ) {
                    AnnouncementIntervalField(editState, intervalExpanded, announcementIntervalOptions, onAnnouncementChange)
                }
            }
            // Only a positive interval offers the include-launch option; for example 0 hides it,
            // 15 shows it.
            if (announcement.triggerIntervalMinutes > 0) {
                ConfigSwitch(
                    Strings.announcementIntervalIncludeLaunch,
                    announcement.triggerIntervalIncludeLaunch,
                    announcementIntervalIncludeLaunchChange(editState, onAnnouncementChange),
                )
            }
            OutlinedButton(onClick = announcementPreviewOpen(showPreview)) { Text(Strings.preview) }
        }
    }
    // The preview gets no link or never-show handlers, only a dismiss that clears showPreview.
    if (showPreview.value) {
        AnnouncementDialog(
            config = AnnouncementConfig(announcement),
            onDismiss = { showPreview.value = false },
            onLinkClick = null,
            onNeverShowChecked = null,
        )
    }
}
