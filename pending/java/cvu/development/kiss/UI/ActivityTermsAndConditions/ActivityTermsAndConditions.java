// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityTermsAndConditions;
public class ActivityTermsAndConditions extends android.app.Activity {}
