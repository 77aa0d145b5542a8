/*
 * AlertDialog.Builder overloads that tie a button to a Subject. Each click emits Unit, so
 * observers react to the choice without writing a click listener. The dialog and button-index
 * arguments are ignored.
 */
package com.dortanix.wallpaper.util.extensions

import androidx.appcompat.app.AlertDialog

import io.reactivex.subjects.Subject

inline fun AlertDialog.Builder.setPositiveButton(textId: Int, subject: Subject<Unit>): AlertDialog.Builder =
        setPositiveButton(textId) { _, _ -> subject.onNext(Unit) }

inline fun AlertDialog.Builder.setNegativeButton(textId: Int, subject: Subject<Unit>): AlertDialog.Builder =
        setNegativeButton(textId) { _, _ -> subject.onNext(Unit) }

inline fun AlertDialog.Builder.setNeutralButton(textId: Int, subject: Subject<Unit>): AlertDialog.Builder =
        setNeutralButton(textId) { _, _ -> subject.onNext(Unit) }
