// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: a tips dialog with a title, a content text and two buttons, its views built in code.
package cn.draritro.component.tools.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Not cancelable by back or outside touches: one of the two buttons decides. The positive
 * (left) button continues, the negative (right) one declines. A button given an empty text keeps
 * its own word. A button without a listener just closes the dialog.
 */
open class K3TipsConfirmDialog(activity: Activity) : Dialog(activity) {

    private val titleView: TextView
    private val contentView: TextView
    /** The left (positive) button, for subclasses. */
    protected val positiveButton: Button
    private val negativeButton: Button

    private var positiveText = DEFAULT_POSITIVE
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = 0

    /** One second of the countdown on the positive button; at zero the button is clicked. */
    private val tick = object : Runnable {
        override fun run() {
            if (secondsLeft <= 0) {
                positiveButton.text = positiveText
                positiveButton.performClick()
            } else {
                positiveButton.text = "$positiveText(${secondsLeft}s)"
                secondsLeft--
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val dp = activity.resources.displayMetrics.density
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding((20 * dp).toInt(), (20 * dp).toInt(), (20 * dp).toInt(), (12 * dp).toInt())
        val background = GradientDrawable()
        background.setColor(Color.WHITE)
        background.cornerRadius = 8 * dp
        root.background = background

        titleView = TextView(activity)
        titleView.textSize = 17f
        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setTextColor(Color.BLACK)
        titleView.gravity = Gravity.CENTER
        titleView.visibility = View.GONE
        root.addView(titleView)

        contentView = TextView(activity)
        contentView.textSize = 15f
        contentView.setTextColor(0xFF333333.toInt())
        contentView.setPadding(0, (12 * dp).toInt(), 0, (16 * dp).toInt())
        root.addView(contentView)

        val buttons = LinearLayout(activity)
        buttons.orientation = LinearLayout.HORIZONTAL
        positiveButton = Button(activity)
        positiveButton.text = DEFAULT_POSITIVE
        negativeButton = Button(activity)
        negativeButton.text = DEFAULT_NEGATIVE
        buttons.addView(positiveButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(negativeButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)

        setContentView(root, ViewGroup.LayoutParams((300 * dp).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        positiveButton.setOnClickListener { v ->
            stopCountDown()
            val listener = positiveListener
            if (listener != null) listener.onClick(v) else dismiss()
        }
        negativeButton.setOnClickListener { v ->
            val listener = negativeListener
            if (listener != null) listener.onClick(v) else dismiss()
        }
    }

    protected fun showTitle(title: String?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun setPositiveButton(text: String?, listener: View.OnClickListener?) {
        positiveText = if (text.isNullOrEmpty()) DEFAULT_POSITIVE else text
        positiveButton.text = positiveText
        positiveListener = listener
    }

    fun setNegativeButton(text: String?, listener: View.OnClickListener?) {
        negativeButton.text = if (text.isNullOrEmpty()) DEFAULT_NEGATIVE else text
        negativeListener = listener
    }

    /**
     * Counts [COUNT_DOWN_SECONDS] seconds down on the positive button, then clicks it.
     */
    fun startCountDown() {
        handler.removeCallbacks(tick)
        secondsLeft = COUNT_DOWN_SECONDS
        tick.run()
    }

    private fun stopCountDown() {
        handler.removeCallbacks(tick)
        positiveButton.text = positiveText
    }

    override fun dismiss() {
        stopCountDown()
        super.dismiss()
    }

    companion object {
        private const val DEFAULT_POSITIVE = "确定"
        private const val DEFAULT_NEGATIVE = "取消"
        private const val COUNT_DOWN_SECONDS = 10

        /**
         * A ready dialog: [leftText]/[leftListener] on the left (positive) button,
         * [rightText]/[rightListener] on the right (negative) one.
         */
        fun create(
            activity: Activity, title: String?, content: String?,
            leftText: String?, leftListener: View.OnClickListener?,
            rightText: String?, rightListener: View.OnClickListener?
        ): Dialog {
            val dialog = K3TipsConfirmDialog(activity)
            dialog.showTitle(title)
            dialog.setContent(content)
            dialog.setPositiveButton(leftText, leftListener)
            dialog.setNegativeButton(rightText, rightListener)
            return dialog
        }
    }
}
