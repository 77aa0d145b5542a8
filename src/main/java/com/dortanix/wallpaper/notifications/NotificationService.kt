/*
 * Turns Firebase Cloud Messaging data messages into system notifications that open the app's main
 * activity with the payload copied into extras. onMessageReceived hands the data map and its
 * "scope" value to handleNow, which shows a plain notification or, when an image URL is present,
 * fetches that image through Fresco and posts a big-picture notification, falling back to the
 * plain one if the fetch fails. Both paths build the same activity intent and post only for four
 * known scopes: "rate" is suppressed once a shared preference flag is true, and "install_sms" is
 * suppressed when a given package is installed. New tokens are logged and passed to an empty
 * registration method.
 */
package com.dortanix.wallpaper.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.dortanix.wallpaper.R
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

class NotificationService: FirebaseMessagingService() {

    val NOTIF_ID_VIP = 0
    val NOTIF_ID_DEFAULT = 1
    val NOTIF_ID_THEME = 2


    /**
     * A null action shows nothing. The only caller here passes "null" as a string instead, so that
     * call always reaches a show method, where "null" matches no scope and nothing is posted.
     */
    private fun handleNow(data: Map<String, String>, action: String?, context: Context) {
        if (action != null) {
            // Any of image, url, title, message or package_name missing from the payload counts as
            // empty. A blank or missing image after trimming means the plain notification is
            // shown.
            if(data["image"].orEmpty().trim().isEmpty() or data["image"].orEmpty().trim().isBlank()){
                showNormalNotification(data["url"].orEmpty(), data["title"].orEmpty(), data["message"].orEmpty(), data["image"].orEmpty(), context = context, scope = action, packageName = data["package_name"].orEmpty())
            }else showImageNotification(data["url"].orEmpty(), data["title"].orEmpty(), data["message"].orEmpty(), data["image"].orEmpty(), context = context, scope = action, packageName = data["package_name"].orEmpty())
        }
    }




