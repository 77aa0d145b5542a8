/*
 * Sets up app-wide services when the process starts. Koin gets one module: the ad helper, the Room
 * database and the repository are singletons built on first request, and the repository pulls in
 * the database. A fresh view model, which pulls in the repository, is made for each injection.
 * After that, the download library's default configuration, the image loader, Fresco and Firebase
 * are initialised in turn.
 */
package com.dortanix.wallpaper

import androidx.room.Room
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.api.WallpapersRepositoryImpl
import com.dortanix.wallpaper.core.CardUtils
import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.ui.WallpapersManagerViewModel
import com.dortanix.wallpaper.util.AdmobHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.firebase.FirebaseApp
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The app's start: the object graph (Koin), the downloader, the two image loaders and Firebase.
 */
class WallpaperApplication : CardUtils() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            // Registers the application so that androidContext() inside the definitions below
            // returns it.
            androidContext(this@WallpaperApplication)
            modules(module {
                single { AdmobHelper(androidContext()) }
                // The adapters query and insert on the main thread.
                single {
                    Room.databaseBuilder(androidContext(), ThemeManagerDatabase::class.java, "theme_manager.db")
                        .allowMainThreadQueries()
                        .build()
                }
                // get() resolves the database singleton above; the base URL is read from the app's
                // string resources when the repository is first created.
                single<WallpapersRepository> { WallpapersRepositoryImpl(get(), getString(R.string.api_base_url)) }
                // factory, unlike single, builds a new view model every time one is injected.
                factory { WallpapersManagerViewModel(get()) }
            })
        }
        // Sets the configuration used whenever the default Fetch instance is requested.
        Fetch.setDefaultInstanceConfiguration(FetchConfiguration.Builder(this).build())
        ImageLoader.getInstance().init(ImageLoaderConfiguration.Builder(this).build())
        // Java memory and the platform's decoders, so Fresco needs no native code.
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build(),
            null,
            false
        )
        FirebaseApp.initializeApp(this)
    }
}
