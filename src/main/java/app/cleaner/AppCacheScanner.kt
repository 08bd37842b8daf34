/*
 * Matches JSON rule files read from the app's assets against paths under external storage, to find
 * app cache, app data and residual folders and report them as FileItem entries sized in bytes.
 * Each scan loads its rules through a load method, checks them against installed package names,
 * resolves every relative path against the storage root and keeps only entries whose measured size
 * is positive. The cache and data scans group an app's matching paths as children under one parent
 * item whose size is their sum, while the residual scan returns flat items. Every scan returns its
 * list sorted largest first.
 */
package app.cleaner

import android.content.Context
import app.media.MediaHelper
import app.media3.AppFileUtils
import app.media3.AppUtils
import app.media3.AssetReader
import org.json.JSONArray
import org.json.JSONException
import java.io.File

/**
 * Scans app caches, app data and residual folders using the kcore rule files.
 */
object AppCacheScanner {
    /**
     * Skips rules whose package starts with com.android or is not installed, so only third-party
     * apps present on the device are scanned. The update callback receives each kept item's own
     * size, not a running total, so a caller wanting the total must add the values itself; it is
     * not called for apps whose matched size is zero.
     */
    fun scanInstalledAppCaches(context: Context, update: ((size: Long) -> Unit)?): List<FileItem> {
        val root = AppUtils.getExternalStorageRoot()
        val items = mutableListOf<FileItem>()
        val cacheList = loadAppCacheRules(context)
        val packageNames = AppUtils.getInstalledPackageNames(context)
        for (source in cacheList) {
            if (source.title.startsWith("com.android") || !packageNames.contains(source.title)) {
                continue
            }
            val item = buildCacheItem(root, source)
            item.mimeType = "custom/install-app"
            // Apps with no existing, non-empty matched path end with size 0 and are dropped; kept
            // ones are preselected and labelled with the app name instead of the package name.
            if (item.size > 0) {
                item.fileName = AppUtils.getAppName(context, source.title)
                item.isSelected = true
                items.add(item)
                update?.invoke(item.size)
            }
        }
        // Descending by size: sizes 10, 500 and 40 come out as 500, 40, 10.
        items.sortWith { p1, p2 -> p2.size.compareTo(p1.size) }
        return items
    }

    /**
     * Each rule object needs a package string; its startsWith, contains and notContains arrays are
     * optional and become dirItems, apkItems and tempItems. A missing package or malformed JSON
     * raises JSONException, which ends the whole loop and returns only the rules read before it,
     * so one bad entry hides all that follow.
     */
    fun loadAppCacheRules(context: Context): MutableList<ScanResult> {
        val result = mutableListOf<ScanResult>()
        try {
            val json = AssetReader.readAssetText(context, "kcore/apps_cache_files.json")
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val child = array.getJSONObject(i)
                val startsWith = child.optJSONArray("startsWith") ?: JSONArray()
                val contains = child.optJSONArray("contains") ?: JSONArray()
                val notContains = child.optJSONArray("notContains") ?: JSONArray()
                val item = ScanResult()
                item.title = child.getString("package")
                for (n in 0 until startsWith.length()) {
                    item.dirItems.add(startsWith.getString(n))
                }
                for (n in 0 until contains.length()) {
                    item.apkItems.add(contains.getString(n))
                }
                for (n in 0 until notContains.length()) {
                    item.tempItems.add(notContains.getString(n))
                }
                result.add(item)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Joins each relative path from apkItems, then dirItems, to rootPath and adds one child per
     * path that exists and measures more than zero bytes, typing directories custom/folder and
     * files by their path. The parent's size is the sum of its children, so children of 300 and
     * 700 bytes give 1000, and a path listed in both lists is added and counted twice. The
     * parent's category is the package name; its fileName is left for the caller to set.
     */
    fun buildCacheItem(rootPath: String, appCache: ScanResult): FileItem {
        val item = FileItem()
        item.category = appCache.title
        for (fileName in appCache.apkItems) {
            val path = rootPath + File.separator + fileName
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                val info = FileItem()
                info.fileName = file.name
                info.size = AppFileUtils.getFileOrDirSize(file)
                if (info.size > 0) {
                    info.path = path
                    info.displayName = fileName
                    info.mimeType = if (file.isDirectory) {
                        "custom/folder"
                    } else {
                        MediaHelper.mimeTypeFromPath(path)
                    }
                    item.size += info.size
                    item.children.add(info)
                }
            }
        }
        for (dirName in appCache.dirItems) {
            val path = rootPath + File.separator + dirName
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                val info = FileItem()
                info.fileName = file.name
                info.size = AppFileUtils.getFileOrDirSize(file)
                if (info.size > 0) {
                    info.path = path
                    info.displayName = dirName
                    info.mimeType = if (file.isDirectory) {
                        "custom/folder"
                    } else {
                        MediaHelper.mimeTypeFromPath(path)
                    }
                    item.size += info.size
                    item.children.add(info)
                }
            }
        }
        return item
    }

