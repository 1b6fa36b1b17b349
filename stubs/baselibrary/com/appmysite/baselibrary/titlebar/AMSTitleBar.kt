// Stand-in for the base library's title bar (com.appmysite.baselibrary.titlebar.AMSTitleBar), written from
// the app's callers only: a bar showing a heading between a left button and a right button. A tap on a
// button reaches the listener set with setTitleBarListener.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AMSTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** What the left button shows and does; NONE hides it. */
    enum class LeftButton { NONE, BACK, MENU }

    /** What the right button shows and does; NONE hides it. */
    enum class RightButton { NONE, SEARCH, FILTER }

    /** Which of the two buttons an action came from. */
    enum class ButtonType { LEFT, RIGHT }

    /** Receives the taps on the bar's buttons, with the kind the button showed at the time. */
    interface Listener {
        fun onLeftButtonClick(leftButton: LeftButton)
        fun onRightButtonClick(rightButton: RightButton)
    }

    private var listener: Listener? = null

    var leftButton: LeftButton = LeftButton.BACK
        private set
    var rightButton: RightButton = RightButton.NONE
        private set

    val leftButtonView: TextView = makeButton()
    val headingView: TextView = TextView(context)
    val rightButtonView: TextView = makeButton()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        minimumHeight = dp(56)
        setPadding(dp(8), 0, dp(8), 0)

        headingView.setTextColor(Color.BLACK)
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        headingView.gravity = Gravity.CENTER_VERTICAL
        headingView.maxLines = 1
        headingView.setPadding(dp(8), 0, dp(8), 0)

        addView(leftButtonView, LayoutParams(dp(48), dp(48)))
        addView(headingView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightButtonView, LayoutParams(dp(48), dp(48)))

        leftButtonView.setOnClickListener { listener?.onLeftButtonClick(leftButton) }
        rightButtonView.setOnClickListener { listener?.onRightButtonClick(rightButton) }

        setLeftButton(leftButton)
        setRightButton(rightButton)
    }

    fun setTitleBarHeading(heading: String) {
        headingView.text = heading
    }

    fun getTitleBarHeading(): String = headingView.text.toString()

    fun setTitleBarListener(listener: Listener?) {
        this.listener = listener
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        when (button) {
            LeftButton.NONE -> showButton(leftButtonView, null, null)
            LeftButton.BACK -> showButton(leftButtonView, "\u2190", "Back")
            LeftButton.MENU -> showButton(leftButtonView, "\u2630", "Menu")
        }
    }

    fun setRightButton(button: RightButton) {
        rightButton = button
        when (button) {
            RightButton.NONE -> showButton(rightButtonView, null, null)
            RightButton.SEARCH -> showButton(rightButtonView, "\u2315", "Search")
            RightButton.FILTER -> showButton(rightButtonView, "\u25BD", "Filter")
        }
    }

    private fun showButton(view: TextView, glyph: String?, description: String?) {
        view.text = glyph ?: ""
        view.contentDescription = description
        // A hidden button keeps its room so the heading stays in place.
        view.visibility = if (glyph == null) View.INVISIBLE else View.VISIBLE
    }

    private fun makeButton(): TextView {
        val view = TextView(context)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.BLACK)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        view.isClickable = true
        view.isFocusable = true
        return view
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
