/*
 * Shows wallpaper categories and a grid of wallpapers, downloads wallpaper archives and unpacks
 * them, lets the user add local videos, and hands a chosen card to the system live-wallpaper
 * screens. The view model drives the screen by calling render() with a ThemeManagerState, and user
 * actions go back to it through the four subjects. Downloads run on the shared Fetch instance:
 * enqueueDownload stores the request, every Fetch callback goes through updateViews, which reacts
 * only to that request's id, and onCompleted passes the zip to StoreManager.unzip. unzipComplete
 * stores a database row and runs AddDownloadedCardTask, whose result arrives in onPostExecute. The
 * preview result returns through onActivityResult and promotes the preview card to the current
 * card.
 */
package com.dortanix.wallpaper.ui

import android.Manifest
import android.animation.ValueAnimator.INFINITE
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.core.AddCardTask
import com.dortanix.wallpaper.core.AddDownloadedCardTask
import com.dortanix.wallpaper.core.CardUtils
import com.dortanix.wallpaper.core.GLWallpaperService
import com.dortanix.wallpaper.core.Utils
import com.dortanix.wallpaper.core.WallpaperCard
import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.WallpaperType
import com.dortanix.wallpaper.ui.tabs.CategoryAdapter
import com.dortanix.wallpaper.ui.tabs.InstalledWallpapersAdapter
import com.dortanix.wallpaper.ui.tabs.WallpapersAdapter
import com.dortanix.wallpaper.util.AdmobHelper
import com.dortanix.wallpaper.util.download.StoreManager
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial
import com.dortanix.wallpaper.util.views.lottiedialog.LottieAlertDialog
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.exception.FetchException
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Func2

import java.io.File

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import org.koin.android.ext.android.getKoin


/**
 * Serves as the view for the view model and as the listener for downloads, unzipping, card tasks,
 * interstitials, card clicks and native-ad loading. Each of these callbacks arrives on this one
 * instance and shares the download state held in request and downloadDialog.
 */
