package app.sticker.repository

import android.app.Application
import app.state.Resource
import app.lifecycle.x
import e.e.a.b_2
import e.e.a.o.a
import e.e.a.o.o.q
import e.e.a.s.g_2
import e.e.a.s.l.h_2
import java.io.File

/**
 * 下载器
 *
 */
internal class ImageDownloader(
  private val application: Application
) {

  val result: x<Resource<File>> = x()

  fun download(
    url: String, output: File
  ) {
    result.o(Resource.loading())

    b_2.u(application).n(url)
      .V(512, 512)
      .A0(object : g_2<File> {
        override fun g(
          resource: File?, model: Any, target: h_2<File>?, dataSource: a, isFirstResource: Boolean
        ): Boolean {
          // The parent directory must exist before copyTo can write output.
          output.parentFile?.let {
            if (!it.exists()) {
              it.mkdirs()
            }
          }

          // A null file is reported as a failure carrying the requested model.
          if (resource == null) {
            result.m(
              Resource.failure(Exception("glide download $model failed."))
            )
          } else {
            // overwrite = true replaces any file left at this path by an earlier download.
            resource.copyTo(output, overwrite = true)

            result.m(
              Resource.success(output)
            )
          }

          return false
        }

        override fun e(
          e: q?, model: Any, target: h_2<File>?, isFirstResource: Boolean
        ): Boolean {

          // A null error still produces a failure, with a generic message.
          result.m(
            Resource.failure(e ?: Exception("load failed."))
          )

          return false
        }
      })
      .H0()
  }

}
