/*
 * Shows an HTML snippet, passed in the arguments under "DataUrl", in a WebView with JavaScript
 * enabled while the bottom navigation is hidden. onCreate registers a back callback that shows the
 * bottom navigation again and removes the fragment through HomeActivity, or pops the back stack in
 * other activities; the Compose close button reaches the same callback through the dispatcher.
 * onViewCreated strips fixed 20px border radii from the HTML, then picks one of two WebViews:
 * content containing "iframe" goes to videoView2 in a 16:9 container with the scroll view hidden,
 * other content to videoView inside the scroll view. A WebChromeClient moves fullscreen video into
 * the window's decor view in landscape and back out in portrait.
 */
package app.fragments

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.ApiClientFactory
import app.presenter.SplashRepository
import app.util.AppLog
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.databinding.FragmentFullViewBinding
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

class FullViewFragment : BaseFragment<FragmentFullViewBinding, SplashViewModel, SplashRepository>() {

    /**
     * Filled from the "DataUrl" argument and then loaded as HTML; it must be non-null by the first
     * contains check, which uses !! outside any try.
     */
    var htmlContent: String? = null
    /**
     * Starts as binding.videoView and is switched to videoView2 for iframe content; every setting,
     * client and load below goes to whichever one was chosen.
     */
    lateinit var videoView: WebView

    override fun createRepository(): SplashRepository {
        return SplashRepository(
            ApiClientFactory.createApi(helper)
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentFullViewBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so it stops handling back once the
        // fragment is destroyed; being enabled from the start, it takes every back press while the
        // fragment is alive.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Bottom navigation is shown again before removal, undoing the hide done in
                    // onViewCreated.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).showBottomNavigation()
                        // manually close fragment
                        (requireActivity() as HomeActivity).removeFragment(this@FullViewFragment)
                    } else {
                        // Outside HomeActivity the fragment is closed by popping the back stack
                        // instead.
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as HomeActivity).hideBottomNavigation()
        videoView = binding.videoView

        var args = arguments
        if (args != null) {
            try {
                if (args.containsKey("DataUrl"))
                    htmlContent = args.getString("DataUrl")
            }
            catch (ex:Exception){
                ex.printStackTrace()
            }
        }

        htmlContent?.let { html ->
            var dirtyHtml = html
            // Remove the fixed border radius from the content
            dirtyHtml = dirtyHtml.replace("border-radius: 20px;", "")
            // Both spacings are stripped and other radius values stay, e.g. "border-radius: 20px;"
            // goes but "border-radius: 10px;" remains.
            dirtyHtml = dirtyHtml.replace("border-radius:20px;", "")

            // logging the final value
            AppLog.d("CustomApp", dirtyHtml)
            htmlContent = dirtyHtml
        }

        if (htmlContent!!.contains("iframe")) {
            videoView = binding.videoView2
        }

        // Close button
        binding.imageCross.setContent {
            // Full-width row with 16 dp side padding and 12.3 dp bottom padding, holding the close
            // icon at its end on a faint white circle.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 12.3.dp)
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .background(
                            androidx.compose.ui.graphics.Color(Color.parseColor("#FFFFFF")).copy(alpha = 0.1f),
                            CircleShape
                        )
                        .clip(RoundedCornerShape(7.dp))
                        .clickable {
                            // Goes through the dispatcher so the callback registered in onCreate
                            // closes the screen, the same path as a system back press.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier
                            .size(27.dp, 24.dp)
                            .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 6.dp)
                            .align(Alignment.TopEnd)
                    )
                }
            }
        }


        // Transparent so the layout behind the WebView shows through until the page paints.
        videoView.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        videoView.settings.setJavaScriptEnabled(true)
        videoView.settings.setLoadWithOverviewMode(true)
        // Together with overview mode, lays the page out at its viewport width and zooms out so it
        // fits the screen.
        videoView.settings.setUseWideViewPort(true)
        videoView.settings.setDomStorageEnabled(true) // Enable DOM storage
        videoView.setNestedScrollingEnabled(true)
        videoView.setHorizontalScrollBarEnabled(true)
        videoView.setVerticalScrollBarEnabled(true)


        videoView.setWebViewClient(object : WebViewClient() {

            // The WebView is made visible on every page start, including after onShowCustomView
            // has hidden it.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Show video only when the page starts loading
                videoView.setVisibility(View.VISIBLE)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }
        })

        // Detect fullscreen
        var customView: View? = null
        // customView holds the fullscreen view between show and hide calls. Hiding removes it, and
        // a previous one is removed before a new one is added, so at most one is attached.
        videoView.setWebChromeClient(object : WebChromeClient() {
            // Entering fullscreen hides the WebView, asks the activity for landscape, adds the
            // player view over the whole decor view and hides the system bars in immersive mode.
            // The decor view must be a FrameLayout for the casts to succeed.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)

                videoView.setVisibility(View.GONE)

                val activity = requireActivity()
                // Remove the previous custom view
                if (customView != null) {
                    (activity.window?.decorView as FrameLayout).removeView(customView)
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

                customView = view
                (activity.window?.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                customView!!.visibility = View.VISIBLE

                // Hide system bars
                activity.window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                )


            }
            override fun onHideCustomView() {
                super.onHideCustomView()
                val activity = requireActivity()

                // Restore portrait orientation
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

                // Remove the custom view and show the system bars again
                (activity.window?.decorView as FrameLayout).removeView(customView)
                customView = null
                // SYSTEM_UI_FLAG_VISIBLE clears every flag set in onShowCustomView, bringing the
                // bars back.
                activity.window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)

                // Show WebView
                videoView.setVisibility(View.VISIBLE)

            }
        })


        // iframe content gets a 16:9 ratio on videoView2 by cloning the current constraints,
        // changing the ratio and applying them back; the height of 600 is in pixels, not dp. Only
        // the iframe container is then shown, while the other container and the scroll view are
        // hidden.
        if(htmlContent!!.contains("iframe")){
            val constraintLayout = binding.constWebView2
            var constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout) // Copy current layout
            constraintSet.setDimensionRatio(R.id.videoView2, "16:9") // Apply ratio
            constraintSet.applyTo(constraintLayout) // Apply changes
            videoView.getLayoutParams().height = 600

            binding.constWebView.setVisibility(View.GONE)
            binding.constWebView2.setVisibility(View.VISIBLE)
            binding.nestedScroll.setVisibility(View.GONE)
        } else {
            // Plain HTML uses the first WebView inside the scroll view, so long content scrolls
            // there.
            binding.constWebView2.setVisibility(View.GONE)
            binding.constWebView.setVisibility(View.VISIBLE)
            binding.nestedScroll.setVisibility(View.VISIBLE)
        }

        // Loaded as data with MIME type text/html and UTF-8 encoding, and with no history URL.
        videoView.loadDataWithBaseURL("", htmlContent ?: "" , "text/html", "UTF-8", null)
    }

}
