// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityMain.Messages;
public class NonSwipeableViewPager extends android.support.v4.view.ViewPager { public NonSwipeableViewPager(android.content.Context c, android.util.AttributeSet a) { super(c, a); } }
