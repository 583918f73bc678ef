package net.zentetor.zentetor.modules;

import app.sound.ActiveSound;
import app.sound.Favorite;
import app.sound.JsonParser;
import app.sound.SoundItem;

import dm.FavoriteRepository;

import java.util.List;
import java.util.Map;

import app.appopen.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class MixManager implements FavoriteRepository {

    private List<Favorite> mixes;
    private Favorite currentMix;

    /**
     * Any change to the player clears the current mix, because the sounds no longer match the
     * saved mix.
     */
    public MixManager() {
        this.mixes = loadMixes();
        this.currentMix = loadCurrentMix();

        getPlayer().addChangeListener(new PlayerManager.PlayerChangeListener() {
            @Override
            public void onChanged() {
                clearCurrentMix();
            }
        });
    }

    /**
     * The current mix is always persisted; applyChanges also loads it into the player and saves
     * the player state.
     */
    private void setCurrentMix(Favorite favorite, boolean applyChanges) {
        this.currentMix = favorite;
        saveCurrentMix(favorite);

        if (applyChanges) {
            getPlayer().applyMix(favorite);
            getPlayer().saveState();
        }
    }

    /**
     * Delete a mix
     *
     * @param favorite the mix to delete
     */
    @Override
    public void deleteMix(Favorite favorite) {
        mixes.remove(favorite);

        saveMixes();

        // Uses equals, so a deleted mix equal to the current one also clears the current
        // selection.
        if (favorite.equals(currentMix)) {
            clearCurrentMix();
        }
    }

    /**
     * Clear the current mix.
     */
    @Override
    public void clearCurrentMix() {
        currentMix = null;
        saveCurrentMix(null);
    }

    /**
     * Edit a mix
     *
     * @param favorite the mix to edit
     * @param newName  the new name of the mix
     */
    @Override
    public void renameMix(Favorite favorite, String newName) {
        // The renamed mix keeps its creation time but takes the sounds now playing, not those
        // stored in the old mix.
        Favorite newFavorite = new Favorite(
                newName,
                favorite.getCreatedAt(),
                getPlayer().getSoundStates().values()
        );

        deleteMix(favorite);

        // The renamed mix goes to the front of the list, whereas saveMix appends at the end.
        mixes.add(0, newFavorite);
        saveMixes();
        // The player holds the renamed mix's sounds, so it is the current mix.
        setCurrentMix(newFavorite, false);
    }

    /**
     * Save a mix
     *
     * @param name name of the mix
     * @return the mix saved
     */
    @Override
    public Favorite saveMix(String name) {
        Map<SoundItem, ActiveSound> soundStates = getPlayer().getSoundStates();

        long time = System.currentTimeMillis();
        Favorite favorite = new Favorite(name, time, soundStates.values());
        mixes.add(favorite);

        saveMixes();

        // The player already holds these sounds, so it is not reapplied.
        setCurrentMix(favorite, false);
        return favorite;
    }

    private PlayerManager getPlayer() {
        return ModuleRegistry.getInstance().getPlayer();
    }

    private void saveMixes() {
        Preferences.saveList(Preferences.KEY_MIXES, mixes);
    }

    private void saveCurrentMix(Favorite mix) {
        Preferences.saveObject(Preferences.KEY_CURRENT_MIX, mix);
    }

    private List<Favorite> loadMixes() {
        return Preferences.loadList(Preferences.KEY_MIXES, new JsonParser<Favorite>() {

            @Override
            public Favorite parse(JSONObject jo) throws JSONException {
                return new Favorite(jo);
            }
        });
    }

    private Favorite loadCurrentMix() {
        return Preferences.loadObject(Preferences.KEY_CURRENT_MIX, new JsonParser<Favorite>() {
            @Override
            public Favorite parse(JSONObject jo) throws JSONException {
                return new Favorite(jo);
            }
        });
    }

    /**
     * Return the current mix
     */
    @Override
    public Favorite getCurrentMix() {
        return currentMix;
    }

    /**
     * Sounds playing with no current mix selected count as an unsaved mix.
     */
    @Override
    public boolean hasUnsavedMix() {
        return currentMix == null && getPlayer().hasActiveSounds();
    }

    /**
     * Select a mix to play
     *
     * @param mix the mix to select
     */
    @Override
    public void selectMix(Favorite mix) {
        setCurrentMix(mix, true);
    }

    /**
     * Return the list of saved mixes
     */
    @Override
    public List<Favorite> getMixes() {
        // Returns the live list, so callers' changes affect the stored state on the next save.
        return mixes;
    }

    /**
     * Whether any mix is saved
     */
    @Override
    public boolean hasFavorites() {
        return !mixes.isEmpty();
    }
}
