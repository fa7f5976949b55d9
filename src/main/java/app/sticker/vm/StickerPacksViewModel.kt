/*
 * Exposes the repository's sticker packs as LiveData with each pack's stickers sorted newest
 * first, and runs create, update, delete, cover and add operations in viewModelScope. Each
 * operation reports its outcome by setting a private MutableLiveData that is exposed read-only.
 * The animated filter and the selected pack are request-driven: setAnimated and selectPack set a
 * value that switchMap turns into a repository query. Create and update validate the name and
 * publisher first, post a Resource failure if validation throws, and call the repository only when
 * it passes.
 */
package app.sticker.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.state.Resource
import app.store.getPlayStoreUrl
import app.sticker.repository.StickerPacksRepository
import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPack
import kotlinx.coroutines.launch
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class StickerPacksViewModel(
    application: Application,
    private val repository: StickerPacksRepository
) : AndroidViewModel(application) {

    val packs: LiveData<List<StickerPack>>

    init {
        // Each list the repository emits is re-wrapped in a new MutableLiveData after sorting.
        // sortWith reorders each pack's own stickers list in place, so the pack objects themselves
        // are changed. Packs with zero or one sticker are not sorted.
        packs = repository.stickerPacks.switchMap { packs ->
            packs.forEach { pack ->
                val stickers = pack.stickers
                if (stickers.size > 1) {
                    stickers.sortWith(StickerRecentFirstSecondComparator())
                }
            }
            MutableLiveData(packs)
        }
    }

    private val animatedToggle = MutableLiveData<Boolean>()

    /**
     * animatedToggle starts with no value, so nothing is emitted until setAnimated is called once.
     * Each later call swaps in a new repository query.
     */
    val animatedPacks = animatedToggle.switchMap { animated ->
        repository.getStickerPacksFiltered(animated)
    }

    private val createResult = MutableLiveData<Resource<Boolean>>()
    val createResultLive: LiveData<Resource<Boolean>> = createResult

    private val packIdRequest = MutableLiveData<String>()

    /**
     * selectedPack stays empty until selectPack is called, and each new id replaces the previous
     * repository source.
     */
    val selectedPack: LiveData<StickerPack?> = packIdRequest.switchMap { packId ->
        findPackById(packId)
    }

    /**
     * Emits the repository's pack, which may be null, after sorting its stickers in place newest
     * first. A null pack skips the sort and passes through as null.
     */
    private fun findPackById(packId: String): LiveData<StickerPack?> {
        return Transformations.map(repository.getStickerPack(packId)) { pack ->
            pack?.let {
                val stickers = it.stickers
                if (stickers.size > 1) {
                    stickers.sortWith(StickerRecentFirstComparator())
                }
            }
            pack
        }
    }

    fun selectPack(id: String) {
        packIdRequest.value = id
    }

    private val coverResult = MutableLiveData<Boolean>()
    val coverResultLive: LiveData<Boolean> = coverResult

    private val updateResult = MutableLiveData<Resource<Boolean>>()
    val updateResultLive: LiveData<Resource<Boolean>> = updateResult

    private val deleteResult = MutableLiveData<Boolean>()
    val deleteResultLive: LiveData<Boolean> = deleteResult

    fun setAnimated(animated: Boolean) {
        animatedToggle.value = animated
    }

    fun createStickerPackInfo(
        name: String,
        publisher: String,
        animated: Boolean
    ) {
        viewModelScope.launch {
            // runCatching turns the IllegalArgumentException from validateInfo into a failed
            // Result. The exception's localized message is what reaches the failure Resource.
            val result = kotlin.runCatching {
                validateInfo(name, getApplication(), publisher)
            }
            result.exceptionOrNull()?.let {
                createResult.value = Resource.factory.failure(it)
            }
            // The repository is called only after validation passes, so each call sets
            // createResult once, with either a failure or a success.
            if (result.isSuccess) {
                val pack = repository.createStickerPackInfo(
                    name,
                    publisher,
                    getApplication<Application>().getPlayStoreUrl(),
                    animated
                )
                createResult.value = Resource.factory.success(pack)
            }
        }
    }

    fun setStickerPackCover(sticker: Sticker, pack: StickerPack) {
        viewModelScope.launch {
            // The Boolean returned by the repository becomes the value observers of
            // coverResultLive receive.
            coverResult.value = repository.setStickerPackCover(getApplication(), sticker, pack)
        }
    }

    fun deleteStickerPack(pack: StickerPack) {
        viewModelScope.launch {
            // deleteResult is shared with deleteStickers, so observers of deleteResultLive get
            // both kinds of deletion results on the same stream.
            deleteResult.value = repository.deleteStickerPack(pack)
        }
    }

    fun deleteStickers(pack: StickerPack, keptStickers: List<Sticker>) {
        viewModelScope.launch {
            // Only the counts are compared. With 5 stickers in the pack and 5 kept, the call
            // returns without touching the repository or deleteResult.
            if (pack.stickers.size == keptStickers.size) return@launch
            // The stickers left after removing the kept ones are the ones passed for deletion;
            // contains uses equals.
            val stickerList = pack.stickers.filter { sticker ->
                !keptStickers.contains(sticker)
            }
            deleteResult.value = repository.deleteStickers(pack, stickerList)
        }
    }

    fun updateStickerPackInfo(pack: StickerPack, name: String, publisher: String) {
        // If both values are unchanged, the method returns before launching, and updateResult
        // receives no value.
        if (pack.packInfo.name == name && pack.packInfo.publisher == publisher) return
        viewModelScope.launch {
            val result = kotlin.runCatching {
                validateInfo(name, getApplication(), publisher)
            }
            result.exceptionOrNull()?.let {
                updateResult.value = Resource.factory.failure(it)
            }
            if (result.isSuccess) {
                val updated = repository.updateStickerPackInfo(pack, name, publisher)
                updateResult.value = Resource.factory.success(updated)
            }
        }
    }

    fun addStickerToPackById(sticker: Sticker, id: String) {
        viewModelScope.launch {
            // Nothing is posted to any result LiveData, so callers get no completion signal. The
            // same holds for addStickerToPack.
            repository.addStickerToPack(getApplication(), sticker, id)
        }
    }

    fun addStickerToPack(sticker: Sticker, pack: StickerPack) {
        viewModelScope.launch {
            repository.addStickerToPack(getApplication(), sticker, pack)
        }
    }

    // Throws IllegalArgumentException with a localized message when the name or publisher is invalid.
    private fun validateInfo(newName: String, application: Application, newPublisher: String) {
        // Branches are checked in order, and the first match throws. For example, an empty name
        // gets the empty-name message rather than the range message. A name "ab" (length 2) fails
        // the 3..128 check. A valid name with publisher "Bob" (length 3) fails the 4..128 check.
        when {
            newName.isEmpty() -> throw IllegalArgumentException(
                application.getString(R.string.sticker_pack_name_empty)
            )

            // The bounds 3 and 128 are passed to String.format to fill the placeholders of the
            // localized message.
            newName.length !in 3..128 -> throw IllegalArgumentException(
                String.format(
                    application.getString(R.string.sticker_pack_name_invalid),
                    3,
                    128
                )
            )

            newPublisher.isEmpty() -> throw IllegalArgumentException(
                application.getString(
                    R.string.sticker_pack_author_name_empty
                )
            )

            newPublisher.length !in 4..128 -> throw IllegalArgumentException(
                String.format(
                    application.getString(R.string.sticker_pack_author_name_invalid),
                    4,
                    128
                )
            )
        }
    }

    // Orders stickers newest first.
    class StickerRecentFirstComparator<T> constructor(
    ) : Comparator<T> {
        /**
         * Passing second before first reverses the natural order, so a createTS of 200 sorts
         * before 100. Both arguments are cast to Sticker, so any other element type throws
         * ClassCastException.
         */
        override fun compare(first: T, second: T): Int {
            return compareValues(
                (second as Sticker).createTS,
                (first as Sticker).createTS
            )
        }
    }

    // Orders stickers newest first.
    class StickerRecentFirstSecondComparator<T> constructor(
    ) : Comparator<T> {
        /**
         * Compares in the same reversed way, by createTS with second before first, and casts both
         * arguments to Sticker.
         */
        override fun compare(first: T, second: T): Int {
            return compareValues(
                (second as Sticker).createTS,
                (first as Sticker).createTS
            )
        }
    }

}
