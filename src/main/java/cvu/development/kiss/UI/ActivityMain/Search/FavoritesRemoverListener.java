package cvu.development.kiss.UI.ActivityMain.Search;

/**
 * Told by a favourites page once the member it shows has been removed from the favourites.
 */
public interface FavoritesRemoverListener {

    void removeFavorite(String id);
}
