/*
 * Receives Firebase Cloud Messaging pushes, takes a balance out of the notification body, and
 * shows each push as a system notification. onMessageReceived picks a regex by
 * CommonGeSe.GeSe.isDMR and stores any match in the shared update_bal. It then posts work to the
 * main looper that writes the balance into CommonGeSe.GeSe.bal, refreshes the home UI and raises
 * the stored badge count by one. The notification goes through createNotificationChannel to
 * sendNotification, or through DownloadImage to sendNotificationwithimage when an image URL is
 * present; all of them post under id 1 on CHANNEL_ID. onNewToken only records the registration
 * token.
 */
package com.pridatra

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.net.URL
import java.util.regex.Pattern

class MessagingService : FirebaseMessagingService() {

    var baseActivity: BaseActivity? = null
    var session: SessionManage? = null

    /**
     * Used both by createChannel and by every builder, so the channel that is created and the
     * channel each notification names stay the same.
     */
    var CHANNEL_ID = "1"

    /**
     * Compiled again for every notification message, from pattern or pattern1 depending on
     * CommonGeSe.GeSe.isDMR.
     */
    var p: Pattern? = null


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.size > 0 && remoteMessage.notification != null) {

            // Data-bearing messages post a notification here before the main branch runs; the
            // main branch then posts under the same id, replacing it. A data-only message has no
            // notification to post.
            createNotificationChannel(remoteMessage.notification!!.body!!, remoteMessage.notification!!.title!!)
        }


        // Only IndexOutOfBoundsException is caught here; any other exception thrown in this block
        // leaves the method.
        try {
            if (remoteMessage.notification != null) {

                // When isDMR is 2, the pattern used also accepts a '|' between two numbers, e.g.
                // "(BAL:100.5|200)".
                if (CommonGeSe.GeSe.isDMR == 2)
                    p = Pattern.compile(pattern)
                else
                    p = Pattern.compile(pattern1)

                val m = p!!.matcher(remoteMessage.notification!!.body)

                if (m.find()) {
                    // Removes the marker and the closing bracket but keeps inner spaces. With
                    // pattern1 and the body "Paid (BAL: 1500.50)", the match "(BAL: 1500.50)"
                    // becomes " 1500.50", and the handler trims it to "1500.50". With pattern,
                    // "(BAL:100.5|200)" becomes "100.5|200".
                    update_bal = m.group().replace("(BAL:", "").replace(")", "")

                } else {
                    // A body without a balance clears the one an earlier message left.
                    update_bal = ""
                }
                // The handler reads the companion field update_bal when it runs; it does not use a
                // value captured at this point.
                if (update_bal != null && !update_bal!!.isEmpty()) {

                    // A Handler bound to the main looper runs handleMessage on the UI thread after
                    // sendEmptyMessage(1). The balance, home UI and badge updates therefore happen
                    // there and not on the thread that delivered the push.
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(message: Message) {
                            CommonGeSe.GeSe.bal = update_bal!!.trim { it <= ' ' }
                            BaseActivity.updateHomeUI(baseContext)

                            val activity = BaseActivity()

                            session = SessionManage(baseContext)
                            // Raises the persisted badge count by one for each notification
                            // message, then asks setupBadge to refresh the badge using
                            // baseContext.
                            session!!.setPrefsCount(session!!.getprefcount() + 1)
                            activity.setupBadge(baseContext)
                        }
                    }.sendEmptyMessage(1)


                } else {
                    // When there is no balance, the home UI is still refreshed, but this call is
                    // made directly on the delivering thread and not through a handler.
                    BaseActivity.updateHomeUI(baseContext)

                    // Both branches below run the same handler body, so the badge goes up whether
                    // or not the push carries an image.
                    if (remoteMessage.notification!!.imageUrl != null) {

                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(message: Message) {
                                val activity = BaseActivity()

                                session = SessionManage(baseContext)
                                session!!.setPrefsCount(session!!.getprefcount() + 1)
                                activity.setupBadge(baseContext)
                            }
                        }.sendEmptyMessage(1)


                    }
                    else{

                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(message: Message) {
                                val activity = BaseActivity()

                                session = SessionManage(baseContext)
                                session!!.setPrefsCount(session!!.getprefcount() + 1)
                                activity.setupBadge(baseContext)
                            }
                        }.sendEmptyMessage(1)


                    }

                }


                // Without an image the notification goes through the channel path; with an image
                // it is shown with the picture, opening the click action when one is present.
                if (remoteMessage.notification!!.imageUrl == null) {

                    createNotificationChannel(remoteMessage.notification!!.body!!, remoteMessage.notification!!.title!!)
                } else {
                    // The image is fetched on this same thread, and the notification is posted
                    // only after the download finishes.
                    DownloadImage(
                        remoteMessage.notification!!.body!!,
                        remoteMessage.notification!!.title!!, remoteMessage.notification!!.clickAction ?: "",
                        remoteMessage.notification!!.imageUrl.toString()
                    )
                }


            }


        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }


    }

    /**
     * Each new registration token replaces the value in CommonGeSe.GeSe.cUkey.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        CommonGeSe.GeSe.cUkey = s
    }


    /**
     * Opens the image URL and decodes it into a bitmap on the calling thread. If opening or
     * reading the URL throws, the exception is caught and printed, and no notification is posted
     * for this push.
     */
    private fun DownloadImage(messagebody: String, msgtitle: String, clickurl: String, imgurl: String) {
        try {
            val input = URL(imgurl).openStream()
            val myBitmap = BitmapFactory.decodeStream(input)
            sendNotificationwithimage(messagebody, msgtitle, myBitmap, clickurl)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With a non-empty click URL, tapping the notification opens the URL through an ACTION_VIEW
     * PendingIntent. With an empty URL no content intent is set, so tapping only dismisses it
     * through auto-cancel.
     */
    @SuppressLint("NewApi")
    private fun sendNotificationwithimage(messageBody: String, title: String, bitmap: Bitmap, url: String) {
        // getColor returns an ARGB int, and toString turns it into its signed decimal form, not a
        // hex code.
        val accentColor = resources.getColor(R.color.colorAccent).toString()
        // Parsing six hex digits gives a value below 0x1000000. Adding -0x1000000 sets the top
        // byte to FF, which makes the int an opaque ARGB colour for setColor.
        val color = Integer.parseInt("3E4095", 16) + -0x1000000
        // Creates the channel before building, so that on API 26+ CHANNEL_ID exists when notify
        // runs.
        createChannel()


        if (url != "") {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)


            // PendingIntents created from API 31 must declare mutability, and FLAG_IMMUTABLE does
            // that. Intents with different URI data do not count as equal, so each link gets its
            // own PendingIntent even with request code 0.
            val pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            var notificationBuilder: NotificationCompat.Builder? = null

            // Both SDK branches set the same fields; only the order of setContentIntent and
            // setAutoCancel differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(color)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            } else {
                notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(color)
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(1, notificationBuilder.build())
            notificationBuilder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + accentColor + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))
        } else {


            val defaultSoundUri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder1: NotificationCompat.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The second setLargeIcon call replaces the app icon set earlier, so the
                // downloaded bitmap is the large icon that shows.
                notificationBuilder1 = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.icon))
                    .setContentTitle(title)
                    .setColor(color)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri2)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            } else {
                notificationBuilder1 = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.icon))
                    .setContentTitle(title)
                    .setLargeIcon(bitmap)
                    .setColor(color)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri2)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(1, notificationBuilder1.build())
            notificationBuilder1.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + accentColor + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
    }

    /**
     * Builds a text-only notification with the app icon as the large icon. Because it uses id 1,
     * it replaces whatever this service posted last.
     */
    private fun sendNotification(messageBody: String, title: String) {
        val accentColor = resources.getColor(R.color.colorAccent).toString()
        // Uses the same hex-to-opaque-ARGB conversion as sendNotificationwithimage, with a
        // different six-digit value.
        val color = Integer.parseInt("092D60", 16) + -0x1000000


        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.icon))
            .setContentTitle(title)
            .setColor(color)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, notificationBuilder.build())
        notificationBuilder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + accentColor + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }


    /**
     * Makes sure the channel exists on API 26+ and then posts the text notification. On older
     * releases it only posts.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(messageBody: String, title: String) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
        sendNotification(messageBody, title)
    }

    /** The channel CHANNEL_ID that every notification here is posted to (API 26+). */
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val description = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // From API 26 the channel's importance decides how the notification is shown, and
            // setPriority on the builder matters only below that level. Creating a channel whose
            // id already exists does not fail, which is why this runs before every post.
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = description

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }
    }


    /**
     * These values are shared by all instances. update_bal carries the last parsed balance from
     * onMessageReceived to the handler on the main thread.
     */
    companion object {
        var update_bal: String? = ""
        private val TAG = "MyFirebaseMsgService"
        /**
         * Matches "(BAL:" with an optional space, then two digit runs, each of which may have a
         * decimal part, with an optional '|' between them before the ")". For example,
         * "(BAL:12.5)" still matches, with the digits split as "1" and "2.5".
         */
        var pattern: String = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)"
        /**
         * Matches "(BAL:", an optional space, a single number with an optional decimal part, and
         * ")", e.g. "(BAL: 1500.50)".
         */
        var pattern1: String = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)"
    }

}
