/*
 * Handles storage for downloaded wallpapers. getSaveDir picks the app's external files folder, or
 * internal storage when there is none. unzip writes an archive's entries under a target folder and
 * only then reports to the listener. deleteRecursive removes a file or a whole folder tree.
 */
package com.dortanix.wallpaper.util.download

import android.content.Context
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Where downloaded wallpapers are kept, and how their archives are unpacked and removed.
 */
object StoreManager {

    interface UnzipListener {
        fun unzipComplete(name: String)
        fun unzipFailed()
    }

    fun getSaveDir(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /**
     * Unpacks zipFile into targetDir, then reports each folder at the top of the archive once.
     */
    fun unzip(zipFile: File, targetDir: File, context: Context, listener: UnzipListener) {
        // Keeps the first-seen order and drops repeats: entries a/1.mp4, a/2.png and b/x report a,
        // then b.
        val folders = LinkedHashSet<String>()
        try {
            ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val file = File(targetDir, entry.name)
                    // Each entry must resolve strictly inside targetDir; ../x throws, and the
                    // handler below reports failure, while entries already written stay on disk.
                    if (!file.canonicalPath.startsWith(targetDir.canonicalPath + File.separator))
                        throw SecurityException("Entry outside the target folder: ${entry.name}")
                    // Entries at the top level, with no '/', are never reported as folders.
                    if (entry.name.contains('/')) folders.add(entry.name.substringBefore('/'))
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        // copyTo reads only up to the end of the current entry.
                        file.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.unzipFailed()
            return
        }
        // Reached only when the whole archive was written, so unzipComplete and unzipFailed never
        // both fire for one call.
        folders.forEach { listener.unzipComplete(it) }
    }

    fun deleteRecursive(fileOrDirectory: File) {
        // listFiles is null for a plain file, so only the delete runs; children go first, and
        // failed deletes are ignored.
        fileOrDirectory.listFiles()?.forEach { deleteRecursive(it) }
        fileOrDirectory.delete()
    }
}
