/*
 * Wraps an AlertDialog.Builder so callers can set the title, message, buttons and cancelability
 * before building one dialog. Each button callback runs only for its own button and then dismisses
 * the dialog.
 */
package com.landebex.rl.extensions

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

class AlertDialogHelper(context: Context, title: Int, message: Int) {

    private val builder = AlertDialog.Builder(context)
    private var dialog : AlertDialog? = null

    var cancelable = true

    init {
        builder.setTitle(title)
        builder.setMessage(message)
    }

    fun create(): AlertDialog{
        // cancelable is read only here, so it must be set before create is called.
        dialog = builder.setCancelable(cancelable).create()

        return dialog!!
    }

    fun positiveButton(title: Int, func: (() -> Unit)?) = builder.setPositiveButton(title) { dialogInterface: DialogInterface, i: Int ->
        when(i){
            // func is optional; when it is null, the dialog is still dismissed.
            DialogInterface.BUTTON_POSITIVE-> func?.invoke()
        }
        dialogInterface.dismiss()
    }

    fun negativeButton(title: Int, func: (() -> Unit)?) = builder.setNegativeButton(title) { dialogInterface: DialogInterface, i: Int ->
        when(i){
            DialogInterface.BUTTON_NEGATIVE-> func?.invoke()
        }
        dialogInterface.dismiss()
    }
}
