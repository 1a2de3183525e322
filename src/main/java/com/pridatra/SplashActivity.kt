/*
 * Shows a one-time intro screen with fixed text. Its button records in the local database that the
 * intro was seen, then opens Loginactivity. SplashScreenVsibilty reads that record on later
 * launches to skip this screen.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val txt_splash = findViewById<TextView>(R.id.txt_splash)
        val btn_splash = findViewById<Button>(R.id.btn_splash)
        val txt_discription = findViewById<TextView>(R.id.txt_discription)

        txt_discription.text = "Save Your Time \n And Money"
        txt_splash.text = "For Superfast Payments \n #SmartSolutionPro"

        btn_splash.setOnClickListener {
            // app_name is set first because it is passed as the database name to DatabaseHelper.
            CommonGeSe.GeSe.app_name = resources.getString(R.string.app_name)
            val db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

            // The splash table is cleared through deleteData before the "1" flag is written.
            // SplashScreenVsibilty reads COLUMN_Splash from the first row.
            db.deleteData(db.sqtable_Splashscreen)
            db.insertSplash("1")
            // This activity is not finished, so it stays on the stack below Loginactivity.
            val intent = Intent(this, Loginactivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

    }

    /**
     * Leaving the intro sends the user to the launcher's home screen and then closes this
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()

    }


}
