package com.brimevo.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user category of the home list; WebApp.categoryId points at its id. */
@Entity(tableName = "app_categories")
data class AppCategory(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val icon: String? = null,
    val color: String? = null,
    val sortOrder: Int = 0
)
