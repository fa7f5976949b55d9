/*
 * Downloads an image from a URL with Glide, copies the cached file to a chosen path and reports
 * progress through the shared `result` LiveData as loading, then success with the copied file or
 * failure. Calls share one LiveData, so the latest download's status replaces earlier ones.
 */
package app.sticker.repository

import android.app.Application
import app.state.Resource
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * 下载器
 *
 */
class ImageDownloader(
  private val application: Application
) {

  val result: MutableLiveData<Resource<File>> = MutableLiveData()

  fun download(
    url: String, output: File
  ) {
    // `value` is set synchronously, so `download` must be called on the main thread; the callbacks
    // below use `postValue` because they may run off it.
    result.value = Resource.loading()

    Glide.with(application).download(url)
      .override(512, 512)
      .listener(object : RequestListener<File> {
        override fun onResourceReady(
          resource: File?, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
          // Parent folders are created first so that `copyTo` can write into a folder that does
          // not exist yet.
          output.parentFile?.let {
            if (!it.exists()) {
              it.mkdirs()
            }
          }

          if (resource == null) {
            result.postValue(
              Resource.failure(Exception("glide download $model failed."))
            )
          } else {
            resource.copyTo(output, overwrite = true)

            result.postValue(
              Resource.success(output)
            )
          }

          // Returning false lets Glide go on to notify the request's target as usual.
          return false
        }

        override fun onLoadFailed(
          e: GlideException?, model: Any, target: Target<File>?, isFirstResource: Boolean
        ): Boolean {

          result.postValue(
            Resource.failure(e ?: Exception("load failed."))
          )

          return false
        }
      })
      .submit()
  }

}