    /**
     * Works like scanInstalledAppCaches but neither preselects items nor reports progress, and
     * after sorting the apps it also sorts each app's children largest first.
     */
    fun scanInstalledAppData(context: Context): List<FileItem> {
        val root = AppUtils.getExternalStorageRoot()
        val items = mutableListOf<FileItem>()
        val dataList = loadAppDataRules(context)
        val packageNames = AppUtils.getInstalledPackageNames(context)
        for (source in dataList) {
            if (source.title.startsWith("com.android") || !packageNames.contains(source.title)) {
                continue
            }
            val parent = buildDataItem(root, source)
            parent.mimeType = "custom/install-app"
            if (parent.size > 0) {
                parent.fileName = AppUtils.getAppName(context, source.title)
                items.add(parent)
            }
        }
        items.sortWith { p1, p2 -> p2.size.compareTo(p1.size) }
        for (item in items) {
            item.children.sortWith { p1, p2 -> p2.size.compareTo(p1.size) }
        }
        return items
    }

    /**
     * Reads each rule's required package string and its optional paths and contains arrays into
     * folders and files; as with the cache rules, a JSONException stops parsing and keeps the
     * rules read so far.
     */
    fun loadAppDataRules(context: Context): MutableList<ScanBatch> {
        val result = mutableListOf<ScanBatch>()
        try {
            val json = AssetReader.readAssetText(context, "kcore/apps_data_files.json")
            val array = JSONArray(json)
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                val paths = item.optJSONArray("paths") ?: JSONArray()
                val contains = item.optJSONArray("contains") ?: JSONArray()
                val data = ScanBatch()
                data.title = item.getString("package")
                for (n in 0 until paths.length()) {
                    data.folders.add(paths.getString(n))
                }

                for (n in 0 until contains.length()) {
                    data.files.add(contains.getString(n))
                }
                result.add(data)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Same child-building steps as buildCacheItem, taking files before folders; the parent's size
     * is the sum of the kept children, and its fileName is left to the caller.
     */
    fun buildDataItem(rootPath: String, appDatum: ScanBatch): FileItem {
        val item = FileItem()
        item.category = appDatum.title
        for (fileName in appDatum.files) {
            val path = rootPath + File.separator + fileName
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                val info = FileItem()
                info.fileName = file.name
                info.size = AppFileUtils.getFileOrDirSize(file)
                if (info.size > 0) {
                    info.path = path
                    info.displayName = fileName
                    info.mimeType = if (file.isDirectory) {
                        "custom/folder"
                    } else {
                        MediaHelper.mimeTypeFromPath(path)
                    }
                    item.size += info.size
                    item.children.add(info)
                }
            }
        }
        for (dirName in appDatum.folders) {
            val path = rootPath + File.separator + dirName
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                val info = FileItem()
                info.fileName = file.name
                info.size = AppFileUtils.getFileOrDirSize(file)
                if (info.size > 0) {
                    info.path = path
                    info.displayName = dirName
                    info.mimeType = if (file.isDirectory) {
                        "custom/folder"
                    } else {
                        MediaHelper.mimeTypeFromPath(path)
                    }
                    item.size += info.size
                    item.children.add(info)
                }
            }
        }
        return item
    }

