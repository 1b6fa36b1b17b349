package app.util
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.testing.AppScreen
import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.ralvitor.sandiegoairport.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
@RunWith(RobolectricTestRunner::class)
class ScratchT1Test {
    @Test fun t() {
        AppScreen.startCms(); AppScreen.setOnline(false)
        val a = AppScreen.launch().get()
        AppScreen.idleUntil(a, 3)
        val v = AMSCustomCategoryListView(a)
        a.findViewById<ViewGroup>(R.id.container).addView(v)
        AppScreen.settle(a)
        println("size ${v.width}x${v.height} srl ${v.swipeRefreshLayout!!.width}x${v.swipeRefreshLayout!!.height} attached ${v.isAttachedToWindow}")
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val r = v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, action, 100f, 20f + step * 40f, 0))
            AppScreen.settle(a)
            println("step $step handled $r refreshing ${v.swipeRefreshLayout!!.isRefreshing} img ${v.noInternetImage!!.visibility}")
        }
        (0..10).forEach { send(if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
        val bmp = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888)
        repeat(10) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); v.invalidate(); a.window.decorView.draw(android.graphics.Canvas(bmp)); println("draw $it img ${v.noInternetImage!!.visibility} refreshing ${v.swipeRefreshLayout!!.isRefreshing}") }
        println("after: refreshing ${v.swipeRefreshLayout!!.isRefreshing} img ${v.noInternetImage!!.visibility}")
    }
}
