package dm;

import app.sound.Favorite;

import java.util.List;

/**
 * The saved mixes ("favourites") and the one currently selected.
 */
public interface FavoriteRepository {

    List<Favorite> getMixes();

    boolean hasFavorites();

    Favorite saveMix(String name);

    void deleteMix(Favorite favorite);

    void renameMix(Favorite favorite, String newName);

    void selectMix(Favorite mix);

    Favorite getCurrentMix();

    void clearCurrentMix();

    /**
     * True when sounds are playing that no saved mix holds.
     */
    boolean hasUnsavedMix();
}
