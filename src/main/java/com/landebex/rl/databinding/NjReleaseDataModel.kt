/*
 * Release information read by Gson, with versionCode taken from the JSON key "version", and passed
 * between components as a Parcelable. writeToParcel and createFromParcel must keep the same field
 * order: version, date, string count, strings, importance name.
 */
package com.landebex.rl.databinding

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.landebex.rl.misc.NJReleaseManager

data class NjReleaseDataModel(
    @SerializedName("version") val versionCode: Int,
    val date: String,
    val description: ArrayList<String>,
    val importance: NJReleaseManager.Importance
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(versionCode)
            writeString(date)
            // The count goes first so the reader knows how many strings follow. For example,
            // ["a","b"] is written as 2, "a", "b".
            writeInt(description.size)
            description.forEach {
                writeString(it)
            }
            // The enum travels by name. valueOf throws for a name that Importance does not
            // declare.
            writeString(importance.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NjReleaseDataModel> {
        override fun createFromParcel(parcel: Parcel): NjReleaseDataModel {
            val versionCode = parcel.readInt()
            val date = parcel.readString() as String
            val size = parcel.readInt()
            val description = arrayListOf<String>().apply {
                repeat(size) {
                    add(parcel.readString() as String)
                }
            }
            val importance = NJReleaseManager.Importance.valueOf(parcel.readString() as String)
            return NjReleaseDataModel(versionCode, date, description, importance)
        }

        override fun newArray(size: Int): Array<NjReleaseDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
