package app.ext

import app.billing.FileRouter
import app.cleaner.FileInfo
import app.glide.aes.AesFileModel
import app.glide.aes.AesGifModel
import app.glide.aes.AesImageModel
import app.icons.loader.ApkModel
import app.media.MediaHelper
import app.media.MediaItem2
import app.resources.DrawableRes2
import app.util.getFileExtensionOrDefault as getFileExtension
import app.util.isNonEmptyFile

fun MediaItem2.toPlayerModel(): AesFileModel {
    return FileRouter.localFile(this.caption)
}

fun MediaItem2.toImageModel(): AesGifModel {
    return FileRouter.fileItem(this.caption)
}

fun MediaItem2.toVideoModel(): AesImageModel {
    return FileRouter.fileUri(this.caption)
}

/**
 * isVideo is checked before isGif, so an item flagged as both gets the player model.
 */
fun MediaItem2.toMediaModel(): Any {
    return when {
        this.isVideo() -> this.toPlayerModel()
        this.isGif() -> this.toImageModel()
        else -> this.toVideoModel()
    }
}

/**
 * Checks run in order and the first match wins; anything unmatched gets fileIcon. The extension is
 * taken from path, not from caption.
 */
fun MediaItem2.toStatusLabel(): Int {
    val extension = this.path.getFileExtension()
    return when {
        MediaHelper.isExcel(this.mimeType, extension) -> DrawableRes2.excelIcon
        MediaHelper.isWordDocument(this.mimeType, extension) -> DrawableRes2.wordIcon
        MediaHelper.isPdf(this.mimeType, extension) -> DrawableRes2.pdfIcon
        MediaHelper.isPresentation(this.mimeType, extension) -> DrawableRes2.pptIcon
        MediaHelper.isText(this.mimeType, extension) -> DrawableRes2.textIcon
        MediaHelper.isZip(this.mimeType, extension) -> DrawableRes2.zipIcon
        else -> DrawableRes2.fileIcon
    }
}

/**
 * Image, gif and video all share getFileUri and audio uses toFileHandle. isStillImage is reached
 * only when none of those flags hold.
 */
fun MediaItem2.toDisplayValue(): Any {
    return when {
        this.isImage() -> this.getFileUri()
        this.isGif() -> this.getFileUri()
        this.isVideo() -> this.getFileUri()
        this.isAudio() -> this.toFileHandle()
        this.isStillImage() -> ApkModel(this.path)
        else -> this.toStatusLabel()
    }
}

/**
 * Only an empty caption together with a path passing isNonEmptyFile takes the first branch; every
 * other item is routed by caption.
 */
fun MediaItem2.toFileInfoOrPlayer(): Any {
    return if (this.caption.isEmpty() && this.path.isNonEmptyFile) this.toFileInfo() else this.toPlayerModel()
}

fun MediaItem2.toFileHandleOrPlayer(): Any {
    return if (this.caption.isEmpty() && this.path.isNonEmptyFile) this.toFileHandle() else this.toPlayerModel()
}

fun MediaItem2.toFileUriOrPlayer(): Any {
    return if (this.caption.isEmpty() && this.path.isNonEmptyFile) this.getFileUri() else this.toMediaModel()
}

/**
 * Only path (as name) and fileSize are copied; the other FileInfo fields keep their defaults.
 */
fun MediaItem2.toTaskModel(): FileInfo {
    return FileInfo().apply {
        this.name = this@toTaskModel.path
        this.size = this@toTaskModel.fileSize
    }
}