class MainActivity : AppCompatActivity(), WallpapersManagerView, FetchListener,
    StoreManager.UnzipListener,
    AddCardTask.AddCardTaskListener, SmartAdInterstitial.OnSmartAdInterstitialListener,
    InstalledWallpapersAdapter.OnCardClickedListener, AdmobHelper.AdsLoadedListener {

    companion object {
        const val MENU_VIDEO_WALLPAPERS = 1
        const val MENU_INSTALLED = 2
        const val MENU_WALLPAPER = 3
    }

    /**
     * Returns the activity itself, so the adapters built in init and the view model get this
     * activity as their Context.
     */
    override val context
        get() = this

    /**
     * Request code for the video document picker, kept apart from PREVIEW_REQUEST_CODE (8) so that
     * onActivityResult can tell the two results apart.
     */
    private val SELECT_REQUEST_CODE = 3

    /**
     * These are PublishSubjects, so an event emitted before anything subscribes is not replayed to
     * later subscribers.
     */
    override val activityResumedIntent: Subject<Unit> = PublishSubject.create()
    /**
     * Emitted when the toolbar navigation icon is clicked.
     */
    override val homeIntent: Subject<Unit> = PublishSubject.create()
    override val bottomNavClickIntent: Subject<Int> = PublishSubject.create()
    /**
     * Carries the id of every selected options-menu item, the home item included.
     */
    override val optionsItemIntent: Subject<Int> = PublishSubject.create()

    internal lateinit var wallpapersAdapter: WallpapersAdapter
    private lateinit var installedWallpapersAdapter: InstalledWallpapersAdapter
    /**
     * The delegate is held separately so the helper is built on the first read of admobHelper,
     * which happens in init's loadNativeAds call or in render's nativeAds loop.
     */
    private val admobHelperDelegate = lazy(MainActivityAdmobInject(this, null, null))
    private val admobHelper by admobHelperDelegate
    private lateinit var animationFadeIn: Animation
    private lateinit var animationFadeOut: Animation
    /**
     * Built lazily, on the first showWallpapers call.
     */
    private val wallpapersRepositoryDelegate = lazy(MainActivityWallpapersRepositoryInject(this, null, null))
    internal val wallpapersRepository by wallpapersRepositoryDelegate
    /**
     * Built lazily on first use, which is init's bindView call.
     */
    private val viewModelDelegate = lazy(MainActivityViewModelInject(this, null, null))
    internal val viewModel by viewModelDelegate
    lateinit var container: ConstraintLayout
    internal lateinit var categoriesAdapter: CategoryAdapter
    /**
     * Last state passed to render; onBackPressed reads it to choose between going back to
     * categories and the default back action.
     */
    internal var state: ThemeManagerState? = null
    /**
     * Database built lazily, on the first insert, lookup or delete made from a card action or an
     * unzip.
     */
    private val dbDelegate = lazy(MainActivityThemeDatabaseInject(this, null, null))
    private val db by dbDelegate
    /**
     * Assigned in onCreate before init runs, so onResume, onDestroy and enqueueDownload always
     * find it set.
     */
    private lateinit var fetch: Fetch
    /**
     * The one download this screen tracks. It is null until the first enqueue, and Fetch's success
     * callback replaces it with the request Fetch returns.
     */
    private var request: Request? = null
    private var themeUrl: String? = null
    private val PREVIEW_REQUEST_CODE = 8
    /**
     * Progress dialog from the view model, which may be null. setProgressView rewrites its title
     * and closes it on statuses other than ADDED, QUEUED, DOWNLOADING and COMPLETED.
     */
    internal var downloadDialog: LottieAlertDialog? = null
    /**
     * Set only by createAddDialog; onAddCardConfirmed and onActivityResult cast it with as, so
     * they need that dialog to have been created first.
     */
    private var addDialog: AlertDialog? = null
    /**
     * Stops a second rate dialog from opening while one is showing; the dismiss listener clears
     * it.
     */
    private var rateDialogVisible = false
    /**
     * Counts confirmed card additions and controls how often the creation interstitial appears.
     */
    private var createAdShowCounter: Int = 0
    /**
     * Null until the home action has been selected once. Selecting it hides the item, and the
     * toolbar navigation and back actions show it again.
     */
    internal var homeItem: MenuItem? = null

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout. It sets
     * up the toolbar, the three adapters and the two lists, starts the looping loading animation
     * and then starts the native-ad load.
     */
    private fun init() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.elevation = 1.0f
        viewModel.bindView(this)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        supportActionBar?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_inbox_actionbar))
        title = "Wallpapers"
        // Starts empty; render fills it through changeData when a page brings wallpapers.
        wallpapersAdapter = WallpapersAdapter(
            mutableListOf(), context,
            viewModel,
            this
        )
        // Starts empty; render clears it and rebuilds it each time the installed page is shown.
        installedWallpapersAdapter =
            InstalledWallpapersAdapter(
                mutableListOf(), context,
                viewModel,
                this
            )
        container = findViewById(R.id.container)
        // Both lists start as vertical linear lists; render replaces the manager of theme_list
        // with a 3-column grid.
        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.theme_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        categoriesAdapter =
            CategoryAdapter(
                mutableListOf(), context,
                viewModel,
                this
            )
        // list holds the categories and theme_list holds the wallpapers, until render gives
        // theme_list the installed adapter.
        findViewById<RecyclerView>(R.id.list).adapter = categoriesAdapter
        findViewById<RecyclerView>(R.id.theme_list).adapter = wallpapersAdapter
        // Besides emitting the home intent, this shows the home menu item again, because
        // onOptionsItemSelected hid it.
        toolbar.setNavigationOnClickListener {
            homeIntent.onNext(Unit)
            homeItem?.setVisible(true)
        }
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        // Both fades are set to 50 ms, replacing the duration from the animation resource.
        animationFadeIn.duration = 50
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        animationFadeOut.duration = 50
        findViewById<LottieAnimationView>(R.id.loading_animation).visibility = View.VISIBLE
        // Runs only if the animation is not already playing, so the fade and the restart happen
        // once; hideLoading later hides it and cancels it.
        if (!findViewById<LottieAnimationView>(R.id.loading_animation)
                .isAnimating
        ) {
            findViewById<LottieAnimationView>(R.id.loading_animation).startAnimation(
                animationFadeIn
            )
            findViewById<LottieAnimationView>(R.id.loading_animation).setAnimation("loading_screen.json")
            findViewById<LottieAnimationView>(R.id.loading_animation).repeatCount = INFINITE
            findViewById<LottieAnimationView>(R.id.loading_animation).playAnimation()
        }

        // Passes this as the ads listener; adsLoaded and adsFailed both call showWallpapers, so
        // the content requests start only once the ad load ends.
        admobHelper.loadNativeAds(this)
    }

    /**
     * Stores the URL in themeUrl and starts the download at once through enqueueDownload.
     */
    fun checkStoragePermission(url: String) {
        themeUrl = url
        enqueueDownload(url)
    }

    /**
     * Requests read and write access to external storage in one call, with request code 0.
     */
    override fun requestPermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 0
        )
    }

    /**
     * Shows the progress dialog, builds a zip path in the save directory and enqueues a Fetch
     * request for it. The name includes System.currentTimeMillis(), so downloads made at different
     * milliseconds get different files.
     */
    private fun enqueueDownload(url: String) {
        downloadDialog = viewModel.showWallpaperDialog(this)
        // The dialog is made non-cancelable, so only setProgressView or onCompleted close it.
        if (downloadDialog != null) {
            (downloadDialog as LottieAlertDialog).setCancelable(false)
            (downloadDialog as LottieAlertDialog).show()
        }

        val path =
            Utils.createFile("${StoreManager.getSaveDir(this)}/wallpaper_${System.currentTimeMillis()}.zip").path

        // The request is stored before enqueueing, so updateViews can match events against its id
        // from the start.
        val request = Request(url, path)
        this.request = request

        // The success callback replaces the stored request, and later events are matched against
        // its id. An enqueue error closes the dialog and shows the error snackbar.
        fetch.enqueue(request,
            Func<Request> { updatedRequest ->
                this.request = updatedRequest
            },
            EnqueueDownloadErrorCallback(this))
    }

    /**
     * Loads the content without ads, then posts AdsFailedRunnable to the UI thread.
     */
    override fun adsFailed() {
        showWallpapers(null)
        runOnUiThread(AdsFailedRunnable(this))
    }

    /**
     * Passes the loaded native ads on to the categories consumer.
     */
    override fun adsLoaded() {
        showWallpapers(admobHelper.nativeAds)
        runOnUiThread(AdsLoadedRunnable(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Default Fetch instance, created from the global configuration when missing or closed
            // Creating this activity throws when the global Fetch configuration has not been set,
            // so it must be set before the activity starts.
        fetch = Fetch.getDefaultInstance()
        // Subscribes to the notification topic on every onCreate.
        subscribeNotification()
        init()
        // The launch intent may carry a "scope" extra. "rate" opens the rate dialog, and
        // "install_app" and "install_sms" both open the store page for "package_name".
        if (intent.getStringExtra("scope") != null) {
            val scope = intent.getStringExtra("scope")
            if (scope == "rate")
                showRateDialog(this)
            if (scope == "install_app") {
                // The as String cast throws if "package_name" is missing when this scope is
                // present.
                val packageName = intent.getStringExtra("package_name") as String
                installApp(packageName)
            }
            if (scope == "install_sms") {
                val packageName = intent.getStringExtra("package_name") as String
                installApp(packageName)
            }
            // Removes the scope from this activity's intent, so a later read of that same intent
            // does not run the action again.
            intent.removeExtra("scope")
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers for Fetch events, then reads the tracked download's current state so the
        // dialog matches progress made while the activity was away.
        fetch.addListener(this)
        request?.let {
            val requestId = it.id
            // Fetch may report null when it has no record for the id; the dialog is then left as
            // it is.
            fetch.getDownload(requestId, Func2<Download?> { download ->
                if (download != null) {
                    setProgressView(download.status, download.progress)
                }
            })
        }
    }

    override fun onDestroy() {
        // The shared Fetch instance outlives this activity, so the listener added on resume goes.
        fetch.removeListener(this)
        // The listener is removed before super.onDestroy, while the activity is still a valid
        // listener.
        super.onDestroy()
    }

    /**
     * Builds the add-wallpaper dialog and shows it. Its views are looked up only after show(),
     * once the dialog content has been installed, which is why the picker button gets its listener
     * afterwards.
     */
    @SuppressLint("InflateParams")
    private fun createAddDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Title, content view and cancel button go straight into the builder's params
        builder.setTitle(R.string.add_wallpaper)
        val dialogLayout = layoutInflater.inflate(R.layout.add_wallpaper_dialog, null)
        builder.setView(dialogLayout)
        // OK reads both fields through onAddCardConfirmed; cancel uses AddDialogCancelListener.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            onAddCardConfirmed()
        }
        builder.setNegativeButton(R.string.cancel, AddDialogCancelListener)
        addDialog = builder.create()
        (addDialog as AlertDialog).show()
        (addDialog as AlertDialog).findViewById<Button>(R.id.choose_file_button)?.let{
            it.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens the system document picker, limited to video files. The
                        // persistable read grant is requested so that onActivityResult can take a
                        // permission that lasts past a restart; the result comes back under
                        // SELECT_REQUEST_CODE.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        )
                        intent.addCategory(Intent.CATEGORY_OPENABLE)

                        intent.type = "video/*"

                        startActivityForResult(intent, SELECT_REQUEST_CODE)
                    }
                }
            )
        }

    }

    /**
     * Reads the name and path fields of the add dialog. If either view is missing nothing happens.
     * If either field is empty a snackbar appears and nothing is stored. Otherwise the wallpaper
     * is stored as EXTERNAL, added as a card, and the empty state is hidden.
     */
    private fun onAddCardConfirmed() {
        val nameEditText = (addDialog as AlertDialog).findViewById<EditText>(R.id.name_edit_text)
        val pathEditText = (addDialog as AlertDialog).findViewById<EditText>(R.id.path_edit_text)

        if (nameEditText != null && pathEditText != null) {
            val name = nameEditText.text.toString()
            val path = pathEditText.text.toString()

            if (name.isNotEmpty() && path.isNotEmpty()) {
                // The row holds the raw path text, 0 and an empty string; onCardRemoved later
                // finds this row again by name.
                db.installedWallpaperDao().insert(
                    InstalledWallpaper(
                        name,
                        0,
                        path,
                        "",
                        WallpaperType.EXTERNAL
                    )
                )
                installedWallpapersAdapter.addCard(
                    WallpaperCard(name, path, Uri.parse(path), WallpaperCard.Type.EXTERNAL, null)
                )
                findViewById<AppCompatImageView>(R.id.empty_view).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.empty_text).visibility =
                    View.GONE

                // The reset comes before the check, so the ad shows on additions 1, 5, 9 and so
                // on. Counter 0 shows the ad and becomes 1, counts 1 to 3 step up to 4, and at 4
                // it resets to 0 and shows again.
                if (createAdShowCounter > 3) {
                    createAdShowCounter = 0
                }
                if (createAdShowCounter == 0) {
                    SmartAdInterstitial.showAdWithCallback(
                        this,
                        1,
                        getString(R.string.admob_int_create),
                        null,
                        true,
                        this,
                        5
                    )
                }
                createAdShowCounter += 1

            } else {
                Snackbar.make(
                    container,
                    container.resources.getText(R.string.empty_name_or_path),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Starts two independent subscriptions, each loaded on the io scheduler and delivered on the
     * main thread: backup wallpapers go to ShowWallpapersAcceptor and categories go to
     * CategoriesConsumer with the ads, which may be null. Both are added to the view model's
     * disposables, and neither waits for the other.
     */
    private fun showWallpapers(unifiedNativeAds: List<UnifiedNativeAd>?) {

        viewModel.disposables.add(wallpapersRepository.getBackupWallpapers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowWallpapersAcceptor(this), BackupWallpapersErrorHandler))

        viewModel.disposables.add(wallpapersRepository.getWallpaperCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CategoriesConsumer(this, unifiedNativeAds), WallpaperCategoriesErrorHandler))
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the main menu into the menu passed in, then lets the superclass decide whether
        // the menu is shown.
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, so the superclass never handles the selection; the view model
     * receives each id through optionsItemIntent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_home) {
            homeItem = item
            homeItem?.setVisible(false)
        }
        optionsItemIntent.onNext(item.itemId)
        return true
    }

    /**
     * Stores the state, resets the empty-state views and the add button, then applies the page
     * flags in a fixed order: wallpapers, categories, installed. The flags are checked
     * independently, so when several are set the later branch wins on visibility, layout manager
     * and adapter.
     */
    override fun render(state: ThemeManagerState) {
        this.state = state;

        if (state.goBack) {
            // finish() does not return, so the rest of this state is still rendered.
            finish()
        }

        // The title changes only when the page supplies one; otherwise the previous title stays.
        if (state.page.title != null) {
            title = state.page.title
        }

        // Cleared on every render; only the installed branch shows them again, and only for an
        // empty list.
        findViewById<AppCompatImageView>(R.id.empty_view).visibility =
            View.GONE
        findViewById<AppCompatTextView>(R.id.empty_text).visibility =
            View.GONE

        findViewById<FloatingActionButton>(R.id.add_card).visibility = View.GONE

        if (state.page.showWallpapers) {
            findViewById<RecyclerView>(R.id.theme_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.list).visibility = View.GONE

            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The adapter is set back only if the installed page had taken the slot, so
            // wallpapersAdapter is not reattached without need.
            if (findViewById<RecyclerView>(R.id.theme_list).adapter != wallpapersAdapter) {
                findViewById<RecyclerView>(R.id.theme_list).adapter = wallpapersAdapter
            }
            // A category page brings its own wallpapers; otherwise the grid keeps what it shows.
            state.page.wallpapers?.let { wallpapersAdapter.changeData(true, it) }

            // One full-width position per loaded native ad, starting at 6 and stepping by 10;
            // three ads give positions 6, 16 and 26.
            val adPositionList = mutableListOf<Int>()
            var adPosition = 6
            admobHelper.nativeAds.forEach {
                adPositionList.add(adPosition)
                adPosition += 10
            }
            // Each render of this page installs a new 3-column grid manager in place of the one
            // set before.
            findViewById<RecyclerView>(R.id.theme_list).layoutManager =
                GridLayoutManager(this, 3)
            // Ad rows take the full width of the grid
            (findViewById<RecyclerView>(R.id.theme_list).layoutManager as GridLayoutManager).spanSizeLookup =
                RenderSpanSizeLookup(adPositionList)

            // Uses the left-arrow drawable as the up icon while wallpapers are shown.
            supportActionBar?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.arrow_left))
        }

        // Only swaps visibility and hides up navigation; list keeps its categories adapter.
        if (state.page.showCategories) {
            findViewById<RecyclerView>(R.id.theme_list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.list).visibility = View.VISIBLE
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        // Rebuilds the installed grid from the state's rows. DOWNLOADED rows get their preview
        // decoded from the wallpaper's folder in the save directory; EXTERNAL rows get no preview.
        if (state.page.showInstalled) {
            if (state.page.title != null) {
                // Runs only when the page has a title, and replaces that title with
                // installed_title.
                title = getString(R.string.installed_title)
            }
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            findViewById<RecyclerView>(R.id.theme_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.theme_list).layoutManager =
                GridLayoutManager(this, 3)
            if (findViewById<RecyclerView>(R.id.theme_list).adapter != installedWallpapersAdapter) {
                findViewById<RecyclerView>(R.id.theme_list).adapter = installedWallpapersAdapter
            }

            // Cleared before adding, so repeated renders of this page do not duplicate cards.
            installedWallpapersAdapter.clearList()

            // Each row needs a non-null path; the !! throws on a null one.
            state.page.installedWallpapers?.forEach {
                installedWallpapersAdapter.addCard(
                    WallpaperCard(
                        it.name, it.path!!, Uri.parse(it.path),
                        if (it.type == WallpaperType.DOWNLOADED)
                            WallpaperCard.Type.DOWNLOADED
                        else
                            WallpaperCard.Type.EXTERNAL,
                        if (it.type == WallpaperType.DOWNLOADED)
                            BitmapFactory.decodeFile(StoreManager.getSaveDir(this) + "/${it.name}/wallpaper_preview.webp")
                        else
                            null
                    )
                )
            }

            // The !! throws if installedWallpapers is null, so an installed page must carry a
            // list, even an empty one.
            if (state.page.installedWallpapers?.isEmpty()!!) {
                findViewById<AppCompatImageView>(R.id.empty_view).visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.empty_text).visibility =
                    View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.empty_view).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.empty_text).visibility =
                    View.GONE
            }

            // The add button appears only on the installed page and opens createAddDialog.
            findViewById<FloatingActionButton>(R.id.add_card).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.add_card)
                .setOnClickListener { createAddDialog() }
        }
    }

    /**
     * Sends the start of the transfer through updateViews, with zero ETA and speed.
     */
    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int
    ) {
        updateViews(download, 0L, 0L, null)
    }

    /**
     * Unlike updateViews, this does not check the request id, so every completed download reported
     * to this listener is unzipped into the save directory, with this activity as the unzip
     * listener. Nothing happens while the activity is finishing, and any exception becomes a short
     * toast.
     */
    override fun onCompleted(download: Download) {
        try {
            if (!isFinishing)
            //download is now completed
            {

                updateViews(download, 0L, 0L, null)
                // Handler() binds to the calling thread's looper. The 500 ms delay leaves the
                // dialog up briefly after the final progress update before it closes, and it
                // checks again that the dialog is still showing.
                Handler().postDelayed({
                    if (downloadDialog != null && (downloadDialog as LottieAlertDialog).isShowing)
                        (downloadDialog as LottieAlertDialog).dismiss()
                }, 500)


                StoreManager.unzip(
                    File(download.file),
                    File(StoreManager.getSaveDir(this)),
                    this,
                    this
                )
            }
        } catch (e: Exception) {
            if (!isFinishing)
                Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The snackbar gets download.error, not the error argument.
     */
    override fun onError(
        download: Download,
        error: Error,
        throwable: Throwable?
    ) {
        updateViews(download, 0L, 0L, download.error)
    }

    /**
     * The ETA and speed are passed on, but updateViews uses only status, progress and error.
     */
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        updateViews(download, etaInMilliSeconds, downloadedBytesPerSecond, null)
    }

    override fun unzipFailed() {

    }

    /**
     * Called for each unpacked wallpaper folder. It skips the "__MACOSX" name (exact,
     * case-sensitive match), stores a DOWNLOADED row and builds the card through
     * AddDownloadedCardTask. For a name like ocean, the video path is the save directory followed
     * by /ocean/wallpaper_video.mp4.
     */
    override fun unzipComplete(name: String) {
        if (!name.contentEquals("__MACOSX")) {
            db.installedWallpaperDao().insert(
                InstalledWallpaper(
                    name,
                    0,
                    StoreManager.getSaveDir(this) + "/$name/wallpaper_video.mp4",
                    "",
                    WallpaperType.DOWNLOADED
                )
            )
            // The task reports back through onPreExecute, onCancelled and onPostExecute, which can
            // open the preview.
            AddDownloadedCardTask(this, this)
                .execute(
                    name,
                    StoreManager.getSaveDir(this) + "/$name/wallpaper_video.mp4"
                )
            // Refreshes the categories list, whatever adapter it currently holds.
            findViewById<RecyclerView>(R.id.list).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Hides and stops the loading animation, shows the toolbar, hides the loading button and text,
     * and switches the view model to categories.
     */
    internal fun hideLoading() {
        findViewById<LottieAnimationView>(R.id.loading_animation).visibility = View.GONE
        if (findViewById<LottieAnimationView>(R.id.loading_animation)
                .isAnimating
        ) {
            findViewById<LottieAnimationView>(R.id.loading_animation).cancelAnimation()
        }
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.loading_view).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.loading_text).visibility = View.GONE
        viewModel.showCategories()
    }

    /**
     * Shows the task's message only when there is one.
     */
    override fun onPreExecute(pre: String?) {
        if (pre != null) {
            Snackbar.make(container, pre, Snackbar.LENGTH_LONG).show()

        }
    }

    /**
     * Same as onPreExecute, but for a cancelled task.
     */
    override fun onCancelled(cancelled: String?) {
        if (cancelled != null) {
            Snackbar.make(container, cancelled, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Runs only when post is null. If this app's wallpaper service is already the active live
     * wallpaper, it goes straight to the preview of GLWallpaperService. Otherwise a dialog
     * explains the step, and OK opens the system live-wallpaper chooser, falling back to the
     * direct preview and then to a toast.
     */
    override fun onPostExecute(
        post: String?,
        card: WallpaperCard
    ) {
        if (post == null) {
            try {
                if (!isFinishing) {
                    val wallpaperManager =
                        WallpaperManager.getInstance(this)
                    // wallpaperInfo is null when no live wallpaper is set, so this checks that the
                    // active live wallpaper belongs to this package.
                    if (wallpaperManager.wallpaperInfo != null && wallpaperManager.wallpaperInfo.packageName == packageName) {
                        // The preview card is stored before the preview starts; onActivityResult
                        // promotes it or clears it.
                        CardUtils.setPreviewWallpaperCard(
                            card
                        )
                        val intent =
                            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                this,
                                GLWallpaperService::class.java
                            )
                        )
                        startActivityForResult(intent, PREVIEW_REQUEST_CODE)
                    } else {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.choose_wallpaper_title)
                        builder.setMessage(R.string.choose_wallpaper)
                        builder.setPositiveButton(R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            //Intent to open the chooser
                            try {
                                // The chooser is started without waiting for a result, so the card
                                // becomes current here, before the user applies anything.
                                CardUtils.setCurrentWallpaperCard(
                                    this, card
                                )
                                CardUtils.setPreviewWallpaperCard(
                                    card
                                )
                                val intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                startActivity(intent)

                            } catch (e: ActivityNotFoundException) {
                                // Used when no activity handles the chooser intent: the preview of
                                // this app's service opens directly, and if that also fails only a
                                // toast remains.
                                try {
                                    CardUtils.setPreviewWallpaperCard(
                                        card
                                    )
                                    val intent =
                                        Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                    intent.putExtra(
                                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        ComponentName(
                                            this,
                                            GLWallpaperService::class.java
                                        )
                                    )
                                    startActivityForResult(intent, PREVIEW_REQUEST_CODE)
                                } catch (e2: ActivityNotFoundException) {
                                    Toast.makeText(this, "An error occured", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }

                        val alertDialog: Dialog = builder.create()
                        alertDialog.show()
                    }
                }
            } catch (e: Exception) {
                if (!isFinishing)
                    Toast.makeText(this, "An error occured", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * EXTERNAL cards open the preview directly. Other cards go through AddDownloadedCardTask,
     * whose onPostExecute opens the preview or the chooser.
     */
    override fun onCardClicked(wallpaperCard: WallpaperCard) {
        try {
            if (wallpaperCard.type == WallpaperCard.Type.EXTERNAL) {
                CardUtils.setPreviewWallpaperCard(wallpaperCard)
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this,
                        GLWallpaperService::class.java
                    )
                )
                startActivityForResult(intent, PREVIEW_REQUEST_CODE)
            } else {

                AddDownloadedCardTask(this, this)
                    .execute(
                        wallpaperCard.name,
                        wallpaperCard.path
                    )
            }
        } catch (e: Exception) {
            if (!isFinishing)
                Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Rows are found by card name. For downloaded cards the row and the folder are deleted before
     * the card leaves the list, and any exception is swallowed, which leaves the card in place.
     * External cards leave the list first, and the !! throws if no row has that name.
     */
    override fun onCardRemoved(wallpaperCard: WallpaperCard, position: Int) {

        if (wallpaperCard.type != WallpaperCard.Type.EXTERNAL) {
            try {
                db.installedWallpaperDao().delete(
                    db.installedWallpaperDao().getWallpaper(wallpaperCard.name)!!
                )
                StoreManager.deleteRecursive(File(StoreManager.getSaveDir(this) + "/" + wallpaperCard.name))

                installedWallpapersAdapter.removeCard(position)
            } catch (e: Exception) {
            }
        } else {
            installedWallpapersAdapter.removeCard(position)
            db.installedWallpaperDao().delete(
                db.installedWallpaperDao().getWallpaper(wallpaperCard.name)!!
            )
        }

        // Shows the empty state once the last card is gone.
        if (installedWallpapersAdapter.cards.isEmpty()) {

            findViewById<AppCompatImageView>(R.id.empty_view).visibility =
                View.VISIBLE
            findViewById<AppCompatTextView>(R.id.empty_text).visibility =
                View.VISIBLE
        }


    }

    /**
     * Formats the card name into removed_invalid_card and shows it.
     */
    override fun onCardInvalid(wallpaperCard: WallpaperCard) {
        Snackbar
            .make(
                container,
                String.format(
                    resources.getString(R.string.removed_invalid_card),
                    wallpaperCard.name
                ), Snackbar.LENGTH_LONG
            )
            .show()
    }

    /**
     * Returns true when the package manager finds package info for the name; NameNotFoundException
     * gives false.
     */
    fun isPackageInstalled(targetPackage: String, context: Context): Boolean {
        val pm = context.packageManager
        return try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * On the installed page, back returns to the categories and shows the home item again; on any
     * other page, or before the first render, it uses the default back behaviour.
     */
    override fun onBackPressed() {
        if (state != null && (state as ThemeManagerState).page.showInstalled) {
            viewModel.showCategories()
            homeItem?.setVisible(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Handles two requests. A picked video fills the path and name fields of the add dialog. A
     * preview result promotes the preview card to current on RESULT_OK, and clears the preview
     * card for any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {

        super.onActivityResult(requestCode, resultCode, resultData)

        if (requestCode == SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            var uri: Uri? = null
            if (resultData != null) {
                uri = resultData.data
                if (uri == null)
                    return
                // The cast needs addDialog to exist; it does, because only its button starts this
                // picker.
                val nameEditText = (addDialog as AlertDialog).findViewById<EditText>(R.id.name_edit_text)
                val pathEditText = (addDialog as AlertDialog).findViewById<EditText>(R.id.path_edit_text)

                if (pathEditText == null || nameEditText == null)
                    return
                // The path field gets the full URI string, which onAddCardConfirmed later stores
                // and parses back with Uri.parse.
                pathEditText.setText(uri.toString())

                // file URIs take their last path segment as the name; other URIs need a persisted
                // read grant and a query for the display name.
                if (uri.scheme == "file") {
                    nameEditText.setText(uri.lastPathSegment)
                } else {
                    // The stored path must stay readable after a restart.
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // If the provider returns no cursor, the method returns here, after the path
                    // is set and the permission taken, with the name left as it was.
                    val cursor = contentResolver.query(uri, null, null, null, null) ?: return
                    /*
                     * Get the column indexes of the data in the Cursor,
                     * move to the first row in the Cursor, get the data,
                     * and display it.
                     */
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                    // The display name is read from the first row.
                    cursor.moveToFirst()
                    val fileName = cursor.getString(nameIndex)

                    //Set the display name in the name edit text if there is one
                    if (fileName != null && fileName.isNotEmpty()) {
                        nameEditText.setText(fileName)
                    }

                    cursor.close()
                }
            }
        }

        // Returned from the live-wallpaper preview started by onPostExecute or onCardClicked.
        if (requestCode == PREVIEW_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                CardUtils.setCurrentWallpaperCard(
                    this, CardUtils.getPreviewWallpaperCard()
                )
                Snackbar
                    .make(container, "Wallpaper applied!", Snackbar.LENGTH_LONG)
                    .show()
            }

            // Cleared after any result, cancel included, so a stale preview card is never promoted
            // later.
            CardUtils.setPreviewWallpaperCard(null)

        }
    }

    /**
     * Opens the store app's page for the package with the flags used by showRating; when no
     * activity handles that scheme, it opens the web store page instead.
     */
    private fun installApp(packageName: String) {
        val uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            .addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Opens the custom rate dialog once at a time. Both rate controls open the store and close the
     * dialog. Every way of closing it, back and outside touch included since it is cancelable,
     * runs the dismiss listener, which sets "rate" in the "smstheme" preferences and clears the
     * guard.
     */
    fun showRateDialog(context: Context) {
        if (!rateDialogVisible) {
            rateDialogVisible = true
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_rate)

            val rate: AppCompatTextView = dialog.findViewById(R.id.rate_title)
            rate.text = getString(R.string.rate_title, getString(R.string.app_name))

            val rateButton: AppCompatImageButton = dialog.findViewById(R.id.rate)
            rateButton.setOnClickListener {
                showRating()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            val dismiss: AppCompatImageButton = dialog.findViewById(R.id.dismiss)
            dismiss.setOnClickListener {
                // The dismiss listener writes the same flag again right after this.
                val sharedPref = getSharedPreferences("smstheme", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("rate", true)
                editor.apply()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            val textDismiss: AppCompatButton = dialog.findViewById(R.id.text_dismiss)
            textDismiss.setOnClickListener(RateDialogDismissListener(dialog))

            val rateText: AppCompatButton = dialog.findViewById(R.id.text_rate)
            rateText.setOnClickListener {
                showRating()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            dialog.setOnDismissListener {
                val sharedPref = getSharedPreferences("smstheme", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("rate", true)
                editor.apply()
                rateDialogVisible = false

            }
            dialog.show()
        }
    }

    private fun showRating() {
        // Writes "rate" to the "wallpaper" preferences file, while the dialog's close paths write
        // the same key to "smstheme".
        val sharedPref = getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean("rate", true)
        editor.apply()
        val myAppLinkToMarket = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        ).addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun showVip() {

    }

    override fun onApplyButtonClicked(wallpaperCard: WallpaperCard) {
    }

    /**
     * setProgressView is called here before the id check in updateViews; for ADDED and QUEUED it
     * leaves the dialog unchanged.
     */
    override fun onAdded(download: Download) {
        setProgressView(download.status, download.progress)
        updateViews(download, 0L, 0L, null)
    }

    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
        setProgressView(download.status, download.progress)
        updateViews(download, 0L, 0L, null)
    }

    override fun onWaitingNetwork(download: Download) {

    }

    override fun onDownloadBlockUpdated(
        download: Download,
        downloadBlock: DownloadBlock,
        totalBlocks: Int
    ) {
    }

    /**
     * Paused, resumed, cancelled, removed and deleted downloads all go through the id filter;
     * every status except ADDED, QUEUED, DOWNLOADING and COMPLETED closes the dialog.
     */
    override fun onPaused(download: Download) {
        updateViews(download, 0L, 0L, null)
    }

    override fun onResumed(download: Download) {
        updateViews(download, 0L, 0L, null)
    }

    override fun onCancelled(download: Download) {
        updateViews(download, 0L, 0L, null)
    }

    override fun onRemoved(download: Download) {
        updateViews(download, 0L, 0L, null)

    }

    override fun onDeleted(download: Download) {
        updateViews(download, 0L, 0L, null)
    }

    /**
     * Type 2 records that the interstitial was shown, sets the apply counter to 2, ends the
     * loading screen and refreshes the categories. Type 3 opens the apply dialog, type 6 starts
     * download-and-apply, and any other type is ignored.
     */
    override fun onSmartAdInterstitialClose(adType: Int) {
        when (adType) {
            2 -> {
                viewModel.interstitialShown = true
                viewModel.applyAdShowCounter = 2
                hideLoading()
                categoriesAdapter.notifyDataSetChanged()
            }

            3 -> {
                viewModel.applyWallpaperDialog(this)
            }

            6 -> {
                viewModel.downloadAndApplyTheme(this)
            }
        }
    }

    /**
     * Same as the close handler, except that type 2 leaves the view model's interstitial flag and
     * counter unchanged.
     */
    override fun onSmartAdInterstitialFail(adType: Int) {
        when (adType) {
            2 -> {
                hideLoading()
                categoriesAdapter.notifyDataSetChanged()
            }

            3 -> {
                viewModel.applyWallpaperDialog(this)
            }

            6 -> {
                viewModel.downloadAndApplyTheme(this)
            }
        }
    }

    /**
     * Ignores every download except the tracked request. A matching download updates the dialog,
     * and an error also shows the retry snackbar.
     */
    private fun updateViews(
        download: Download,
        etaInMilliSeconds: Long,
        downloadedBytesPerSecond: Long,
        error: Error?
    ) {
        if (request != null && request?.id == download.id) {
            //If this download is the one that is currently being displayed
            setProgressView(download.status, download.progress)
            if (error != null) {
                //If the download has error, display the error
                showDownloadErrorSnackBar(download.error)
            }
        }
    }

    /**
     * Only the tracked download reaches this point. DOWNLOADING and COMPLETED rewrite the title.
     * Any status other than those and QUEUED and ADDED closes the dialog, so adding a status means
     * choosing one of these branches for it.
     */
    private fun setProgressView(status: Status, progress: Int) {
        // QUEUED and ADDED leave the dialog as it is
        when (status) {
            // ADDED and QUEUED are listed so that they do not fall into the closing branch.
            Status.QUEUED, Status.ADDED -> {
            }
            // COMPLETED rewrites the title too; onCompleted closes the dialog 500 ms later.
            Status.DOWNLOADING, Status.COMPLETED -> {
                if (progress == -1) {
                    //Download progress is Undetermined
                   downloadDialog?.setTitle(R.string.downloading_wallpaper)
                } else {
                    //Download progress is determined
                    val progressString = getString(R.string.downloading_wallpaper_progress, progress)
                    // A known progress, such as 42, is formatted into
                    // downloading_wallpaper_progress and written straight into the title view.
                    downloadDialog?.tvTitle?.text = progressString
                }
            }

            else -> {
                //Dismiss the alert dialog if it is displayed
                if (downloadDialog != null && downloadDialog?.isShowing == true) {
                    // The dismiss happens only if the dialog exists and is showing.
                    downloadDialog?.dismiss()
                }
            }
        }
    }

    /**
     * The snackbar stays until dismissed. Retry calls fetch.retry on the request tracked at click
     * time, which may be newer than the failed one, and the snackbar closes whether or not a
     * request exists.
     */
    internal fun showDownloadErrorSnackBar(errorCode: Error) {
        val snackBar =
            Snackbar.make(container, "Download Failed: ErrorCode: $errorCode", Snackbar.LENGTH_INDEFINITE)

        val snackBarOnRetryClickListener = View.OnClickListener {
            request?.let {
                val requestId = it.id
                fetch.retry(requestId)
            }

            snackBar.dismiss()
        }

        // Retry action on the snackbar
        snackBar.setAction(R.string.retry, snackBarOnRetryClickListener)
        snackBar.show()
    }

    /**
     * Subscribes to the "WallpaperNotification" messaging topic; the result goes to
     * SubscribeNotificationCompleteListener.
     */
    private fun subscribeNotification() {
        val fcm = FirebaseMessaging.getInstance()
        fcm.subscribeToTopic("WallpaperNotification").addOnCompleteListener(SubscribeNotificationCompleteListener)
    }
}
