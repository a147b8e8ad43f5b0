// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityMain.Search;
public class FragmentSearchPage extends android.support.v4.app.Fragment { public static FragmentSearchPage create(int p, cvu.development.kiss.DAL.Models.UserModel u, String t) { return new FragmentSearchPage(); } public void setFavoritesRemoverListener(FavoritesRemoverListener l) {} }
