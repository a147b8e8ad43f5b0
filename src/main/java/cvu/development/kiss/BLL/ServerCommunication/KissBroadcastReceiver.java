package cvu.development.kiss.BLL.ServerCommunication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them to {@code KissIntentService}, holding a wake lock until the
 * service calls {@code completeWakefulIntent()}.
 */
public class KissBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context, KissIntentService.class)));
    }
}
