/*
 * Exercises the sticker pack view model and its repository against the real Room database under
 * Robolectric. The context, DAO, repository and view model are fields that JUnit rebuilds for each
 * test. The @After hook closes the database and drops it, so every test starts with no packs.
 * View-model tests observe LiveData with observeForever and poll with waitUntil, because each
 * result arrives only after background work. Repository and DAO tests call the suspend functions
 * directly inside runBlocking.
 */
package app.sticker.vm

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.state.Resource
import app.sticker.repository.StickerPacksRepository
import com.android.sticker.data.local.StickerDatabase
import com.android.sticker.data.model.StickerPack
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerPacksViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * getDatabase runs again for each test instance, and it builds a new database because
     * resetStickerDatabase cleared the previous one.
     */
    private val dao = StickerDatabase.getDatabase(app).getStickerDao()
    private val repository = StickerPacksRepository(dao)
    private val viewModel = StickerPacksViewModel(app, repository)

    /**
     * Without this, packs from one test would stay in the next test's getAllPacks checks.
     */
    @After
    fun closeDatabase() = resetStickerDatabase(app)

    @Test
    fun createsAPackAddsStickersAndRemovesOne() {
        var packs: List<StickerPack> = emptyList()
        // observeForever needs no lifecycle owner, and the lambda overwrites the local with every
        // list the view model emits.
        viewModel.packs.observeForever { packs = it }
        var created: Resource<Boolean>? = null
        viewModel.createResultLive.observeForever { created = it }
        viewModel.createStickerPackInfo("Cats", "Alice", false)
        // Both conditions are needed, because the create result can arrive before the packs list
        // is emitted again with the new pack.
        waitUntil { created != null && packs.size == 1 }
        assertTrue((created as Resource.Success).value)
        val id = packs[0].packInfo.id
        // The store URL stored with a new pack is built from the application's package name.
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", packs[0].packInfo.playStoreUrl)

        val first = stickerFile(app, "first", Color.RED, 1)
        val second = stickerFile(app, "second", Color.BLUE, 2)
        viewModel.addStickerToPack(first, packs[0])
        // The first add is awaited through the DAO, so the second add starts only after the first
        // is stored.
        waitUntil { dao.getPack(id)!!.stickers.size == 1 }
        viewModel.addStickerToPackById(second, id)
        waitUntil { packs[0].stickers.size == 2 }
        // Stickers are listed by descending createTS. second (2) comes before first (1), although
        // first was added earlier.
        assertEquals(listOf("second", "first"), packs[0].stickers.map { it.id })
        // The cover is made from the first sticker added: a 96-pixel-wide image whose centre (48,
        // 48) is first's red.
        val cover = BitmapFactory.decodeFile(packs[0].packInfo.cover)
        assertEquals(96, cover.width)
        assertEquals(Color.RED, cover.getPixel(48, 48))

        var deleted: Boolean? = null
        viewModel.deleteResultLive.observeForever { deleted = it }
        viewModel.deleteStickers(packs[0], listOf(second))
        waitUntil { deleted != null && packs[0].stickers.size == 1 }
        assertEquals(true, deleted)
        assertEquals(listOf("second"), dao.getPack(id)!!.stickers.map { it.id })
        assertFalse(File(first.path).exists())
        assertTrue(File(second.path).exists())

        var selected: StickerPack? = null
        viewModel.selectedPack.observeForever { selected = it }
        // selectPack loads the pack by id into selectedPack in the background, so the test waits
        // for the value.
        viewModel.selectPack(id)
        waitUntil { selected != null }
        var covered: Boolean? = null
        viewModel.coverResultLive.observeForever { covered = it }
        // Setting second as the cover rewrites the pack's cover file, so its centre pixel turns
        // blue.
        viewModel.setStickerPackCover(second, selected!!)
        waitUntil { covered != null }
        assertEquals(true, covered)
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(dao.getPack(id)!!.packInfo.cover).getPixel(48, 48))
        var updated: Resource<Boolean>? = null
        viewModel.updateStickerPackInfo(selected!!, "Dogs", "Bobby")
        // Observing after the call still works, because LiveData hands a newly added observer its
        // latest value.
        viewModel.updateResultLive.observeForever { updated = it }
        // The test waits for the new publisher as well, so selectedPack must be refreshed after
        // the update.
        waitUntil { updated != null && selected?.packInfo?.publisher == "Bobby" }
        assertTrue((updated as Resource.Success).value)
        assertEquals("Dogs", dao.getPackInfo(id)!!.name)
        // Deleting the pack is expected to clear selectedPack to null and remove its remaining
        // sticker file.
        viewModel.deleteStickerPack(selected!!)
        waitUntil { selected == null }
        assertFalse(File(second.path).exists())
    }

    @Test
    fun nameAndPublisherLengthsAreChecked() {
        val results = mutableListOf<Resource<Boolean>>()
        viewModel.createResultLive.observeForever { results.add(it) }
        // "ab" has 2 characters, one below the minimum of 3. "Bob" has 3, one below the author
        // minimum of 4. An empty author gets its own prompt instead of the length message. "Bobo",
        // with 4, passes.
        viewModel.createStickerPackInfo("ab", "Alice", false)
        viewModel.createStickerPackInfo("abc", "Bob", false)
        viewModel.createStickerPackInfo("abc", "", false)
        viewModel.createStickerPackInfo("abc", "Bobo", false)
        // Each call must emit its own result, in call order. Only the fourth call creates a pack,
        // as the final getAllPacks check shows.
        waitUntil { results.size == 4 }
        val messages = results.take(3).map { (it as Resource.Failure).exception.message }
        assertEquals(
            listOf(
                "The pack name must be 3 to 128 characters long",
                "The author name must be 4 to 128 characters long",
                "Please enter an author name"
            ), messages
        )
        assertTrue((results[3] as Resource.Success).value)
        assertEquals(listOf("abc"), dao.getAllPacks().map { it.packInfo.name })
    }

    @Test
    fun aStickerFileGoesOnlyWithItsLastPack() = runBlocking {
        // "Empty" never gets a sticker, so it has no cover file when it is deleted.
        for (name in listOf("First", "Second", "Empty")) {
            assertTrue(repository.createStickerPackInfo(name, "Alice", "", false))
        }
        val packs = dao.getAllPacks().associateBy { it.packInfo.name }
        val shared = stickerFile(app, "shared", Color.GREEN, 1)
        // The same file goes into two packs, once through the pack overload and once through the
        // id overload.
        assertTrue(repository.addStickerToPack(app, shared, packs.getValue("First")))
        assertTrue(repository.addStickerToPack(app, shared, packs.getValue("Second").packInfo.id))
        // The packs are read again because the earlier copies were taken before any sticker was
        // added.
        val first = dao.getPack(packs.getValue("First").packInfo.id)!!
        val second = dao.getPack(packs.getValue("Second").packInfo.id)!!

        // Removing the sticker from First keeps the file, because Second still holds it.
        assertTrue(repository.deleteStickers(first, listOf(shared)))
        assertTrue(File(shared.path).exists())
        // Second is the last pack that holds the sticker, so deleting it removes the sticker file
        // as well as its cover.
        assertTrue(repository.deleteStickerPack(second))
        assertFalse(File(shared.path).exists())
        assertFalse(File(second.packInfo.cover).exists())
        assertTrue(dao.getPack(first.packInfo.id)!!.stickers.isEmpty())
        // A pack that never had a sticker has no cover file; deleting it still succeeds.
        assertTrue(repository.deleteStickerPack(packs.getValue("Empty")))
        assertEquals(listOf("First"), dao.getAllPacks().map { it.packInfo.name })
    }

    @Test
    fun packInfoIsUpdatedInPlaceAndDeleted() = runBlocking {
        assertTrue(repository.createStickerPackInfo("Cats", "Alice", "", false))
        val info = dao.getAllPacks()[0].packInfo
        info.name = "Dogs"
        // The DAO update and delete each return the number of rows they changed, here 1, and
        // getPackInfo gives null once the row is gone.
        assertEquals(1, dao.updatePackInfo(info))
        assertEquals("Dogs", dao.getPackInfo(info.id)!!.name)
        assertEquals(1, dao.deletePackInfo(info))
        assertNull(dao.getPackInfo(info.id))
    }
}