    /**
     * Returns flat, preselected items for rule paths that no installed app claims, reporting each
     * kept item's own size to update.
     */
    fun scanResidualFiles(context: Context, update: ((fileSize: Long) -> Unit)?): List<FileItem> {
        val root = AppUtils.getExternalStorageRoot()
        val items = mutableListOf<FileItem>()
        val resList = loadResidualRules(context)
        val packages = AppUtils.getInstalledPackageNames(context)
        for (source in resList) {
            // Paths starting, in any case, with com.android, android, DCIM or Pictures are never
            // scanned, which keeps system and shared media folders out of the results.
            if (source.path.startsWith("com.android", true) || source.path.startsWith("android", true) || source.path.startsWith(
                    "DCIM", true
                ) || source.path.startsWith("Pictures", true)
            ) {
                continue
            }
            // A rule stays unknown only when none of its packages is installed or starts with
            // com.android; a rule with no packages stays unknown and its path is scanned. Example:
            // packages a.b and c.d with c.d installed mark the rule known and skip it.
            var unknown = true
            for (packageName in source.packages) {
                if (packageName.startsWith("com.android") || packages.contains(packageName)) {
                    unknown = false
                }
            }
            if (!unknown) {
                continue
            }
            val path = root + File.separator + source.path
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                val item = FileItem()
                item.fileName = file.name
                item.size = AppFileUtils.getFileOrDirSize(file)
                if (item.size > 0) {
                    item.path = path
                    item.displayName = source.path
                    item.mimeType = if (file.isDirectory) {
                        "custom/folder"
                    } else {
                        MediaHelper.mimeTypeFromPath(path)
                    }
                    item.isSelected = true
                    items.add(item)
                    update?.invoke(item.size)
                }
            }
        }
        items.sortWith { p1, p2 -> p2.size.compareTo(p1.size) }
        return items
    }

    /**
     * Each rule needs a path string and may list packages under pkgs; a JSONException ends parsing
     * and returns the rules read so far.
     */
    fun loadResidualRules(context: Context): MutableList<ResidualItem> {
        val result = mutableListOf<ResidualItem>()
        try {
            val json = AssetReader.readAssetText(context, "kcore/apps_residual_files.json")
            val array = JSONArray(json)
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                val path = item.getString("path")
                val packageArray = item.optJSONArray("pkgs") ?: JSONArray()
                val residual = ResidualItem()
                residual.path = path
                for (n in 0 until packageArray.length()) {
                    residual.packages.add(packageArray.getString(n))
                }
                result.add(residual)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Case-insensitive substring test, so cache, Temp and TMP match anywhere in the name, and a
     * name such as template matches because it contains temp.
     */
    fun isCacheName(name: String): Boolean {
        return name.contains("cache", true) || name.contains("temp", true) || name.contains(
            "tmp",
            true
        )
    }

    /**
     * Adds the sizes of every FileInfo; an empty list gives 0, and a sum beyond Long.MAX_VALUE
     * wraps to a negative value.
     */
    fun sumSizes(list: List<FileInfo>): Long {
        var total = 0.toLong()
        for (p in list) {
            total += p.size
        }
        return total
    }

    /**
     * Same sum as sumSizes, taken over FileItem sizes.
     */
    fun sumItemSizes(list: List<FileItem>): Long {
        var total = 0.toLong()
        for (p in list) {
            total += p.size
        }
        return total
    }
}
