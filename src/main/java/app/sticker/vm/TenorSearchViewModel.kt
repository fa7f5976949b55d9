/*
 * Passes browse and keyword search requests, with their loadMore flag, straight to the Tenor
 * repository and exposes the repository's results LiveData for observers.
 */
package app.sticker.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.sticker.repository.TenorRepository

class TenorSearchViewModel(application: Application, private val repository: TenorRepository) :
    AndroidViewModel(application) {

    val results = repository.resultsLiveData

    fun loadGifs(loadMore: Boolean) {
        repository.loadGifs(loadMore)
    }

    fun searchGifs(key: String, loadMore: Boolean) {
        repository.searchGifs(key, loadMore)
    }
}
