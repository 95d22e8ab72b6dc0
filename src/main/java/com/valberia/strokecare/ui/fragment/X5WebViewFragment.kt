package com.valberia.strokecare.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebView
import com.valberia.strokecare.R

/**
 * A web page in a fragment. The URL comes from the arguments (key "URL"); a fragment built with
 * the no-arg constructor has none and loads nothing.
 */
class X5WebViewFragment : X5WebViewBaseFragment() {

    companion object Instance {
        private const val URL = "URL"

        fun newInstance(url: String): X5WebViewFragment {
            val fragment = X5WebViewFragment()
            val bundle = Bundle()
            bundle.putString(URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_x5webview
    }

    /**
     * Null until the fragment has its view.
     */
    override fun setWebViewContainer(): ViewGroup? {
        return view?.findViewById<FrameLayout>(R.id.webview_container)
    }

    override fun initView(view: View) {
        super.initView(view)
        setWebSettings()
        val url = arguments?.getString(URL)
        if (!url.isNullOrEmpty()) {
            loadUrl(url)
        }
    }

    /**
     * Hands the page the login token once it has loaded.
     */
    override fun progressChanged(webView: WebView?, newProgress: Int) {
        if (newProgress == 100 && webView != null) {
            loadToken(webView)
        }
    }

    /**
     * The loaded page's title, or null before the web view exists.
     */
    fun getWebViewTitle(): String? = mWebView?.title
}
