// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.BLL.BackgroundWorkers;
public class LocationUpdaterService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i) { return null; } }
