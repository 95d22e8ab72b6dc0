/*
 * Robolectric test of MapSelectDialog, which is built from a JSON point with latitude, longitude
 * and address. Each button must close the dialog. The map buttons start a route intent aimed at
 * the map app's package, or show a toast when that app is not installed. The order inside the test
 * matters: the missing-app case runs first, and the packages are then registered with the shadow
 * package manager for the rest of the test. Cancel must start nothing and show no toast.
 */
package com.valberia.strokecare.web

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.ui.dialog.MapSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapSelectDialogTest {
    @Before
    fun setUp() = TestSupport.clearCaches()

    /**
     * The helper builds, shows and taps the dialog, and fails unless that tap dismissed it.
     */
    private fun tap(activity: Activity, button: Int): MapSelectDialog {
        val dialog = MapSelectDialog(activity)
            .builderDialog("""{"latitude":28.19,"longitude":112.97,"address":"湘雅医院3#楼"}""")
        dialog.show()
        dialog.findViewById<View>(button).performClick()
        assertFalse(dialog.isShowing)
        return dialog
    }

    @Test
    fun mapButtonsStartTheRouteOrSayTheAppIsMissing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val started = shadowOf(activity)

        // No package is installed yet, so the map button must start nothing and only report that
        // the app is missing.
        tap(activity, R.id.dailog_baidu)
        assertNull(started.nextStartedActivity)
        assertEquals("您尚未安装百度地图", TestSupport.utilToastText())

        // Registering both packages makes them count as installed for every later tap in this
        // test.
        listOf("com.baidu.BaiduMap", "com.autonavi.minimap").forEach { name ->
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        // The started intent is consumed here; it must target the map app's package, and the !!
        // fails if it carries no URI.
        fun route(button: Int, pkg: String): Uri {
            tap(activity, button)
            val intent = started.nextStartedActivity
            assertEquals(pkg, intent.`package`)
            return intent.data!!
        }
        val baidu = route(R.id.dailog_baidu, "com.baidu.BaiduMap")
        // The latitude 28.19 and longitude 112.97 from the JSON come out as "latlng:28.19,112.97",
        // followed by "|name:" and the address.
        assertEquals("latlng:28.19,112.97|name:湘雅医院3#楼", baidu.getQueryParameter("destination"))
        assertEquals("gcj02", baidu.getQueryParameter("coord_type"))
        val gaode = route(R.id.dailog_gaode, "com.autonavi.minimap")
        assertEquals("湘雅医院3#楼", gaode.getQueryParameter("dname"))
        // The parameter t is pinned to "0".
        assertEquals("0", gaode.getQueryParameter("t"))

        // Counting toasts before the cancel tap proves that cancel shows none.
        val toasts = ShadowToast.shownToastCount()
        tap(activity, R.id.dailog_cancle)
        assertNull(started.nextStartedActivity)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
