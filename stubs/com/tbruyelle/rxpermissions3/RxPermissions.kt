// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, com.github.tbruyelle:rxpermissions),
// which the package registries this build uses do not serve. It is NOT the real library. The real
// one asks the user through a headless fragment and emits the answer; this one shows no system
// prompt and emits at once whether every permission is already granted
// (ContextCompat.checkSelfPermission), then completes. In Robolectric,
// ShadowApplication.grantPermissions sets what it sees.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * One value: true only when every permission in permissions is granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        return Observable.fromCallable {
            permissions.all { isGranted(it) }
        }
    }

    private fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }
}
