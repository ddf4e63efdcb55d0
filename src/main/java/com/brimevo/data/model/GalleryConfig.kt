package com.brimevo.data.model

import java.util.UUID

/** Settings and content of a gallery app. */
data class GalleryConfig(
    val items: List<GalleryItem> = emptyList(),
    val categories: List<GalleryCategory> = emptyList(),
    val playMode: GalleryPlayMode = GalleryPlayMode.SEQUENTIAL,
    val imageInterval: Int = 3,
    val loop: Boolean = true,
    val autoPlay: Boolean = false,
    val shuffleOnLoop: Boolean = false,
    val defaultView: GalleryViewMode = GalleryViewMode.GRID,
    val gridColumns: Int = 3,
    val sortOrder: GallerySortOrder = GallerySortOrder.CUSTOM,
    val backgroundColor: String = "#000000",
    val showThumbnailBar: Boolean = true,
    val showMediaInfo: Boolean = false,
    val orientation: SplashOrientation = SplashOrientation.PORTRAIT,
    val enableAudio: Boolean = true,
    val videoAutoNext: Boolean = true,
    val rememberPosition: Boolean = true
)

/** One image or video of a gallery: its stored file, its type (IMAGE or VIDEO), its shown name and its category. */
data class GalleryItem(
    val id: String = UUID.randomUUID().toString(),
    val path: String = "",
    val type: AppType = AppType.IMAGE,
    val name: String = "",
    val categoryId: String? = null
)

/**
 * GalleryItem.categoryId holds this id. The random default gives each new category its own key, so
 * two categories may share a name.
 */
data class GalleryCategory(val id: String = UUID.randomUUID().toString(), val name: String = "")

enum class GalleryPlayMode { SEQUENTIAL, SHUFFLE }

enum class GalleryViewMode { GRID, LIST }

/**
 * The default, CUSTOM, is the only order not derived from names.
 */
enum class GallerySortOrder { CUSTOM, NAME_ASC, NAME_DESC }
