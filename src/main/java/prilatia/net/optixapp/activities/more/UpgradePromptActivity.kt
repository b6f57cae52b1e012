/*
 * Shows a screen asking the user to upgrade, and its button opens this app's store listing after
 * logging an analytics event. Callers start it through the intent built in the companion.
 */
package prilatia.net.optixapp.activities.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics

class UpgradePromptActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_prompt)
        findViewById<Button>(R.id.upgradeButton).setOnClickListener { openGooglePlayApp() }
    }

    /**
     * Back only finishes this screen and does not run the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        fun getStartingIntent(context: Context): Intent {
            val intent = Intent(context, UpgradePromptActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every other activity in the task, so this screen is
            // the only one left.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

    private fun openGooglePlayApp() {
        AmplitudeAnalytics.trackEvent(this, "Upgrade Prompt - Open Google Play Page")
        // The event is logged before the attempt, so it is recorded whichever way the listing
        // opens.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.workspaceapp")))
        } catch (anfe: ActivityNotFoundException) {
            // No store app installed, fall back to the store web page
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.workspaceapp")))
        }
    }
}
