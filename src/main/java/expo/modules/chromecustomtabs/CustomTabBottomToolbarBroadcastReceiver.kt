package expo.modules.chromecustomtabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.browser.customtabs.CustomTabsIntent

/**
 * CustomTabBottomToolbarBroadcastReceiver:
 *
 * Receiver for the custom tab's bottom toolbar button; opens nextUrl in a new custom tab.
 */
class CustomTabBottomToolbarBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both reads are null-safe; a null intent yields a null action, which falls to the
        // unknown-action branch.
        val action = intent?.action
        val nextUrl = intent?.getStringExtra("nextUrl")
        Log.d("CCTReceiver", "Received broadcast: action=$action, nextUrl=$nextUrl")
        
        // Only the action set by the module is handled; anything else is logged and ignored.
        when (action) {
            "action_skip" -> {
                Log.d("CCTReceiver", "Skip to Main Content button clicked")
                
                // Activity stored by the module when the first custom tab was launched
                val currentActivity = ChromeCustomTabsModule.currentActivity
                
                // Check if nextUrl is empty or null
                if (nextUrl.isNullOrEmpty()) {
                    // With no URL nothing is launched.
                    Log.w("CCTReceiver", "Cannot launch nextUrl: URL is empty")
                    return
                }
                
                // Create a new CCT without toolbar to navigate effectively to "Skip to Main Content"
                val newCustomTabsIntent = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                
                // The activity from the module is used first; the new tab has no secondary
                // toolbar, so its button cannot chain further.
                if (currentActivity != null) {
                    // Best approach: use current activity context
                    Log.d("CCTReceiver", "Launching nextUrl without toolbar: $nextUrl")
                    newCustomTabsIntent.launchUrl(currentActivity, Uri.parse(nextUrl))
                } else if (context != null) {
                    // Fallback: use receiver context with FLAG_ACTIVITY_NEW_TASK
                    Log.d("CCTReceiver", "Current activity is null, launching using receiver context")
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    newCustomTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The URL is set as data here because startActivity is called directly instead
                    // of launchUrl.
                    newCustomTabsIntent.intent.data = Uri.parse(nextUrl)
                    context.startActivity(newCustomTabsIntent.intent)
                } else {
                    Log.w("CCTReceiver", "Cannot launch nextUrl: both activity and context are null")
                }
            }
            else -> {
                Log.w("CCTReceiver", "Unknown action: $action")
            }
        }
    }
}
