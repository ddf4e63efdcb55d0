/*
 * Renders a read-only field inside an exposed dropdown menu box, showing the announcement's
 * trigger interval, with a menu listing the given minute options. The shared intervalExpanded
 * state drives both the trailing arrow icon and whether the menu is shown. Dismissing the menu or
 * picking an option sets that state back to false. Picking an option copies the announcement with
 * the chosen interval and hands it to onAnnouncementChange.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.AnnouncementIntervalField(
    editState: EditState,
    intervalExpanded: MutableState<Boolean>,
    intervalOptions: List<Int>,
    onAnnouncementChange: (Announcement) -> Unit
) {
    // Zero minutes shows the disabled label instead of a number. For example, 15 shows as "15"
    // followed by the short minutes string.
    val intervalDisplay = if (editState.announcement.triggerIntervalMinutes == 0) {
        Strings.announcementIntervalDisabled
    } else {
        "${editState.announcement.triggerIntervalMinutes} ${Strings.minutesShort}"
    }

    // The field is read-only and its change handler is empty, so only menu picks change the value.
    // menuAnchor positions the menu against this field.
    OutlinedTextField(
        value = intervalDisplay,
        onValueChange = {},
        readOnly = true,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = intervalExpanded.value) },
        modifier = Modifier.menuAnchor(),
        textStyle = MaterialTheme.typography.bodySmall,
        singleLine = true
    )
    ExposedDropdownMenu(
        expanded = intervalExpanded.value,
        onDismissRequest = { intervalExpanded.value = false }
    ) {
        // Each option is labelled with the same zero-means-disabled rule as the field, so the list
        // and the field text match.
        intervalOptions.forEach { minutes ->
            DropdownMenuItem(
                text = {
                    Text(
                        if (minutes == 0) Strings.announcementIntervalDisabled
                        else "$minutes ${Strings.minutesShort}"
                    )
                },
                onClick = {
                    onAnnouncementChange(
                        editState.announcement.copy(
                            triggerIntervalMinutes = minutes
                        )
                    )
                    intervalExpanded.value = false
                }
            )
        }
    }
}
