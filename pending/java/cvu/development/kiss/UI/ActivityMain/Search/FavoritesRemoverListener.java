// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityMain.Search;
public interface FavoritesRemoverListener { void removeFavorite(String id); }
