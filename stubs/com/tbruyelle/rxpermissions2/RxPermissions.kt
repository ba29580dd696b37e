// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves.
// n() asks the activity for the permissions through the system's request and emits, in order,
// whether each is granted, then completes.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

class RxPermissions(private val activity: FragmentActivity) {

    fun n(vararg permissions: String): Observable<Boolean> {
        val results = ReplaySubject.create<Boolean>()
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            for (permission in permissions) {
                results.onNext(granted[permission]
                    ?: (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED))
            }
            results.onComplete()
        }.launch(arrayOf(*permissions))
        return results
    }
}
