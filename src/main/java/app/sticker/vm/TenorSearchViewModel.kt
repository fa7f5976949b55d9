package app.sticker.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.sticker.repository.TenorRepository

class TenorSearchViewModel(application: Application, private val repository: TenorRepository) :
    AndroidViewModel(application) {

    /**
     * This is the repository's own LiveData; the methods below only forward to the repository.
     */
    val results = repository.resultsLiveData

    fun toggleSearchFilter(state: Boolean) {
        repository.loadGifs(state)
    }

    fun searchGifs(key: String, state: Boolean) {
        repository.searchGifs(key, state)
    }
}
