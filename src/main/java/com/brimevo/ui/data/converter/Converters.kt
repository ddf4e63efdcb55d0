package com.brimevo.ui.data.converter

import androidx.room.TypeConverter
import com.brimevo.core.activation.ActivationCode
import com.brimevo.core.blacktech.BlackTechConfig
import com.brimevo.core.disguise.DisguiseConfig
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.data.model.AdConfig
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.ApkExportConfig
import com.brimevo.data.model.AppType
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.MediaConfig
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.TranslateConfig
import com.brimevo.data.model.WebViewConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converters of web_apps: the enum by name, lists and configs as Gson JSON. Fields missing
 * from stored JSON keep the config's defaults.
 */
class Converters {
    /**
     * One Gson instance, kept for the life of this converter object, serves every converter below.
     */
    private val gson = Gson()

    /**
     * A null config becomes a null column, not the JSON text "null".
     */
    private fun json(value: Any?): String? = value?.let(gson::toJson)

    /**
     * The anonymous TypeToken keeps the full generic type, so List<ActivationCode> comes back as
     * ActivationCode objects rather than Gson's untyped maps. Malformed JSON throws here.
     */
    private inline fun <reified T> read(json: String): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    @TypeConverter fun fromAppType(value: AppType): String = value.name
    /**
     * valueOf throws IllegalArgumentException for a name AppType no longer has, so renaming or
     * removing a constant breaks reading rows already stored.
     */
    @TypeConverter fun toAppType(value: String): AppType = AppType.valueOf(value)

    @TypeConverter fun fromStringList(value: List<String>): String = gson.toJson(value)
    @TypeConverter fun toStringList(value: String): List<String> = read(value)

    @TypeConverter fun fromActivationCodeList(value: List<ActivationCode>): String = gson.toJson(value)
    @TypeConverter fun toActivationCodeList(value: String): List<ActivationCode> = read(value)

    @TypeConverter fun fromWebViewConfig(value: WebViewConfig): String = gson.toJson(value)
    @TypeConverter fun toWebViewConfig(value: String): WebViewConfig = read(value)

    @TypeConverter fun fromMediaConfig(value: MediaConfig?): String? = json(value)
    /**
     * The nullable readers give null when the stored text is the JSON literal null.
     */
    @TypeConverter fun toMediaConfig(value: String): MediaConfig? = read(value)

    @TypeConverter fun fromGalleryConfig(value: GalleryConfig?): String? = json(value)
    @TypeConverter fun toGalleryConfig(value: String): GalleryConfig? = read(value)

    @TypeConverter fun fromHtmlConfig(value: HtmlConfig?): String? = json(value)
    @TypeConverter fun toHtmlConfig(value: String): HtmlConfig? = read(value)

    @TypeConverter fun fromAdConfig(value: AdConfig?): String? = json(value)
    @TypeConverter fun toAdConfig(value: String): AdConfig? = read(value)

    @TypeConverter fun fromAnnouncement(value: Announcement?): String? = json(value)
    @TypeConverter fun toAnnouncement(value: String): Announcement? = read(value)

    @TypeConverter fun fromSplashConfig(value: SplashConfig?): String? = json(value)
    @TypeConverter fun toSplashConfig(value: String): SplashConfig? = read(value)

    @TypeConverter fun fromBgmConfig(value: BgmConfig?): String? = json(value)
    @TypeConverter fun toBgmConfig(value: String): BgmConfig? = read(value)

    @TypeConverter fun fromApkExportConfig(value: ApkExportConfig?): String? = json(value)
    @TypeConverter fun toApkExportConfig(value: String): ApkExportConfig? = read(value)

    @TypeConverter fun fromTranslateConfig(value: TranslateConfig?): String? = json(value)
    @TypeConverter fun toTranslateConfig(value: String): TranslateConfig? = read(value)

    @TypeConverter fun fromAutoStartConfig(value: AutoStartConfig?): String? = json(value)
    @TypeConverter fun toAutoStartConfig(value: String): AutoStartConfig? = read(value)

    @TypeConverter fun fromForcedRunConfig(value: ForcedRunConfig?): String? = json(value)
    @TypeConverter fun toForcedRunConfig(value: String): ForcedRunConfig? = read(value)

    @TypeConverter fun fromBlackTechConfig(value: BlackTechConfig?): String? = json(value)
    @TypeConverter fun toBlackTechConfig(value: String): BlackTechConfig? = read(value)

    @TypeConverter fun fromDisguiseConfig(value: DisguiseConfig?): String? = json(value)
    @TypeConverter fun toDisguiseConfig(value: String): DisguiseConfig? = read(value)
}
