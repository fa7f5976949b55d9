// Stand-in for the Giphy SDK's image format choice (not served by any registry).
package com.giphy.sdk.ui.drawables

enum class ImageFormat { WEBP }
