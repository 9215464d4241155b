/*
 * Keeps one pending release description as JSON in shared preferences, decides when to prompt the
 * user about it, and downloads and launches the package installer. updateNjReleaseInfo stores the
 * JSON. checkNjReleasePrompt reads it back and returns the model only when the next-prompt time
 * has passed, then pushes that time forward. download enqueues the file with DownloadManager and
 * registers a completion receiver. The object-wide downloadId lets only the most recent download
 * reach the installer.
 */
package com.landebex.rl.misc

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.landebex.rl.R
import com.landebex.rl.databinding.NjReleaseDataModel
import java.io.File
import java.util.Calendar

object NJReleaseManager {
    private const val KEY_UPDATE_STORED = "UPDATE_STORED_KEY"
    private const val KEY_NEXT_PROMPT_SHOWN_TIME = "NEXT_PROMPT_SHOWN_TIME"
    private const val FILE_NAME: String = "888SportNj.apk"
    private const val MIME_TYPE: String = "application/vnd.android.package-archive"
    private const val PROVIDER_PATH = ".fileprovider"
    private const val DOWNLOAD_LINK: String = "https://downloads.example/app.apk"
    private var downloadId = -1L

    fun updateNjReleaseInfo(data: String?) {
        val newModel = getModel(data)
        if (newModel != null) {
            // The previously stored release, or null when nothing is stored yet.
            val oldModel = getModel(SharedPrefManager[KEY_UPDATE_STORED, ""])

            // A pending critical release is not replaced by an optional one
            if (oldModel != null && oldModel.importance == Importance.Critical && newModel.importance == Importance.Optional) {
                return
            }
            // The raw input string is stored as given, not re-serialized from the parsed model.
            SharedPrefManager[KEY_UPDATE_STORED] = data
            
            if (oldModel != null) {
                if (oldModel.importance == Importance.Optional && newModel.importance == Importance.Critical) {
                    // Moving from optional to critical clears the next-prompt time, so the default
                    // of 0 lets the very next check show the prompt.
                    SharedPrefManager.remove(KEY_NEXT_PROMPT_SHOWN_TIME)
                }
            }
        }
    }

    private fun getModel(json: String?): NjReleaseDataModel? {
        if (json == null || json.isEmpty())
            return null
        // Malformed JSON throws JsonSyntaxException; updateNjReleaseInfo lets it propagate, while
        // checkNjReleasePrompt catches it.
        return GsonBuilder().create().fromJson(json, NjReleaseDataModel::class.java)
    }

    fun hasNjReleaseJsonData(): Boolean {
        return SharedPrefManager[KEY_UPDATE_STORED, ""].length > 0
    }

    fun checkNjReleasePrompt(): NjReleaseDataModel? {
        var njReleaseDataModel: NjReleaseDataModel? = null
        try {
            // If parsing throws, the variable stays null and null is returned.
            njReleaseDataModel = getModel(SharedPrefManager[KEY_UPDATE_STORED, ""])
            if (njReleaseDataModel != null) {

                if (hasLatestVersion(njReleaseDataModel)) {
                    // Clearing the stored JSON here makes shouldShowReleasePrompt return false
                    // below, so a release with versionCode 19 or lower yields null and is
                    // forgotten.
                    SharedPrefManager.remove(KEY_UPDATE_STORED)
                    SharedPrefManager.remove(KEY_NEXT_PROMPT_SHOWN_TIME)
                }

                if (!shouldShowReleasePrompt())
                    njReleaseDataModel = null
                else
                    setNextPromptDate(njReleaseDataModel.importance)
            }
        } catch (e: JsonSyntaxException) {
            // Only parsing errors are caught here.
            print("Error in parsing: " + e.localizedMessage)
        }
        return njReleaseDataModel
    }

    private fun setNextPromptDate(importance: Importance) {
        val calendar = Calendar.getInstance()
        // For example, a critical release checked now is next shown after one day, and an optional
        // one after seven.
        calendar.add(Calendar.DATE, if (importance == Importance.Critical) 1 else 7)
        SharedPrefManager[KEY_NEXT_PROMPT_SHOWN_TIME] = calendar.timeInMillis
    }

    private fun shouldShowReleasePrompt(): Boolean {
        // A default of 0 means no prompt has been scheduled, so the time check passes at once.
        val nextPromptTime = SharedPrefManager[KEY_NEXT_PROMPT_SHOWN_TIME, 0L]
        val updateStored = SharedPrefManager[KEY_UPDATE_STORED, ""]
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis > nextPromptTime && updateStored.length > 0

    }

    private fun hasLatestVersion(dataModel: NjReleaseDataModel): Boolean {
        return dataModel.versionCode <= 19
    }

    fun download(context: Context) {
        val destination = "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/$FILE_NAME"
        val uri = Uri.parse("file://$destination")
        val file = File(destination)
        // Removes an earlier copy so the installer, which opens this same path, cannot pick up a
        // stale file.
        if (file.exists())
            file.delete()
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(DOWNLOAD_LINK)
        val request = DownloadManager.Request(downloadUri)
        request.setMimeType(MIME_TYPE)
        request.setTitle(context.getString(R.string.dialog_nj_download_title))
        request.setDescription(context.getString(R.string.dialog_nj_download_desc))
        request.setDestinationUri(uri)
        // The id is kept object-wide so a receiver from an earlier call can tell it has been
        // superseded.
        downloadId = downloadManager.enqueue(request)
        showInstallOption(context.applicationContext, destination, uri, downloadId)
        Toast.makeText(context, context.getString(R.string.dialog_nj_download_desc), Toast.LENGTH_LONG).show()
    }


    /**
     * Registered on the application's context, so that it outlives the activity. It waits for its own
     * download to end, and installs it only if it finished and no later download replaced it.
     */
    private fun showInstallOption(context: Context, destination: String, uri: Uri, id: Long) {
        val onCompleteReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // Broadcasts for other downloads are ignored, and the receiver stays registered
                // for its own.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                // Unregistered on its own completion whatever the outcome, so each receiver runs
                // at most once.
                ctx.unregisterReceiver(this)
                val status = (ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
                    .query(DownloadManager.Query().setFilterById(id))
                    .use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else 0 }
                if (id != downloadId || status != DownloadManager.STATUS_SUCCESSFUL) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val fileUri = FileProvider.getUriForFile(ctx,
                            "com.nj888sport.rl$PROVIDER_PATH",
                            File(destination))
                    val install = Intent(Intent.ACTION_VIEW)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Needed because the activity is started from a non-activity context.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    install.data = fileUri
                    ctx.startActivity(install)
                } else {
                    val install = Intent(Intent.ACTION_VIEW)
                    install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    install.setDataAndType(uri, MIME_TYPE)
                    ctx.startActivity(install)
                }
            }
        }

        context.registerReceiver(onCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Sets the prompt interval, and keeps a stored critical release from being replaced by an
     * optional one.
     */
    enum class Importance {
        Critical,
        Optional
    }
}
