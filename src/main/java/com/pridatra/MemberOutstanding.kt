/*
 * Shows a member outstanding report by reusing the ledger layout. The date row, the operator
 * search and the wallet radio group are hidden, and the outstanding block is shown. The total
 * arrives as a string in the "TOTALOS" intent extra. The rows come from
 * AdapterReport.Constvalue.outstandingArray, a shared list that must be filled before this screen
 * opens. Nothing is fetched here, so the screen shows only what the caller prepared.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.pridatra.Adapter.AdapterMemberOutstanding
import com.pridatra.Adapter.AdapterReport

class MemberOutstanding : BaseActivity() {
    var rv_rpt: RecyclerView? = null
    var searchoperators: AutoCompleteTextView? = null
    var layoutdate: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myledger)
        val Heading = resources.getString(R.string.outstanding)
        useToolbar(Heading)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        layoutdate = findViewById(R.id.layoutdate) as LinearLayout
        layoutdate!!.visibility = View.GONE
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView
        searchoperators = findViewById(R.id.actv_searchoperators) as AutoCompleteTextView
        searchoperators!!.visibility = View.GONE
        val walletradiogrp = findViewById(R.id.wallet_group) as RadioGroup
        walletradiogrp.visibility = View.GONE
        intent = getIntent()
        val outstandinglayout = findViewById(R.id.outstandinglayout) as LinearLayout
        outstandinglayout.visibility = View.VISIBLE
        // The extra is required: a missing "TOTALOS" throws at the !! and the screen fails to
        // open. The value is shown exactly as passed, with no formatting.
        val totaloutstanding:String = getIntent().getStringExtra("TOTALOS")!!
        val txt_totaloutstading = findViewById(R.id.txt_ttloutstanding) as TextView
        txt_totaloutstading.setText(totaloutstanding)
        // With an empty array the RecyclerView gets no adapter and stays as laid out. A null array
        // throws at the !!.
        if (AdapterReport.Constvalue.outstandingArray!!.size > 0) {
            val mAdapter = AdapterMemberOutstanding(this, AdapterReport.Constvalue.outstandingArray!!)
            val mLayoutManager = LinearLayoutManager(this)
            rv_rpt!!.visibility = View.VISIBLE
            rv_rpt!!.setLayoutManager(mLayoutManager);
            rv_rpt!!.setItemAnimator(DefaultItemAnimator())
            rv_rpt!!.adapter = (mAdapter)
        }
    }

    /**
     * Works the same as the back action in the member list. It opens HomePage with CLEAR_TOP and
     * "backpage" set to "addmoney", then finishes with a slide animation.
     */
    override fun onBackPressed() {
        val mintent = Intent(this, HomePage::class.java)
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mintent.putExtra("backpage", "addmoney")
        startActivity(mintent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
