package com.DraneVia.GlucoseTestChecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires 12 hours after a rewarded ad's reward turned "isdisabled" off, and turns it on again so
 * that rewarded ads load again.
 */
public class AdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // commit() writes synchronously, so the flag is stored before onReceive returns and the
        // process may end.
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("isdisabled", true).commit();
    }
}
