/*
 * Pairs a display string resource with a language value and optional region.
 */
package app.sticker.model

import androidx.annotation.StringRes

data class Language(@StringRes val nameResource:Int,val value:String,val region:String = "")
