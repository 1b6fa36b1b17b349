package app.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.ApiClientFactory
import app.databinding.FragmentSimpleWebViewBinding
import app.presenter.SplashRepository
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.ralvitor.sandiegoairport.R

class SimpleWebViewFragment : BaseFragment<FragmentSimpleWebViewBinding, SplashViewModel, SplashRepository>() {
    override fun createRepository(): SplashRepository {
        val api = ApiClientFactory.createApi()
        return SplashRepository(api)
    }

    override fun initViews() {}
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSimpleWebViewBinding {
        val view = inflater.inflate(R.layout.fragment_simple_web_view, container, false)
        // id always holds the view being looked up, so a failed lookup puts the right resource
        // name in the exception below.
        var id = R.id.img_timeout
        val imgTimeout = ViewBindings.findChildViewById<ImageView>(view, id)
        if (imgTimeout != null) {
            id = R.id.simple_webview
            val simpleWebview = ViewBindings.findChildViewById<AMSSimpleWebView>(view, id)
            if (simpleWebview != null) {
                // The cast assumes the layout root is a FrameLayout.
                return FragmentSimpleWebViewBinding(view as FrameLayout, imgTimeout, simpleWebview)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    lateinit var simpleWebView: AMSSimpleWebView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val bundle = arguments

            simpleWebView = binding.simpleWebview
            simpleWebView.titleHeading = "Terms & Conditions"


            try {
                // Without arguments the !! throws, the inner catch prints it, and no page loads.
                val url = bundle!!.getString("url")

                var finalUrl = url
                if (!URLUtil.isNetworkUrl(url)) {
                    finalUrl = "http://$url"
                }
                // Check network connectivity
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                val isConnected = activeNetwork != null
                // Only Wi-Fi or cellular transport counts; a network with other transports, or no
                // network at all, falls through to the timeout image.
                val hasConnection = networkCapabilities != null && (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                ))
                if (isConnected and hasConnection) {
                    // An empty address loads nothing and shows no timeout image either.
                    if (finalUrl!!.isNotEmpty()) {
                        simpleWebView.currentUrl = finalUrl
                        simpleWebView.loaderView!!.visibility = View.VISIBLE
                        simpleWebView.webView!!.loadUrl(finalUrl)
                    }
                } else {
                    binding.imgTimeout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
