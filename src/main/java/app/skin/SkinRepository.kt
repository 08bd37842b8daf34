/*
 * Supplies the skin feature's data: the saved skin list, factory methods for new skins, the file
 * paths where skin images live, and paged photo results from a remote photo service. Photo
 * requests go through a one-day JSON cache: searchPhotos and fetchTopicPhotos first ask
 * loadCachedItems for a fresh copy keyed by the request URL, otherwise download, parse with
 * parseItems and store the raw results array with cacheItems. Image paths sit under
 * filesDir/SkinPics and the JSON cache under filesDir/SkinJson. deleteSkinFiles removes a skin's
 * three image files before its database row.
 */
package app.skin

import android.content.Context
import android.net.Uri
import app.image.ImageLoader
import app.media3.AppFileUtils
import app.media3.BitmapUtils
import app.media3.IdGenerator
import app.resources.StringIds
import app.util.deleteFileSafely
import app.util.getMd5Upper
import download.FileDownloader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

object SkinRepository {

    /**
     * Each read first inserts the default skin if its id is not stored yet, then loads every row
     * ordered by lastTime ascending.
     */
    val savedSkins: List<SkinPrefab>
        get() {
            SkinPrefabDao.insertIfAbsent(createDefaultSkin())
            return SkinPrefabDao.findAll()
        }

    /**
     * Returns the seven local categories first, followed by twelve entries built with a non-empty
     * first string and a label; the list is built anew on each call.
     */
    fun getCategories(context: Context): MutableList<SearchTopic> {
        val items = getLocalCategories(context)

        items.add(SearchTopic("wallpapers", context.getString(StringIds.topicWallpapers)))
        items.add(SearchTopic("3d-renders", context.getString(StringIds.topic3dRenders)))
        items.add(SearchTopic("textures-patterns", context.getString(StringIds.topicTexturesPatterns)))

        items.add(SearchTopic("nature", context.getString(StringIds.topicNature)))
        items.add(SearchTopic("food-drink", context.getString(StringIds.topicFoodDrink)))
        items.add(SearchTopic("health", context.getString(StringIds.topicHealth)))
        items.add(SearchTopic("people", context.getString(StringIds.topicPeople)))
        items.add(SearchTopic("interiors", context.getString(StringIds.topicInteriors)))

        items.add(SearchTopic("street-photography", context.getString(StringIds.topicStreetPhotography)))
        items.add(SearchTopic("travel", context.getString(StringIds.topicTravel)))
        items.add(SearchTopic("animals", context.getString(StringIds.topicAnimals)))
        items.add(SearchTopic("arts-culture", context.getString(StringIds.topicArtsCulture)))

        return items
    }

    fun getLocalCategories(context: Context): MutableList<SearchTopic> {
        val items = mutableListOf<SearchTopic>()
        items.add(SearchTopic("", context.getString(StringIds.categoryScenery), "scenery"))
        items.add(SearchTopic("", context.getString(StringIds.categoryUniverse), "universe"))

        items.add(SearchTopic("", context.getString(StringIds.categorySky), "sky"))
        items.add(SearchTopic("", context.getString(StringIds.categoryBeautyGirl), "beauty girl"))
        items.add(SearchTopic("", context.getString(StringIds.categoryRainbow), "rainbow"))

        items.add(SearchTopic("", context.getString(StringIds.categorySpring), "spring"))
        items.add(SearchTopic("", context.getString(StringIds.categoryAutumn), "autumn"))

        return items
    }

    fun getRandomCategory(context: Context): SearchTopic {
        val items = getLocalCategories(context)
        // Shuffles a freshly built list of seven entries, so index 0 always exists.
        items.shuffle()
        return items[0]
    }

    /**
     * Name "abc" maps to <filesDir>/SkinPics/abc_C.
     */
    fun getCachePath(context: Context, name: String): String {
        return "${getPicsDir(context)}${File.separator}${name}_C"
    }

