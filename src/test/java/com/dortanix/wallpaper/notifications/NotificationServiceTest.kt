/*
 * Checks how the messaging service turns data messages into notifications, by scope. It covers
 * which scopes post, when a stored flag or an installed app holds a post back, how an image URL
 * leads to either a picture or a plain notification, and what the tap intent carries into
 * MainActivity. Messages are built with RemoteMessage.Builder and passed straight to
 * onMessageReceived, and posts are read back from Robolectric's shadow NotificationManager. Images
 * are downloaded from the local server on 18080, so those tests run the looper until the post
 * appears.
 */
package com.dortanix.wallpaper.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.ui.MainActivity
import com.dortanix.wallpaper.ui.MainActivityTestBase
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationServiceTest : MainActivityTestBase() {

    /**
     * Lazy, so the service is built inside the test once the app has started; JUnit makes a new
     * test instance, and so a new service, for each test.
     */
    private val service by lazy { Robolectric.buildService(NotificationService::class.java).create().get() }

    /**
     * The default image is a single space; tests that use it read posted() at once, so the plain
     * notification is posted synchronously.
     */
    private fun receive(scope: String, image: String = " ") = service.onMessageReceived(
        RemoteMessage.Builder("app").setData(mapOf("scope" to scope, "title" to "New", "message" to "Look",
            "url" to "https://example.com/w", "image" to image, "package_name" to "com.example.app")).build())

    private fun posted(): List<Notification> =
        shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * The PendingIntent's shadow holds the intent it would start when tapped.
     */
    private fun tapIntent(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun newWallpaperAndInstallAppAlwaysPost() {
        receive("new_wallpaper")
        receive("install_app")
        assertEquals(2, posted().size)
        val notification = posted().first()
        assertEquals("New", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Look", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Each notification keeps its own scope in its tap intent.
        assertEquals(setOf("new_wallpaper", "install_app"), posted().map { tapIntent(it).getStringExtra("scope") }.toSet())
    }

    @Test
    fun repeatedNotificationsShareTheirChannelAndKeepTheirOwnExtras() {
        val image = "http://127.0.0.1:18080/files/images/red.png"
        receive("new_wallpaper")
        receive("install_app")
        receive("new_wallpaper", image)
        receive("install_app", image)
        // The two picture posts arrive later, once their downloads finish.
        idleUntil { posted().size == 4 }
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Four posts across two scopes leave two channels, so posts of the same scope reuse one
        // channel.
        assertEquals(2, manager.notificationChannels.size)
        // Each scope has one picture notification, and its scope extra must not be overwritten by
        // the plain notification of the same scope.
        val pictures = posted().filter { it.extras.get(Notification.EXTRA_PICTURE) != null }
        assertEquals(setOf("new_wallpaper", "install_app"), pictures.map { tapIntent(it).getStringExtra("scope") }.toSet())
    }

    @Test
    fun aMessageMissingSomeKeysStillPostsThePlainNotification() {
        // Even without message, url, image or package name, the plain notification still posts.
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("scope" to "new_wallpaper", "title" to "New")).build())
        assertEquals("New", posted().single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun ratePostsUnlessItsFlagIsStored() {
        receive("rate")
        assertEquals(1, posted().size)
        // Once rate is true in the "wallpaper" preferences, a rate message posts nothing and the
        // count stays at 1.
        service.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit().putBoolean("rate", true).commit()
        receive("rate")
        assertEquals(1, posted().size)
    }

    @Test
    fun installSmsPostsUnlessThatAppIsInstalled() {
        receive("install_sms")
        assertEquals(1, posted().size)
        // Registering the package through the shadow package manager is enough to hold back
        // install_sms.
        shadowOf(service.packageManager).installPackage(PackageInfo().apply { packageName = "com.flash.sms.app" })
        receive("install_sms")
        assertEquals(1, posted().size)
    }

    @Test
    fun otherScopesPostNothing() {
        // Both an unknown scope and a message with no scope key post nothing.
        receive("promo")
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("title" to "t", "message" to "m",
            "url" to "u", "image" to "", "package_name" to "p")).build())
        assertTrue(posted().isEmpty())
    }

    @Test
    fun anImageIsFetchedIntoAPictureNotification() {
        receive("new_wallpaper", "http://127.0.0.1:18080/files/images/red.png")
        idleUntil { posted().isNotEmpty() }
        val extras = posted().single().extras
        // A picture notification uses the big-picture template and carries the bitmap.
        assertEquals(Notification.BigPictureStyle::class.java.name, extras.getString(Notification.EXTRA_TEMPLATE))
        assertNotNull(extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun anImageThatFailsFallsBackToThePlainNotification() {
        // The local server cannot serve this URL; the plain notification is posted instead, and
        // its tap intent still carries the image URL.
        receive("install_app", "http://127.0.0.1:18080/files/images/missing.png")
        idleUntil { posted().isNotEmpty() }
        val extras = posted().single().extras
        assertEquals(null, extras.get(Notification.EXTRA_PICTURE))
        assertEquals("http://127.0.0.1:18080/files/images/missing.png", tapIntent(posted().single()).getStringExtra("imageUrl"))
    }

    @Test
    fun tappingOpensMainActivityWithTheExtras() {
        receive("rate")
        val intent = tapIntent(posted().single())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("https://example.com/w", "New", "Look", "com.example.app"),
            listOf("url", "title", "message", "package_name").map { intent.getStringExtra(it) })
        // Opening MainActivity with the rate message's intent must show a dialog whose rate title
        // is visible.
        launch(intent)
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.rate_title).visibility)
    }

    @Test
    fun newTokensAreLogged() {
        service.onNewToken("token-1")
        // The new token must be logged under this tag with exactly this message.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").any { it.msg == "Refreshed token: token-1" })
    }

    @Test
    fun mainActivitySubscribesToTheWallpaperTopic() {
        launch()
        // Gives the app time to queue the topic subscription after start.
        idleFor(500)
        // Firebase queues topic operations in its own preferences, so the test looks for the
        // WallpaperNotification entry there instead of waiting on a network call.
        val queue = FirebaseApp.getInstance().applicationContext
            .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
            .getString("topic_operation_queue", "")
        assertTrue(queue!!.contains("S!WallpaperNotification"))
    }
}
