// Stand-in for Matisse's Glide image engine (not served by any registry): the picker stand-in
// lists paths and draws no thumbnails, so it holds nothing.
package com.zhihu.matisse.engine.impl

class GlideEngine