    /**
     * Sets type 0 and lastTime 0, so this skin matches every id in matchesSkinId and sorts ahead
     * in findAll; srcPicName stays empty.
     */
    fun createDefaultSkin(): SkinPrefab {
        val item = SkinPrefab().apply {
            skinId = "com.alvato.vault.skin1"
            type = 0
            boardColor = "#FFFFFF"
            boardStyle = 0
            backgroundColor = "#FFFFFF"
            backgroundStyle = 0
            lastTime = 0L
        }
        return item
    }

    fun getPicPath(context: Context, name: String): String {
        return "${getPicsDir(context)}${File.separator}$name"
    }

    fun createPictureSkin(pictureId: String): SkinPrefab {
        val item = SkinPrefab().apply {
            // skinId and srcPicName are both the picture id, so the same picture id always gives
            // the same skin identity.
            skinId = pictureId
            type = 1
            srcPicName = pictureId
            boardColor = "#FFFFFF"
            boardStyle = 0
            backgroundColor = "#FFFFFF"
            backgroundStyle = 0
            lastTime = System.currentTimeMillis()
        }
        return item
    }

    fun createLocalSkin(fileName: String): SkinPrefab {
        val now = System.currentTimeMillis()
        val item = SkinPrefab().apply {
            skinId = IdGenerator.generateId()
            type = 2
            srcPicName = fileName
            boardColor = "#FFFFFF"
            boardStyle = 0
            backgroundColor = "#FFFFFF"
            backgroundStyle = 0
            lastTime = now
        }
        return item
    }

    fun deleteSkinFiles(context: Context, skinPrefab: SkinPrefab) {
        val picPath = skinPrefab.getSrcPicFilePath(context)
        // Removes the picture, the _C cache and the _Matrix file derived from srcPicName, then the
        // database row by skinId.
        picPath.deleteFileSafely()

        val cachePath = skinPrefab.getSrcPicPath(context)
        cachePath.deleteFileSafely()

        val matrixPath = skinPrefab.getMatrixPath(context)
        matrixPath.deleteFileSafely()

        SkinPrefabDao.deleteBySkinId(skinPrefab.skinId)
    }

