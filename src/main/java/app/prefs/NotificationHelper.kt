/*
 * Builds and posts the app's notifications for music playback, cloud download and sync progress
 * and results, and per-file web downloads. Each show method makes a PendingIntent that opens its
 * screen, plus broadcast PendingIntents for its buttons. It gets a builder from createBuilder,
 * which also registers the channel on API 26+, then fills either a custom RemoteViews layout or a
 * media style. The result goes to postNotification under a fixed or caller-supplied id. The fixed
 * ids are shared (1001 music, 1002 cloud download and sync, 1003 sync progress and result), so a
 * post under an id replaces whatever was already there. The only mutable state is the music media
 * session, which is kept alive between music updates and released only by cancelMusicNotification.
 */
package app.prefs

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.download.DownloadItem
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import com.alvato.vault.ui.browser.controller.DownloadActivity
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.music.controller.MusicPlayerActivity
import app.resources.DrawableRes2 as DefaultResources

object NotificationHelper {

    /**
     * Media session behind the music notification's MediaStyle. showMusicNotification creates it
     * lazily and reuses it on each later call; only cancelMusicNotification releases and clears
     * it, so the next music notification then builds a new one.
     */
    private var musicSession: MediaSessionCompat? = null

    /**
     * Channels exist only on API 26+, so older versions skip this. Two channels are removed by
     * fixed id, and any exception is printed rather than thrown.
     */
    fun deleteOldChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            try {
                notificationManager?.deleteNotificationChannel("Vault_Def")
                notificationManager?.deleteNotificationChannel("Vault_High")
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cancelSyncNotification(context: Context) {
        // Id 1002 is used by both showDownloadProgressNotification and showCloudSyncNotification,
        // so this removes whichever of them was posted last.
        cancelNotification(context, 1002)
    }

    fun cancelMusicNotification(context: Context) {
        // The notification is removed before the session is released. Clearing the field
        // afterwards makes the next showMusicNotification build a new session instead of reusing a
        // released one.
        cancelNotification(context, 1001)
        musicSession?.release()
        musicSession = null
    }

    /**
     * Every id-based cancel in this object goes through here. A null NotificationManager is
     * skipped by the safe cast, and any throwable is printed instead of reaching the caller.
     */
    fun cancelNotification(context: Context, id: Int) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.cancel(id)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun cancelWebDownloadNotification(context: Context) {
        // Id 1003 is where showCloudSyncProgressNotification and showCloudSyncResultNotification
        // post, so this removes those.
        cancelNotification(context, 1003)
    }

    fun cancelNotificationById(context: Context, id: Int) {
        // Web download notifications are posted under the DownloadItem's fileType rather than a
        // fixed constant, so they are removed by passing that value here.
        cancelNotification(context, id)
    }

    /**
     * Returns a new builder for each notification. On API 26+ it registers the default channel on
     * every call; creating a channel whose id already exists does not reset the user's settings
     * for it, so repeating the call is cheap. Below API 26 the channel-less constructor is used.
     */
    fun createBuilder(context: Context): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val channelId = "WeVault_Default"
            val name = "Default Notification"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = "Default Notification"
            // The channel has no vibration, no sound and no launcher badge, so notifications built
            // from it stay silent.
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.setShowBadge(false)
            notificationManager?.createNotificationChannel(channel)
            return NotificationCompat.Builder(context, channelId)
        }else {
            return NotificationCompat.Builder(context)
        }
    }

    fun showDownloadProgressNotification(context: Context, totalCount: Int, count: Int, progress: Int, details: String) {
        try {
            val intent = Intent(context, CloudSyncActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val cancelIntent = Intent("com.alvato.vault.ACTION_CLICK_DOWNLOAD_CANCEL")
            // The cancel button sends a broadcast with a fixed action and no extras; the receiver
            // registered for that action decides what is cancelled.
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            // Ongoing and not auto-cancelled, so tapping does not remove it. It stays until
            // something else is posted under 1002 or that id is cancelled.
            notificationBuilder
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(context.getString(StringIds.cloudDownloading))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.downloadProgressNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, context.getString(StringIds.downloadCountFormat, count, totalCount))
            // The bar's maximum is 1000, so callers pass progress in thousandths: 425 shows the
            // bar 42.5 % full.
            remoteViews.setProgressBar(ResourceIds.progressBar, 1000, progress, false)
            remoteViews.setTextViewText(ResourceIds.detailsText, details)
            remoteViews.setOnClickPendingIntent(ResourceIds.cancelButton, cancelPendingIntent)

            val notification = notificationBuilder.build()
            // FLAG_NO_CLEAR is added after build so the system's clear-all action skips this
            // notification, on top of the ongoing flag the builder already set.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            // Posting under 1002 replaces any earlier download progress or cloud sync notification
            // with that id.
            postNotification(context, 1002, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showCloudSyncNotification(context: Context, title: String, desc: String) {
        try {
            val intent = Intent(context, CloudSyncActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            // Unlike the progress notification, this one can be swiped away and disappears on tap,
            // and no FLAG_NO_CLEAR is added.
            notificationBuilder
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.cloudSyncNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, title)
            remoteViews.setTextViewText(ResourceIds.descText, desc)

            val notification = notificationBuilder.build()

            // Shares id 1002 with the download progress notification, so a notice posted here
            // takes its place.
            postNotification(context, 1002, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showMusicNotification(context: Context, title: String, text: String, bitmap: Bitmap?, isPlaying: Boolean) {
        try {
            val intent = Intent(context, MusicPlayerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Each media button sends a broadcast with a fixed action and no extras; request code
            // 0 is the same for all of them, and they stay distinct because their actions differ.
            val prevIntent = Intent("com.alvato.vault.ACTION_CLICK_PREV")
            val prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val nextIntent = Intent("com.alvato.vault.ACTION_CLICK_NEXT")
            val nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val playIntent = Intent("com.alvato.vault.ACTION_CLICK_PLAY")
            val playPendingIntent = PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val cancelIntent = Intent("com.alvato.vault.ACTION_CLICK_CLOSE")
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // One session is reused across calls. Only a duration is put into its metadata.
            // Title, text and art come from the builder.
            val mediaSession = musicSession ?: MediaSessionCompat(context.applicationContext, "MusicPlayer").also { musicSession = it }
            val metadataBuilder = MediaMetadataCompat.Builder()
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L)
            mediaSession.setMetadata(metadataBuilder.build())

            // VISIBILITY_PUBLIC lets the title, text and controls show in full on the lock screen.
            val notificationBuilder = createBuilder(context).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            notificationBuilder
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(context.getString(StringIds.notificationTitle))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())

            // Without artwork, the default art drawable is decoded again on each call and used as
            // the large icon.
            if (bitmap == null) {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, DrawableIds.defaultArt))
            }else {
                notificationBuilder.setLargeIcon(bitmap)
            }
            notificationBuilder
                .setSmallIcon(DefaultResources.notificationIcon)
                .addAction(DrawableIds.previousIcon, "Previous", prevPendingIntent)
            // The middle button sends the same play broadcast either way; only its icon and label
            // follow isPlaying.
            if (isPlaying) {
                notificationBuilder.addAction(DrawableIds.stopIcon, "Stop", playPendingIntent)
            }else {
                notificationBuilder.addAction(DrawableIds.playIcon, "Play", playPendingIntent)
            }
            // Compact-view indices refer to actions in the order they were added: 0 previous, 1
            // play or stop, 2 next, 3 close. The session token ties the notification to the reused
            // media session.
            notificationBuilder
                .addAction(DrawableIds.nextIcon, "Next", nextPendingIntent)
                .addAction(DrawableIds.closeIcon, "Close", cancelPendingIntent)
                .setStyle(MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2, 3)
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowCancelButton(true))
            val notification = notificationBuilder.build()
            // Same as for download progress: clear-all leaves the music notification in place.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            // Id 1001 is the music slot, so each call updates the existing music notification in
            // place.
            postNotification(context, 1001, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The shared post path. Any throwable from notify is printed and swallowed, so callers never
     * learn whether posting succeeded.
     */
    fun postNotification(context: Context, id: Int, notification: Notification) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.notify(id, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same layout pattern as showDownloadProgressNotification, but has no cancel
     * button, uses the syncing text and posts under 1003.
     */
    fun showCloudSyncProgressNotification(context: Context, totalCount: Int, count: Int, progress: Int, details: String) {
        try {
            val intent = Intent(context, CloudSyncActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            notificationBuilder
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(context.getString(StringIds.cloudSyncing))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.cloudSyncProgressNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, context.getString(StringIds.syncCountFormat, count, totalCount))
            // Same 0 to 1000 scale as the download progress bar.
            remoteViews.setProgressBar(ResourceIds.progressBar, 1000, progress, false)
            remoteViews.setTextViewText(ResourceIds.detailsText, details)

            val notification = notificationBuilder.build()
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            // Id 1003 is shared with the sync result notification and with
            // cancelWebDownloadNotification.
            postNotification(context, 1003, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Dismissible counterpart of the sync progress notification; posting under 1003 replaces any
     * progress entry still shown.
     */
    fun showCloudSyncResultNotification(context: Context, title: String, desc: String) {
        try {
            val intent = Intent(context, CloudSyncActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            notificationBuilder
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.cloudSyncResultNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, title)
            remoteViews.setTextViewText(ResourceIds.descText, desc)

            val notification = notificationBuilder.build()

            postNotification(context, 1003, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Failure notice for one web download. Its resume and cancel broadcasts both carry the item's
     * downloadId as EXTRA_FILE_ID, so the receiver can tell which download is meant.
     */
    fun showWebDownloadFailedNotification(context: Context, download: DownloadItem) {
        try {
            val intent = Intent(context, DownloadActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val retryIntent = Intent("com.alvato.vault.ACTION_WEB_DOWNLOAD_RESUME").apply {
                putExtra("EXTRA_FILE_ID", download.downloadId)
            }
            val retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val cancelIntent = Intent("com.alvato.vault.ACTION_WEB_DOWNLOAD_CANCEL").apply {
                putExtra("EXTRA_FILE_ID", download.downloadId)
            }
            // Request code 1 for cancel, while the resume broadcast uses 0.
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            // Auto-cancel combined with FLAG_NO_CLEAR below: a tap removes it, but clear-all does
            // not.
            notificationBuilder
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(context.getString(StringIds.webDownloading))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.webDownloadFailedNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            // This layout shows only the file name and the resume and cancel buttons, with no size
            // or progress.
            remoteViews.setTextViewText(ResourceIds.titleText, download.fileName)
            remoteViews.setOnClickPendingIntent(ResourceIds.resumeButton, retryPendingIntent)
            remoteViews.setOnClickPendingIntent(ResourceIds.cancelButton, cancelPendingIntent)

            val notification = notificationBuilder.build()
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            // Posted under download.fileType rather than a fixed id. It therefore replaces the
            // progress notification posted with the same value, and cancelNotificationById with
            // that value removes it.
            postNotification(context, download.fileType, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Redrawn on each progress update of one web download. The pause and cancel broadcasts carry
     * downloadId so the receiver can act on that item.
     */
    fun showWebDownloadProgressNotification(context: Context, download: DownloadItem) {
        try {
            val intent = Intent(context, DownloadActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val pauseIntent = Intent("com.alvato.vault.ACTION_WEB_DOWNLOAD_PAUSE").apply {
                putExtra("EXTRA_FILE_ID", download.downloadId)
            }
            val pausePendingIntent = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val cancelIntent = Intent("com.alvato.vault.ACTION_WEB_DOWNLOAD_CANCEL").apply {
                putExtra("EXTRA_FILE_ID", download.downloadId)
            }
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            notificationBuilder
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(context.getString(StringIds.webDownloading))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.webDownloadProgressNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, download.fileName)
            // download.progress is a fraction scaled to the 1000-step bar: 0.375 becomes 375.
            // toInt truncates, so 0.9999 shows as 999.
            val progress = (download.progress * 1000F).toInt()
            remoteViews.setProgressBar(ResourceIds.progressBar, 1000, progress, false)
            // The detail line is whatever getSizeText renders for this item.
            remoteViews.setTextViewText(ResourceIds.detailsText, download.getSizeText(context))
            remoteViews.setOnClickPendingIntent(ResourceIds.pauseButton, pausePendingIntent)
            remoteViews.setOnClickPendingIntent(ResourceIds.cancelButton, cancelPendingIntent)

            val notification = notificationBuilder.build()
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            // Same id as the failure notification for this download, so switching between progress
            // and failure replaces one with the other.
            postNotification(context, download.fileType, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Completion notice under the caller's fileType id. Passing the value used for that download's
     * progress replaces the ongoing entry with one that can be swiped or cleared, since no
     * FLAG_NO_CLEAR is added here.
     */
    fun showWebDownloadDoneNotification(context: Context, fileType: Int, filename: String, desc: String) {
        try {
            val intent = Intent(context, DownloadActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = createBuilder(context)
            notificationBuilder
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(DefaultResources.notificationIcon)
                .setContentTitle(context.getString(StringIds.notificationTitle))
                .setContentText(context.getString(StringIds.webDownloading))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteViews = RemoteViews(context.packageName, LayoutIds.webDownloadDoneNotification)
            notificationBuilder.setCustomContentView(remoteViews)
            remoteViews.setTextViewText(ResourceIds.titleText, filename)
            remoteViews.setTextViewText(ResourceIds.descText, desc)

            val notification = notificationBuilder.build()

            postNotification(context, fileType, notification)
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
