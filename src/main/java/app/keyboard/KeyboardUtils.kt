/*
 * Hides the soft keyboard for a view, returning false when no InputMethodManager is available or
 * the view is not active in it.
 */
package app.keyboard

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

object KeyboardUtils {

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(v: View): Boolean {
        val imm = ContextCompat.getSystemService(v.context, InputMethodManager::class.java)
        if (imm != null && imm.isActive(v)) {
            return imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return false
    }
}