    private fun loadCachedItems(context: Context, url: String): ArrayList<StorageLocation> {
        val items = ArrayList<StorageLocation>()

        val cachePath = getJsonCachePath(context, url)
        // A missing cache file yields an empty string, which JSONObject rejects with a
        // JSONException, so the method returns an empty list.
        val rawJson = AppFileUtils.readTextFromPath(cachePath) ?: ""
        try {
            val json = JSONObject(rawJson)
            val time = json.getLong("time")
            // Entries at least one day old (1000·60·60·24 = 86,400,000 ms) are ignored but not
            // deleted; a later successful fetch overwrites the file.
            if (System.currentTimeMillis() - time >= 1000L * 60 * 60 * 24) {
                return items
            }
            val resultsArr = json.getJSONArray("items")
            items.addAll(parseItems(resultsArr))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return items
    }

    private fun parseItems(resultsArr: JSONArray): ArrayList<StorageLocation> {
        val items = ArrayList<StorageLocation>()
        // The try wraps the whole loop, so one malformed item ends parsing and only the items
        // before it are returned.
        try {
            for (i in 0..<resultsArr.length()) {
                val item = resultsArr.getJSONObject(i)
                val urls = item.getJSONObject("urls")
                val storageItem = StorageLocation()

                storageItem.fileName = item.getString("id")

                val sceenWidth = item.getInt("width")
                val sceenHeight = item.getInt("height")
                val modifiedWidth = scaleWidth(sceenWidth, sceenHeight)

                val smallUrl = urls.getString("small")
                storageItem.uriString = smallUrl
                    .replace("\\u0026", "&")
                    .replaceFirst("&q=80", "&q=100")

                val rawUrl = urls.getString("regular")
                // The regular URL gets the same two changes plus its first &w=1080 replaced by
                // scaleWidth's result, and is kept in label.
                val imageUrl = rawUrl
                    .replace("\\u0026", "&")
                    .replaceFirst("&q=80", "&q=100")
                    .replaceFirst("&w=1080", "&w=$modifiedWidth")
                storageItem.label = imageUrl
                items.add(storageItem)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return items
    }

    private fun cacheItems(context: Context, url: String, resultsArr: JSONArray) {
        val cachePath = getJsonCachePath(context, url)
        try {
            val json = JSONObject()
            json.put("time", System.currentTimeMillis())
            json.put("items", resultsArr)

            AppFileUtils.writeStringToFile(json.toString(), cachePath)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun scaleWidth(sceenWidth: Int, sceenHeight: Int): Int {
        // Widths up to 1440 pass unchanged, e.g. 1080 stays 1080; a wider image at least 2560 tall
        // gets 1440.
        if (sceenWidth <= 1440) {
            return sceenWidth
        }
        if (sceenHeight >= 2560) {
            return 1440
        }

        // 对宽度做等比缩放
        return (2560f / sceenHeight * 1440f).toInt()
    }

    /**
     * The photo search's base URL: the setting vault.photos.url (a system property), by default the real
     * one; a run or a test points it at the stand-in (standin.photos.PhotoServer) on 127.0.0.1.
     */
    private val photosUrl: String
        get() = System.getProperty("vault.photos.url") ?: "https://unsplash.com"

    fun searchPhotos(context: Context, keyword: String, page: Int): Pair<MutableList<StorageLocation>, Int> {

        // The keyword is URL-encoded; the whole URL, page included, is also the cache key, so each
        // page is cached separately.
        val url = "$photosUrl/napi/search/photos?query=${Uri.encode(keyword)}&page=$page&per_page=30"

        // 读取一天内的缓存
        val cachedItems = loadCachedItems(context, url)
        if (cachedItems.isNotEmpty()) {
            // A cache hit always reports page + 1 as the next page, since the total page count is
            // not cached.
            return Pair(cachedItems, page + 1)
        }

        // 读取网络数据
        val rawJson = FileDownloader.fetchText(url) ?: ""

        try {
            val json = JSONObject(rawJson)
            val resultsArr = json.getJSONArray("results")
            val totalPages = json.getInt("total_pages")
            // -1 marks the last page: with totalPages 3, page 3 gives -1 and page 2 gives 3.
            val nextPage = if ((page + 1) > totalPages) -1 else page + 1
            val items = parseItems(resultsArr)
            // An empty page also returns -1 and is not cached.
            if (items.isEmpty()) {
                return Pair(items, -1)
            }
            cacheItems(context, url, resultsArr)
            return Pair(items, nextPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A download or parse failure returns an empty list with the same page, not -1, so the
        // reported next page is the one that failed.
        return Pair(ArrayList(), page)
    }

    fun fetchTopicPhotos(context: Context, topic: String, page: Int): Pair<MutableList<StorageLocation>, Int> {

        val url = "$photosUrl/napi/topics/$topic/photos?page=$page&per_page=30"

        // 读取一天内的缓存
        val cachedItems = loadCachedItems(context, url)
        if (cachedItems.isNotEmpty()) {
            return Pair(cachedItems, page + 1)
        }

        // 读取网络数据
        val rawJson = FileDownloader.fetchText(url) ?: ""

        try {
            // This endpoint's response is parsed as a bare array with no total_pages, so the next
            // page is page + 1 until a page comes back empty.
            val resultsArr = JSONArray(rawJson)
            val items = parseItems(resultsArr)
            if (items.isEmpty()) {
                return Pair(items, -1)
            }
            cacheItems(context, url, resultsArr)
            return Pair(items, page + 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return Pair(ArrayList(), page)
    }

    fun saveImage(context: Context, uri: Uri, filename: String): Boolean {
        // 限制图片的最大尺寸
        val bitmap = ImageLoader.loadBitmapFromUri(context, uri, 1440, 2560)
        if (bitmap == null) {
            return false
        }
        return try {
            BitmapUtils.saveBitmap(getPicPath(context, filename), bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getPicsDir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "SkinPics"
    }

    fun getJsonDir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "SkinJson"
    }

    fun getJsonCachePath(context: Context, requestUrl: String): String {
        // The same request URL always maps to the same file, so a new fetch overwrites the older
        // cached copy.
        val name = requestUrl.getMd5Upper()
        return "${getJsonDir(context)}${File.separator}${name}"
    }

    fun getMatrixPath(context: Context, name: String): String {
        return "${getPicsDir(context)}${File.separator}${name}_Matrix"
    }
}
