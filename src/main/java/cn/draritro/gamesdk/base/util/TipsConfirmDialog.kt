/*
 * Adapts K3TipsConfirmDialog to left/right naming. The positive and negative button setters take
 * text and listener together, so each left or right setter stores its half and re-applies both
 * halves. Text and listener can therefore be set in either order, and newNoticeDialog builds a
 * dialog this way.
 */
package cn.draritro.gamesdk.base.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog

/**
 * 旧版双按钮提示框，即 K3TipsConfirmDialog：左按钮为其 positive 按钮，右按钮为 negative 按钮
 */
class TipsConfirmDialog(activity: Activity) : K3TipsConfirmDialog(activity) {

    /**
     * Last value given for each half of each button, kept so that a later setter does not wipe the
     * other half.
     */
    private var leftText: String? = null
    private var leftListener: View.OnClickListener? = null
    private var rightText: String? = null
    private var rightListener: View.OnClickListener? = null

    fun setContentText(content: String?) {
        setContent(content)
    }

    fun setLeftText(text: String?) {
        leftText = text
        setPositiveButton(leftText, leftListener)
    }

    fun setLeftListener(listener: View.OnClickListener?) {
        leftListener = listener
        setPositiveButton(leftText, leftListener)
    }

    fun setRightText(text: String?) {
        rightText = text
        setNegativeButton(rightText, rightListener)
    }

    fun setRightListener(listener: View.OnClickListener?) {
        rightListener = listener
        setNegativeButton(rightText, rightListener)
    }

    /**
     * 左按钮（调用方可隐藏）
     */
    fun getLeftText(): TextView? = positiveButton

    companion object {
        /**
         * 提示框：左按钮 leftText/leftListener，右按钮 rightText/rightListener
         */
        fun newNoticeDialog(
            activity: Activity, title: String?, content: String?,
            leftListener: View.OnClickListener?, leftText: String?,
            rightListener: View.OnClickListener?, rightText: String?
        ): TipsConfirmDialog {
            val dialog = TipsConfirmDialog(activity)
            dialog.showTitle(title)
            dialog.setContentText(content)
            // Each setter call re-sets the whole button, so after these four calls both buttons
            // carry the given text and listener.
            dialog.setLeftText(leftText)
            dialog.setLeftListener(leftListener)
            dialog.setRightText(rightText)
            dialog.setRightListener(rightListener)
            return dialog
        }
    }
}
