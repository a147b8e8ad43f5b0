// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.BLL.ServerCommunication;
public class KissBroadcastReceiver extends android.support.v4.content.WakefulBroadcastReceiver { public void onReceive(android.content.Context c, android.content.Intent i) {} }
