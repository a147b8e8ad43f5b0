// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.ActivityRegister;
public class FragmentRegisterForm4 extends android.support.v4.app.Fragment {}
