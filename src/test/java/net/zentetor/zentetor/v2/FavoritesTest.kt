package net.zentetor.zentetor.v2

import android.content.ComponentName
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.appopen.AppContainer
import app.appopen.Preferences
import app.sound.Favorite
import app.sound.SoundItem
import net.zentetor.zentetor.R
import net.zentetor.zentetor.modules.SoundManager
import net.zentetor.zentetor.modules.SoundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private lateinit var main: MainActivity

    /** The main screen of a later run, with the player's service connected as the system does. */
    private fun mainScreen() {
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(SoundService::class.java).create().get().onBind(null)
        shadowOf(app).boundServiceConnections.filter { it.javaClass.name.startsWith(SoundManager::class.java.name) }
            .forEach { it.onServiceConnected(ComponentName(app, SoundService::class.java), binder) }
    }

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun destination() = main.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    private fun list() = main.findViewById<RecyclerView>(R.id.list)

    private fun stored(): List<Favorite> = Preferences.loadList(Preferences.KEY_MIXES) { Favorite(it) }

    /** Two sounds tapped on, then saved from the player's favourite button under [name]. */
    private fun saveMix(name: String) {
        val sounds = main.findViewById<RecyclerView>(R.id.recycler_view)
        click(sounds.getChildAt(1).findViewById(R.id.main_layout))
        click(sounds.getChildAt(2).findViewById(R.id.main_layout))
        click(main.findViewById(R.id.thirdIcon))
        (dialogView(R.id.editTextInput) as EditText).setText(name)
        click(dialogView(R.id.buttonOk))
    }

    private fun openFavorites() = click(main.findViewById(R.id.favoritesFragment))

    private fun volumes() = AppContainer.soundModule.soundStates.mapValues { it.value.volume }

    @Test
    fun thePlayersFavouriteButtonSavesTheMixUnderTheNameGiven() {
        mainScreen()
        saveMix("Night")

        val saved = stored().single()
        assertEquals("Night", saved.name)
        assertEquals(mapOf(SoundItem.RAIN to 50, SoundItem.THUNDERS to 50), saved.sounds.associate { it.sound to it.volume })
        assertEquals("Night", main.findViewById<TextView>(R.id.title).text.toString())
        assertFalse(main.findViewById<View>(R.id.thirdIcon).isEnabled)
    }

    @Test
    fun withNoUnsavedMixTheFavouriteButtonOpensNoDialog() {
        mainScreen()
        click(main.findViewById(R.id.thirdIcon))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aFavouriteStopsAndPlaysFromItsRowWithItsVolumes() {
        mainScreen()
        saveMix("Night")
        openFavorites()
        val row = list().getChildAt(1)
        assertEquals("Night", row.findViewById<TextView>(R.id.textTitle).text.toString())

        click(row.findViewById(R.id.rightIcon))
        assertTrue(AppContainer.soundModule.soundStates.isEmpty())
        assertFalse(AppContainer.soundModule.isPlaying)

        click(row.findViewById(R.id.rightIcon))
        assertEquals(mapOf(SoundItem.RAIN to 50, SoundItem.THUNDERS to 50), volumes())
        assertTrue(AppContainer.soundModule.isPlaying)
        assertEquals("Night", AppContainer.favoritesModule.selectedFavorite!!.name)
    }

    @Test
    fun aFavouriteIsDeletedOnlyFromTheConfirmation() {
        mainScreen()
        saveMix("Night")
        openFavorites()

        click(list().getChildAt(1).findViewById(R.id.leftIcon))
        assertEquals("Delete the favorite Night?", (dialogView(R.id.message) as TextView).text.toString())
        click(dialogView(R.id.buttonCancel))
        assertEquals(1, stored().size)

        click(list().getChildAt(1).findViewById(R.id.leftIcon))
        click(dialogView(R.id.buttonOk))
        assertTrue(stored().isEmpty())
        assertEquals(1, list().adapter!!.itemCount)
    }

    @Test
    fun detailsRenameSetAVolumeRemoveASoundAndSave() {
        mainScreen()
        saveMix("Night")
        openFavorites()
        click(list().getChildAt(1).findViewById(R.id.centerIcon))
        assertEquals(R.id.favoriteDetailsFragment, destination())

        click(main.findViewById(R.id.textTitle))
        assertEquals("Night", (dialogView(R.id.editTextInput) as EditText).text.toString())
        (dialogView(R.id.editTextInput) as EditText).setText("Deep night")
        click(dialogView(R.id.buttonOk))
        val sounds = list()
        val volume = sounds.getChildAt(0).findViewById<SeekBar>(R.id.seekBar)
        shadowOf(volume).onSeekBarChangeListener.onProgressChanged(volume, 80, true)
        click(sounds.getChildAt(1).findViewById(R.id.leftIcon))
        assertEquals(1, sounds.adapter!!.itemCount)
        click(main.findViewById(R.id.timeText))

        assertEquals(R.id.favoritesFragment, destination())
        val saved = stored().single()
        assertEquals("Deep night", saved.name)
        assertEquals(1, saved.sounds.size)
        assertEquals(80, saved.sounds[0].volume)
        assertEquals("Deep night", list().getChildAt(1).findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun detailsCancelAndCloseLeaveTheNameStored() {
        mainScreen()
        saveMix("Night")
        openFavorites()
        click(list().getChildAt(1).findViewById(R.id.centerIcon))
        click(main.findViewById(R.id.textTitle))
        (dialogView(R.id.editTextInput) as EditText).setText("Deep night")
        click(dialogView(R.id.buttonOk))
        click(main.findViewById(R.id.subtitle))
        assertEquals(R.id.favoritesFragment, destination())

        click(list().getChildAt(1).findViewById(R.id.centerIcon))
        assertEquals("Night", main.findViewById<TextView>(R.id.textTitle).text.toString())
        click(main.findViewById(R.id.back_button))
        assertEquals(R.id.favoritesFragment, destination())
        assertEquals("Night", stored().single().name)
    }
}