    /**
     * Builds a job that runs NotificationJobService under a fixed tag and hands it to the
     * Play-services driver; the dispatcher decides when it runs.
     */
    private fun scheduleJob() {
        // [START dispatch_job]
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))
        val myJob = dispatcher.newJobBuilder()
            .setService(NotificationJobService::class.java)
            .setTag("my-job-tag")
            .build()
        dispatcher.schedule(myJob)
        // [END dispatch_job]
    }

    /**
     * Called when the messaging token is created or refreshed; the token is only logged and passed
     * to sendRegistrationToServer, which does nothing.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload; the result is not used.
        remoteMessage.data?.isNotEmpty()!!
        Log.d(TAG, "notification received")

        // A missing scope becomes the string "null" rather than null, so handleNow still runs but
        // no when branch matches it.
        handleNow(remoteMessage.data, remoteMessage.data["scope"] ?: "null", applicationContext)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    /**
     * Builds and posts a text-only notification; also the fallback when the image fetch fails.
     * imageUrl is only carried as an extra for the activity, not loaded here.
     */
    fun showNormalNotification(url: String, title: String, message: String, imageUrl: String, context: Context, scope: String, packageName: String) {



        val notificationIntent = Intent()
        notificationIntent.setClassName(context.packageName, "com.dortanix.wallpaper.ui.MainActivity")
        notificationIntent.putExtra("url", url)
        notificationIntent.putExtra("scope", scope)
        notificationIntent.putExtra("title", title)
        notificationIntent.putExtra("message", message)
        notificationIntent.putExtra("imageUrl", imageUrl)
        notificationIntent.putExtra("package_name", packageName)
        // If MainActivity is already in the task, the activities above it are cleared and that
        // instance receives this intent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once. Each notification gets its own
        // request code, so each keeps its own extras.
        val intent =
            PendingIntent.getActivity(context, Random.nextInt(), notificationIntent, PendingIntent.FLAG_ONE_SHOT )




        // Every plain notification shares this one channel on Android O and later; creating it
        // again leaves it as it is.
        val channelId = "flash_sms" // Channel ID
        // On Android O and later the channel's settings take the place of this sound; the builder
        // value matters only on older versions.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(intent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance lets the notification make a sound, but it does not appear as a
            // heads-up.
            val channel = NotificationChannel(
                channelId,
                "Switch sms notification", // Channel name
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)


        }

        // No else branch: any other scope builds the notification and then drops it. Each post
        // uses a random ID, so notifications stack instead of replacing one another.
        when(scope){
            "new_wallpaper" -> {

                notificationManager.notify(Random.nextInt() /* ID of notification */, notificationBuilder.build())

            }
            "install_app" -> {




                notificationManager.notify(Random.nextInt() /* ID of notification */, notificationBuilder.build())

            }


            "rate" -> {
                // "rate" defaults to false, so this prompt keeps appearing on each such message
                // until something stores true under that key.
                val sharedPref = getSharedPreferences("wallpaper", Context.MODE_PRIVATE)

                if(!sharedPref.getBoolean("rate", false)){

                   notificationManager.notify(Random.nextInt() /* ID of notification */, notificationBuilder.build())

                }
            }
            "install_sms" -> {

                // Posts the prompt only when the named package is not found on the device.
                if(!isPackageInstalled("com.flash.sms.app",context = context)){

                    notificationManager.notify(Random.nextInt() /* ID of notification */, notificationBuilder.build())

                }
            }

        }

    }

    /**
     * Runs asynchronously: it returns right after subscribing, and the notification is posted
     * later from the subscriber callbacks.
     */
    private fun showImageNotification(url: String, title: String, message: String, imageUrl: String, context: Context, scope: String, packageName: String) {

        val imagePipeline = Fresco.getImagePipeline()
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(imageUrl))
            .setRequestPriority(Priority.HIGH)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .build()

        // The context is passed as Fresco's caller context; FULL_FETCH lets the request go to the
        // network if the image is not cached.
        val dataSource = imagePipeline.fetchDecodedImage(request, context)
        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, so the
        // notification work below does not move to the main thread.
        dataSource.subscribe(object: BaseBitmapDataSubscriber() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // The data source is closed before falling back, so the plain notification still
                // carries the same url, title, message and scope.
                dataSource?.close()
                showNormalNotification(url, title, message, imageUrl, context, scope, packageName )
            }

            override fun onNewResultImpl(bitmap: Bitmap?) {
                // A successful load with a null bitmap logs and returns without showing anything
                // and without the plain fallback.
                if (bitmap == null) {
                    Log.d(TAG, "Bitmap data source returned success, but bitmap null.")
                    return
                }

                val notificationIntent = Intent()
                notificationIntent.setClassName(context.packageName, "com.dortanix.wallpaper.ui.MainActivity")
                notificationIntent.putExtra("url", url)
                notificationIntent.putExtra("scope", scope)
                notificationIntent.putExtra("title", title)
                notificationIntent.putExtra("message", message)
                notificationIntent.putExtra("imageUrl", imageUrl)
                notificationIntent.putExtra("package_name", packageName)
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Same intent and one-shot pending intent as in showNormalNotification, so a tap
                // opens the activity with identical extras.
                val intent =
                    PendingIntent.getActivity(context, Random.nextInt(), notificationIntent, PendingIntent.FLAG_ONE_SHOT )


                // Image notifications use their own channel, separate from the plain ones, so on
                // Android O and later their settings can differ.
                val channelId = "flash_sms_image" // Channel ID
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // The expanded view shows the bitmap with the message as its title;
                // bigLargeIcon(null) leaves out the large icon in that view.
                val notifBuilder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null)
                        .setBigContentTitle(message))
                    .setContentIntent(intent)


                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        channelId,
                        "Channel human readable title", // Channel name
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }



                // Same scope rules as the plain path: four known scopes, "rate" gated by the
                // stored flag, "install_sms" gated by the package check.
                when(scope){
                    "new_wallpaper" -> {

                        notificationManager.notify(Random.nextInt() /* ID of notification */, notifBuilder.build())

                    }
                    "install_app" -> {

                        notificationManager.notify(Random.nextInt() /* ID of notification */, notifBuilder.build())

                    }


                    "rate" -> {
                        val sharedPref = getSharedPreferences("wallpaper", Context.MODE_PRIVATE)

                        if(!sharedPref.getBoolean("rate", false)){

                          notificationManager.notify(Random.nextInt() /* ID of notification */, notifBuilder.build())

                        }
                    }
                    "install_sms" -> {

                        if(!isPackageInstalled("com.flash.sms.app",context = context)){

                            notificationManager.notify(Random.nextInt() /* ID of notification */, notifBuilder.build())

                        }
                    }
                }


            }
        }, CallerThreadExecutor.getInstance())



    }
    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; that exception alone
     * maps to false, and any other exception propagates.
     */
    fun isPackageInstalled(targetPackage: String, context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }


    // Token registration with a server is not implemented.
    private fun sendRegistrationToServer(token: String) {
    }

    companion object {

        /**
         * Log tag used for the token and message debug lines above.
         */
        private const val TAG = "MyFirebaseMsgService"
    }


}
