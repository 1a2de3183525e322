/*
 * Shows online topup by placing one LoadWalletFragment in the container. The toolbar arrow and the
 * system back key both end at onBackPressed: the fragment is told first, then the screen slides
 * out and closes.
 */
package com.pridatra

import android.os.Bundle
import com.norvalia.BaseActivity
import com.pridatra.fragment.LoadWalletFragment

/** The online topup screen (menu tiles Online Topup, rents, fees, deposits): hosts LoadWalletFragment. */
class PAUPGActivity : BaseActivity() {
    private val loadWallet = LoadWalletFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paupg)
        useToolbar(resources.getString(R.string.onlinetopup))
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        supportFragmentManager.beginTransaction().replace(R.id.paupg_container, loadWallet).commit()
    }

    override fun onBackPressed() {
        // The fragment hears of the back press while the activity is still alive. Super is not
        // called, so finish alone closes the screen.
        loadWallet.onBackPressed()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
