/*
 * Activity extensions that build dialogs through AlertDialogHelper and check runtime permissions,
 * either requesting a permission or sending the user to the app's settings page. The settings
 * screen's result comes back through startActivityForResult with the caller's request code.
 */
package com.landebex.rl.extensions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.landebex.rl.R
import com.landebex.rl.misc.PermissionUtils

fun Activity.alert(title: Int, message: Int, func: AlertDialogHelper.() -> Unit): AlertDialog {
    val helper = AlertDialogHelper(this, title, message)
    // The func block configures the helper, such as its buttons and cancelable flag, before
    // create, so those settings apply to the returned dialog.
    helper.func()
    return helper.create()
}

// Dialog that sends the user to the app's system settings page when the permission can no longer be requested
fun Activity.permissionDialogForNeverAskAgain(title: Int, message: Int, requestCodeForActivityResult: Int, cancelBlock: (() -> Unit)? = null) : AlertDialog{
    val helper = AlertDialogHelper(this, title, message)
    // The dialog cannot be cancelled, so the user must choose Settings or Cancel.
    helper.cancelable = false

    helper.positiveButton(R.string.open_settings){
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package",packageName,null)
        }
        startActivityForResult(intent,requestCodeForActivityResult)
    }
    helper.negativeButton(R.string.cancel){
        cancelBlock?.invoke()
    }


    return helper.create()
}


fun Activity.permissionCheck(permission: String, titleInDialog: Int, messageInDialog: Int, requestCodeForPermission:Int, requestCodeForActivityResult: Int, cancelBlock: (() -> Unit)? =null): Boolean {
    val isGranted = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    if(!isGranted){
        // Below API level M this condition is false, so the code always goes to
        // requestPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.neverAskAgainSelected(this, permission)){
            permissionDialogForNeverAskAgain(titleInDialog,messageInDialog,requestCodeForActivityResult,cancelBlock).show()
        }else{
            ActivityCompat.requestPermissions(this, arrayOf(permission),requestCodeForPermission)
        }
        // Returns false whenever the permission is missing, including after showing the dialog or
        // sending the request, so the caller must act on the grant result later.
        return false
    }else return true
}
