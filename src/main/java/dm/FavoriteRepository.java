package dm;

import app.sound.Favorite;

import java.util.List;

/**
 * The saved mixes ("favourites") and the one currently selected. The v2 screens and the legacy
 * favourites screen call some members by other names; each such alias is listed after the member
 * it stands for.
 */
public interface FavoriteRepository {

    List<Favorite> getMixes();
    List<Favorite> getFavorites();
    List<Favorite> getAll();

    Favorite saveMix(String name);
    Favorite saveFavorite(String name);
    Favorite create(String name);

    void deleteMix(Favorite favorite);
    void removeFavorite(Favorite favorite);
    void delete(Favorite favorite);

    void renameMix(Favorite favorite, String newName);
    void rename(Favorite favorite, String newName);

    void selectMix(Favorite mix);
    void selectFavorite(Favorite mix);
    void select(Favorite mix);

    Favorite getCurrentMix();
    Favorite getSelectedFavorite();
    Favorite getSelected();

    void clearCurrentMix();
    void clearSelectedFavorite();

    /**
     * True when sounds are playing that no saved mix holds.
     */
    boolean hasUnsavedMix();
    boolean getCanSave();
    boolean hasFavorites();
}
