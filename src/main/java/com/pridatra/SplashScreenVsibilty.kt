/*
 * Routes the app at launch without showing a layout of its own. It reads the splash table through
 * DatabaseHelper. If no row exists, it opens the intro SplashActivity.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage

class SplashScreenVsibilty : BaseActivity() {
    var session: SessionManage? = null
    var db: DatabaseHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The database name comes from app_name, so it must be set before the helper is built.
        CommonGeSe.GeSe.app_name = resources.getString(R.string.app_name)
        db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        // A stored "1" means the intro screen was already shown, so go straight to login
        val c = db!!.getRecordList(db!!.sqtable_Splashscreen)
        // A null or empty cursor means the intro was never completed, so SplashActivity is opened.
        if (c != null && c.count > 0) {
            c.moveToFirst()
            val strSplash = c.getString(c.getColumnIndex(db!!.COLUMN_Splash))
            if (strSplash == "1") {
                val nextpage = Intent(this, Loginactivity::class.java)
                startActivity(nextpage)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            }
        } else {
            val nextpage = Intent(this, SplashActivity::class.java)
            startActivity(nextpage)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        assert(c != null)
        // The cursor is closed on every path once the routing decision has been made.
        c!!.close()

    }


}
