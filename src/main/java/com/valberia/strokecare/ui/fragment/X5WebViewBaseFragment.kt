/*
 * Builds an X5 WebView inside the container that a subclass returns from setWebViewContainer,
 * configures it, and wires page, permission, file-chooser and fullscreen-video callbacks. Page
 * starts and finishes show and hide a wait dialog and copy the page title to the host activity. A
 * file-chooser request parks the WebView's callback in uploadMessage or uploadMessageAboveL until
 * the gallery picker answers it. Fullscreen video swaps the WebView out of its parent for the
 * video view and back, changing window flags, orientation and the title bar. setWebSettings must
 * run before loadUrl has any effect, and onDestroy tears the view down and sets it back to null.
 */
package com.valberia.strokecare.ui.fragment

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanvibex.kotlin.baselibs.base.BaseMvpFragment
import com.lanvibex.kotlin.baselibs.base.BaseMvpTitleActivity
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.luck.picture.lib.entity.LocalMedia
import com.valberia.strokecare.R
import com.valberia.strokecare.event.WebReload
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.presenter.TestPresenter
import com.valberia.strokecare.ui.activity.ZzHomeActivity
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.ImageSelectorUtil
import com.valberia.strokecare.utils.JavascriptInterface
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The host that serves the app's own web pages. */
private const val APP_WEB_HOST = "client.webapp.example"

/**
 * WebView 基类
 */
abstract class X5WebViewBaseFragment : BaseMvpFragment<TestContract.View, TestContract.Presenter>(), TestContract.View {
    override fun createPresenter(): TestContract.Presenter = TestPresenter()

    /**
     * Created in setWebSettings and set to null in onDestroy; code outside the WebView callbacks
     * checks it for null, while the callbacks assume it exists.
     */
    var mWebView: WebView? = null
    /**
     * Bridge exposed to page scripts under the name "AndroidApp"; created at the end of
     * setWebSettings and passed the fragment's onStop.
     */
    var js: JavascriptInterface? = null
    /**
     * Returning true opts into the event bus; onWebReload is the subscriber method in this class.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    open fun getWebView(): WebView? {
        return mWebView
    }

    /**
     * Does nothing here, so loading starts only through explicit setWebSettings and loadUrl calls.
     */
    override fun lazyLoad() {
    }

    /**
     * The view is created before the container is checked, so a null container leaves mWebView
     * created but unattached, with default settings, no clients and no JavaScript bridge.
     */
    open fun setWebSettings() {
        if (mWebView == null) {
            mWebView = WebView(activity)
        }
        // setWebViewContainer is called twice, so it should return the same ViewGroup both times.
        if (setWebViewContainer() == null) {
            return
        }
        setWebViewContainer()?.addView(mWebView)
        // Kept in the protected mWebSettings so subclasses can adjust settings after this method.
        mWebSettings = mWebView!!.settings
        mWebSettings?.run {
            //支持双击缩放
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            setAppCacheEnabled(true)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            setDomStorageEnabled(true)
            setDefaultTextEncodingName("utf-8")
            setBlockNetworkImage(false)
            setLoadsImagesAutomatically(true)
            setJavaScriptEnabled(true)
            supportMultipleWindows()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 始终允许混合内容
                setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            }
        }

        mWebView!!.isDrawingCacheEnabled = true

        mWebView!!.isVerticalScrollBarEnabled = false
        mWebView!!.isHorizontalScrollBarEnabled = false
        val bundle = Bundle()
        //false时打开视频是否以全屏方式播放，true则表示一直使用原生播放器，这时无论播放视频时有什么操作都不会删除之前的视频播放view
        bundle.putBoolean("standardFullScreen", false)
        //true表示支持全屏的同时支持小窗口播放
        bundle.putBoolean("supportLiteWnd", true)
        //横竖屏
        bundle.putInt("DefaultVideoScreen", 1)
        // x5WebViewExtension can be null, in which case the video parameters are skipped without
        // error.
        mWebView!!.x5WebViewExtension?.invokeMiscMethod("setVideoParams", bundle)
        mWebView!!.webViewClient = object : WebViewClient() {
            // Every SSL error cancels the load, so a page whose certificate is rejected is not
            // shown.
            override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
                LogUtils.d("X5WebViewBaseFragment:onReceivedSslError=")
                if (handler != null) {
                    handler.cancel()
                }
            }

