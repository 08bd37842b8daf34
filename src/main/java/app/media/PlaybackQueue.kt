/*
 * Holds a titled, mutable song list with a shuffle flag and numeric status; identity is by title
 * alone.
 */
package app.media

class PlaybackQueue {

    var title = ""

    var path = ""

    var status = 3  //播放状态

    val songs = mutableListOf<MediaItem2>()  //播放队列
    var isShuffled = false   //是否为随机播放队列

    /**
     * 获取第一首歌曲
     * @return 队列为空时返回 null
     */
    val firstSong: MediaItem2?
        get() {
            if (songs.isEmpty()) return null

            return songs[0]
        }

    /**
     * 当前队列是否为正在播放状态
     */
    val isPlaying: Boolean
        get() = status == 1


    /**
     * Queues with equal titles compare equal even when their songs differ; hashCode uses the same
     * title, keeping hash-based collections consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is PlaybackQueue) {
            return false
        } else {
            return other.title == title
        }
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    companion object {
        @JvmStatic
        val defaultInstance = PlaybackQueue()
    }
}
