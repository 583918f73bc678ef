/*
 * Before each test, the main screen is opened and a SoundService is created. Its binder is handed
 * to the service connections that the app's SoundManager made at start, so the player has its
 * service. Helpers then tap sound rows, save a mix through the favourite button's name dialog,
 * open the favourites tab and a favourite's details, and rename there, with idle() after each tap.
 * Results are read from the favourites stored in Preferences, the player's sound states in
 * AppContainer's soundModule, the current mix in its favoritesModule, and the views shown.
 */
package net.zentetor.zentetor.v2

import android.content.ComponentName
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.appopen.AppContainer
import app.appopen.Preferences
import app.sound.Favorite
import app.sound.SoundItem
import com.squareup.picasso.PicassoProvider
import net.zentetor.zentetor.R
import net.zentetor.zentetor.modules.SoundManager
import net.zentetor.zentetor.modules.SoundService
import net.zentetor.zentetor.v2.MainScreen.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Saving the mix as a favourite, the favourites tab and a favourite's details. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private lateinit var main: MainActivity
    private lateinit var service: SoundService

    @Before
    fun openMainScreen() {
        main = MainScreen.open().get()
        // The system connects the player to its service, which the app's start bound.
        val app = RuntimeEnvironment.getApplication()
        service = Robolectric.buildService(SoundService::class.java).create().get()
        val binder = service.onBind(null)
        // Matching on the name prefix also catches nested and anonymous classes declared inside
        // SoundManager. Each such connection is told the service is connected.
        shadowOf(app).boundServiceConnections.filter { it.javaClass.name.startsWith(SoundManager::class.java.name) }
            .forEach { it.onServiceConnected(ComponentName(app, SoundService::class.java), binder) }
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun destination() = main.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    private fun list() = main.findViewById<RecyclerView>(R.id.list)

    /**
     * The favourite rows start at position 1: with one saved mix the adapter holds two items, and
     * with none it holds one.
     */
    private fun row() = list().getChildAt(1)

    private fun stored(): List<Favorite> = Preferences.loadList(Preferences.KEY_MIXES) { Favorite(it) }

    /**
     * Maps each sound to its volume for what the player currently holds.
     */
    private fun volumes() = AppContainer.soundModule.soundStates.mapValues { it.value.volume }

    private fun tapSound(position: Int) =
        click(main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(position).findViewById(R.id.main_layout))

    /** Rain and thunders tapped on in the custom mix, then saved from the player's favourite button as [name]. */
    private fun saveMix(name: String) {
        tapSound(1)
        tapSound(2)
        // thirdIcon is the player's favourite button; it opens the name dialog, whose OK saves the
        // mix.
        click(main.findViewById(R.id.thirdIcon))
        (dialogView(R.id.editTextInput) as EditText).setText(name)
        click(dialogView(R.id.buttonOk))
    }

    private fun openFavorites() = click(main.findViewById(R.id.favoritesFragment))

    private fun openDetails() {
        saveMix("Night")
        openFavorites()
        // centerIcon on a favourite's row opens its details.
        click(row().findViewById(R.id.centerIcon))
    }

    private fun rename(name: String) {
        // Tapping the title in the details opens the same name dialog. OK only changes the screen;
        // storing waits for the save.
        click(main.findViewById(R.id.textTitle))
        (dialogView(R.id.editTextInput) as EditText).setText(name)
        click(dialogView(R.id.buttonOk))
    }

    // The jobs

    @Test
    fun thePlayersFavouriteButtonSavesTheMixUnderTheNameGiven() {
        saveMix("Night")

        val saved = stored().single()
        assertEquals("Night", saved.name)
        // Each tapped sound comes in at volume 50.
        assertEquals(mapOf(SoundItem.RAIN to 50, SoundItem.THUNDERS to 50), saved.sounds.associate { it.sound to it.volume })
        assertEquals("Night", main.findViewById<TextView>(R.id.title).text.toString())
        // The favourite button is disabled while the player's mix is a saved one.
        assertFalse(main.findViewById<View>(R.id.thirdIcon).isEnabled)

        // Rain and thunders tapped off again leave the third sound, a new mix saved with an empty name as typed.
        tapSound(3)
        saveMix("")
        // The new favourite is appended after the first, and an empty name is kept rather than
        // refused.
        assertEquals(listOf("Night", ""), stored().map { it.name })
    }

    @Test
    fun theFavouritesTabListsTheSavedMixesWithTheirSounds() {
        saveMix("Night")
        openFavorites()

        assertEquals(2, list().adapter!!.itemCount)
        assertEquals("Night", row().findViewById<TextView>(R.id.textTitle).text.toString())
        val icons = listOf(R.id.trackRow1, R.id.trackRow2, R.id.trackRow3).map { row().findViewById<View>(it).visibility }
        // Two sounds show two track icons and hide the third.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), icons)
    }

    @Test
    fun aFavouriteStopsAndPlaysFromItsRowWithItsVolumes() {
        saveMix("Night")
        openFavorites()

        // The saved mix is what the player holds after saving, so the first tap on the row's right
        // icon stops it, clears the player and stops the service. The second tap plays it again at
        // its saved volumes and makes it the current mix.
        click(row().findViewById(R.id.rightIcon))
        assertTrue(AppContainer.soundModule.soundStates.isEmpty())
        assertFalse(AppContainer.soundModule.isPlaying)
        assertTrue(shadowOf(service).isStoppedBySelf)

        click(row().findViewById(R.id.rightIcon))
        assertEquals(mapOf(SoundItem.RAIN to 50, SoundItem.THUNDERS to 50), volumes())
        assertTrue(AppContainer.soundModule.isPlaying)
        assertEquals("Night", AppContainer.favoritesModule.currentMix!!.name)
    }

    @Test
    fun aFavouriteIsDeletedOnlyFromTheConfirmation() {
        saveMix("Night")
        openFavorites()

        click(row().findViewById(R.id.leftIcon))
        // The left icon asks for confirmation, naming the favourite; cancel leaves it stored.
        assertEquals("Delete the favorite Night?", (dialogView(R.id.message) as TextView).text.toString())
        click(dialogView(R.id.buttonCancel))
        assertEquals(1, stored().size)

        click(row().findViewById(R.id.leftIcon))
        click(dialogView(R.id.buttonOk))
        assertTrue(stored().isEmpty())
        // Deleting the last favourite leaves only the item at position 0, shows the empty text,
        // and clears the current mix both in memory and in Preferences.
        assertEquals(1, list().adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.emptyText).visibility)
        assertNull(AppContainer.favoritesModule.currentMix)
        assertNull(Preferences.loadObject(Preferences.KEY_CURRENT_MIX) { Favorite(it) })
    }

    @Test
    fun aFavouritesDetailsShowItsNameAndSoundsAndPutItOnThePlayer() {
        openDetails()

        assertEquals(R.id.favoriteDetailsFragment, destination())
        assertEquals("Night", main.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(2, list().adapter!!.itemCount)
        assertEquals("Night", AppContainer.favoritesModule.currentMix!!.name)
        assertEquals(mapOf(SoundItem.RAIN to 50, SoundItem.THUNDERS to 50), volumes())
    }

    @Test
    fun detailsRenameIsStoredBySave() {
        openDetails()
        rename("Deep night")
        assertEquals("Night", stored().single().name)

        // timeText acts as the details' save: it stores the pending name and returns to the
        // favourites list.
        click(main.findViewById(R.id.timeText))
        assertEquals(R.id.favoritesFragment, destination())
        assertEquals("Deep night", stored().single().name)
        assertEquals("Deep night", row().findViewById<TextView>(R.id.textTitle).text.toString())
        // The saved details stay the mix playing.
        assertEquals(R.drawable.ic_pause_round, shadowOf(row().findViewById<ImageView>(R.id.rightIcon).drawable).createdFromResId)
        click(main.findViewById(R.id.mixesFragment))
        // The player on the mixes tab shows the new name as well.
        assertEquals("Deep night", main.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun detailsVolumeSetsTheSoundOnThePlayerAndIsSaved() {
        openDetails()
        val sound = stored().single().sounds[0].sound
        val seekBar = list().getChildAt(0).findViewById<SeekBar>(R.id.seekBar)
        // Calls the listener directly with progress 80 and fromUser true. The player takes the
        // volume at once; the stored mix takes it only after the save.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 80, true)
        assertEquals(80, volumes()[sound])

        click(main.findViewById(R.id.timeText))
        assertEquals(80, stored().single().sounds.single { it.sound == sound }.volume)
    }

    @Test
    fun detailsRemoveTakesTheSoundOffThePlayerAndTheList() {
        openDetails()
        val removed = stored().single().sounds[1].sound

        // The left icon of a sound's row in the details removes that sound from the list and the
        // player at once, and from the stored mix on save.
        click(list().getChildAt(1).findViewById(R.id.leftIcon))
        assertEquals(1, list().adapter!!.itemCount)
        assertFalse(removed in volumes())
        click(main.findViewById(R.id.timeText))
        assertFalse(stored().single().sounds.any { it.sound == removed })
    }

    @Test
    fun detailsCancelAndCloseGoBackStoringNothing() {
        openDetails()
        rename("Deep night")
        // subtitle and back_button both leave the details without storing: the name stays Night
        // after two renames.
        click(main.findViewById(R.id.subtitle))
        assertEquals(R.id.favoritesFragment, destination())

        click(row().findViewById(R.id.centerIcon))
        rename("Deep night")
        click(main.findViewById(R.id.back_button))
        assertEquals(R.id.favoritesFragment, destination())
        assertEquals("Night", stored().single().name)

        // The favourites tab, tapped again on the details, goes back to the list too.
        click(row().findViewById(R.id.centerIcon))
        openFavorites()
        assertEquals(R.id.favoritesFragment, destination())
    }

    // The rules the jobs rest on

    @Test
    fun withNoFavouritesTheTabShowsItsEmptyText() {
        openFavorites()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.emptyText).visibility)
    }

    @Test
    fun withNoUnsavedMixTheFavouriteButtonOpensNoDialog() {
        // Counts the dialogs shown so far, so the check holds whatever earlier steps showed.
        val shown = ShadowDialog.getShownDialogs().size
        click(main.findViewById(R.id.thirdIcon))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aChangeToASavedMixMakesItUnsavedAgain() {
        saveMix("Night")
        tapSound(3)
        // Any change to a saved mix enables the favourite button again and clears the current mix.
        assertTrue(main.findViewById<View>(R.id.thirdIcon).isEnabled)
        assertNull(AppContainer.favoritesModule.currentMix)
    }

    @Test
    fun aSceneOnThePlayerIsNoLongerTheSavedMix() {
        // Sets up Picasso's provider, from which Picasso's default instance takes its context,
        // before the scene screens are opened.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        saveMix("Night")
        // imageView leads to the scene list. The first scene is picked from row 0, the back button
        // leaves, and the image is tapped again, ending on the mixes tab.
        click(main.findViewById(R.id.imageView))
        click(list().getChildAt(0).findViewById(R.id.firstItem))
        click(main.findViewById(R.id.back_button))
        click(main.findViewById(R.id.imageView))

        assertEquals(R.id.mixesFragment, destination())
        // The player's title now counts the sounds instead of naming the favourite, and the
        // favourite button is enabled again.
        assertEquals("2 sounds in the mix", main.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(main.findViewById<View>(R.id.thirdIcon).isEnabled)
    }
}