            // Each page start shows the wait dialog; onPageFinished hides it again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.d("X5WebViewBaseFragment:onPageStarted=$url")
                this@X5WebViewBaseFragment.showLoading()
            }

            // Returning false from both overloads lets the WebView load every link itself, so
            // navigation stays inside this view.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Hides the dialog and pushes the document title to the host activity through
            // setActivityTitle.
            override fun onPageFinished(view: WebView, url: String) {
                LogUtils.d("X5WebViewBaseFragment:onPageFinished=$url")
                this@X5WebViewBaseFragment.hideLoading()
                setActivityTitle(view)
                super.onPageFinished(view, url)
            }
        }
        mWebView!!.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequestCanceled(permissionRequest: PermissionRequest?) {
                ToastUtils.showLong("请设置权限")
                super.onPermissionRequestCanceled(permissionRequest)
            }

            // Camera and microphone go only to the app's own pages; any other origin is refused.
            override fun onPermissionRequest(permissionRequest: PermissionRequest?) {
                if (permissionRequest?.origin?.host == APP_WEB_HOST) {
                    permissionRequest.grant(permissionRequest.resources)
                } else {
                    permissionRequest?.deny()
                }
            }

            // All three openFileChooser variants store the single-Uri callback and open the
            // gallery; the answer arrives later in openImageChooserActivity's listener, and
            // acceptType and capture are ignored.
            fun openFileChooser(valueCallback: ValueCallback<Uri?>) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri?>, acceptType: String?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri?>, acceptType: String?, capture: String?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            // Stores the array callback and returns true because this fragment will answer it;
            // fileChooserParams is ignored, so the gallery opens whatever the page asks to accept.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<out Uri?>?>?, fileChooserParams: FileChooserParams?): Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            // Shows an empty, full-size FrameLayout while video loads; falls back to the default
            // view when the fragment is detached.
            override fun getVideoLoadingProgressView(): View {
                if (activity == null) {
                    return super.getVideoLoadingProgressView()
                }
                val frameLayout = FrameLayout(requireActivity())
                frameLayout.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            // Holds the fullscreen video view between show and hide; non-null means fullscreen is
            // active.
            private var myView: View? = null

            //全屏时被调用
            override fun onShowCustomView(view: View?, customViewCallback: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, customViewCallback)
                // The WebView is removed and the video view is added to the same parent, so the
                // video takes the WebView's place.
                val group = mWebView!!.parent as ViewGroup
                group.removeView(mWebView)
                if (view != null) {
                    view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.Black))
                }
                group.addView(view)
                myView = view
                setFullScreen()
            }

            //退出全屏时被调用
            override fun onHideCustomView() {
                super.onHideCustomView()
                // The guard makes a hide without a prior show a no-op; otherwise the WebView goes
                // back into the parent that held the video view.
                if (myView != null) {
                    val group = myView!!.parent as ViewGroup
                    group.removeView(myView)
                    group.addView(mWebView)
                    myView = null
                    quitFullScreen()
                }
            }

            // Forwards to the open progressChanged hook, which does nothing unless a subclass
            // overrides it.
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                this@X5WebViewBaseFragment.progressChanged(webView, newProgress)
            }
        }
        // The cast needs the fragment to be attached when setWebSettings runs, because a null
        // activity fails here.
        js = JavascriptInterface(activity as Activity)
        mWebView!!.addJavascriptInterface(js, "AndroidApp")
    }


    protected var mWebSettings: WebSettings? = null
    /**
     * Subclasses return the ViewGroup that hosts the WebView; returning null stops setWebSettings
     * early.
     */
    protected abstract fun setWebViewContainer(): ViewGroup?
    open fun progressChanged(webView: WebView?, newProgress: Int){

    }

    /**
     * The title is copied only when the host is a BaseMvpTitleActivity other than ZzHomeActivity;
     * a page without a title sets an empty string.
     */
    private fun setActivityTitle(view: WebView) {
        if (activity != null) {
            if (activity !is ZzHomeActivity) {
                if(activity is BaseMvpTitleActivity<*, *>){
                    activity?.let {
                        (it as BaseMvpTitleActivity<*, *>).setBaseTitle(view.title ?: "")
                    }
                }
            }
        }
    }

    /**
     * Does nothing while mWebView is null, but still logs the URL.
     */
    open fun loadUrl(url: String?) {
        mWebView?.loadUrl(url)
        LogUtils.d("X5WebViewBaseFragment:url=$url")
    }

    /**
     * 生命周期
     */
    override fun onResume() {
        // Forwards fragment resume and pause to the WebView.
        super.onResume()
        if (mWebView != null) {
            mWebView!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWebView != null) {
            mWebView!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        js?.apply {
            onStop()
        }
    }

    /**
     * Stops and pauses the view, clears the cache (true includes disk files), history and child
     * views, then detaches and destroys it; nulling the field afterwards makes later loadUrl and
     * lifecycle calls skip it.
     */
    override fun onDestroy() {
        if (mWebView != null) {
            mWebView!!.stopLoading()
            mWebView!!.onPause()

            mWebView!!.clearCache(true)
            mWebView!!.clearHistory()
            mWebView!!.removeAllViews()
            mWebView!!.destroyDrawingCache()

            // On Lollipop and above, the view is detached from its parent before destroy; on older
            // versions it is destroyed first and then detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mWebView!!.parent != null) {
                    (mWebView!!.parent as ViewGroup).removeView(mWebView)
                }
                mWebView!!.removeAllViews()
                mWebView!!.destroy()
            } else {
                mWebView!!.removeAllViews()
                mWebView!!.destroy()
                (mWebView!!.parent as ViewGroup).removeView(mWebView)
            }
            mWebView = null
        }
        super.onDestroy()
    }

    /**
     * Built on first use; if activity is null at that moment, the lazy value stays null, so
     * showLoading and hideLoading then do nothing.
     */
    private val mDialog by lazy {
        activity?.let {
            DialogUtil.getWaitDialog(it, "正在加载")
        }
    }

    override fun showLoading() {
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    override fun hideLoading() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    /**
     * Runs a javascript: URL that writes UserCache.token into the current page's localStorage
     * under "token", so it only affects a page that is already loaded.
     */
    fun loadToken(view: WebView) {
        val loadUrl = "javascript:" + "localStorage.setItem(\"token\",\"" + UserCache.token + "\")"
        view.loadUrl(loadUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebReload(event: WebReload) {
        if (event.event.isNullOrEmpty()) {
            return
        }
        mWebView?.let {
            if (it.url?.contains(event.event) == true) {
                it.reload()
            }
        }
    }

    /**
     * Holds the page's pending chooser callback until the gallery answers; it is cleared after the
     * answer so the WebView is not answered twice.
     */
    private var uploadMessage: ValueCallback<Uri?>? = null
    private var uploadMessageAboveL: ValueCallback<Array<out Uri?>?>? = null
    /**
     * The array callback takes priority over the single one, and only the first picked item's
     * compressPath is sent, so picking two images returns one Uri; a non-empty result with no
     * pending callback does nothing.
     */
    open fun openImageChooserActivity() {
        ImageSelectorUtil.getInstance().userCardOpenGallery(activity, object : ImageSelectorUtil.CallbackListener {
            override fun onGalleryResult(result: ArrayList<LocalMedia?>?) {
                var emptyResult = false
                if (result != null && result.size > 0) {
                    if (uploadMessage != null || uploadMessageAboveL != null) {
                        if (uploadMessageAboveL != null) {
                            if (uploadMessageAboveL == null) return
                            val localMedia0 = result[0]
                            val cropPath = localMedia0!!.compressPath
                            val results = arrayOf(Uri.fromFile(File(cropPath)))
                            uploadMessageAboveL!!.onReceiveValue(results)
                            uploadMessageAboveL = null
                        } else if (uploadMessage != null) {
                            val localMedia0 = result[0]
                            uploadMessage!!.onReceiveValue(Uri.fromFile(File(localMedia0!!.compressPath)))
                            uploadMessage = null
                        }
                    }
                } else {
                    emptyResult = true
                }
                // A null or empty result answers every pending callback with null, reporting that
                // nothing was chosen.
                if (emptyResult) {
                    if (uploadMessageAboveL != null) uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessageAboveL = null
                    if (uploadMessage != null) uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
            }

            // Camera results are ignored, so a callback pending from a camera pick stays set.
            override fun onCameraResult(result: ArrayList<LocalMedia?>?) {
            }
        })
    }

    //全屏
    private fun setFullScreen() {
        //隐藏状态栏
        if (activity != null && activity!!.window != null) {
            // Sets FLAG_FULLSCREEN for both the value and the mask, so only that bit changes.
            activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        //设置当前Activity为横屏
        if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The orientation is written only when it differs from landscape.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (activity is BaseMvpTitleActivity<*, *>) {
            activity?.run {
                (this as BaseMvpTitleActivity<*, *>).showTitle(false)
            }
        }
    }

    //退出全屏
    private fun quitFullScreen() {
        if (activity != null) {
            //声明当前屏幕状态的参数并获取
            val params = requireActivity().window.attributes
            // Clears only the FLAG_FULLSCREEN bit by ANDing with its inverse: flags 0x0480 become
            // 0x0080, so other window flags survive.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            requireActivity().window.attributes = params
            // Also clears FLAG_LAYOUT_NO_LIMITS, which setFullScreen does not set here.
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            //设置当前Activity为竖屏
            if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Shows the title bar again, undoing showTitle(false) from setFullScreen.
            if (activity is BaseMvpTitleActivity<*, *>) {
                activity?.run {
                    (this as BaseMvpTitleActivity<*, *>).showTitle(true)
                }
            }
        }
    }
}
