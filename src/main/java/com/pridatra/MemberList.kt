/*
 * Shows the member list in a RecyclerView. At start it uses the list from GetMemeberList, and only
 * when that list is empty does it call the GetMemberList web request and show the result. A text
 * watcher on the search box swaps the adapter: more than three characters shows the list from
 * getsearchmember, and clearing the box reloads the full list. mData holds the current full list,
 * and both the start-up path and the web callback refill it before setmemberlist runs. The back
 * action always returns to HomePage.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.Interface.Websercall
import com.pridatra.Adapter.AdapterMemberList
import kotlinx.android.synthetic.main.memberlist.*
import org.json.JSONObject

class MemberList : BaseActivity() {
    var edtmembersearch: EditText? = null
    /**
     * Backs the unfiltered adapter and is replaced, not appended to, on each reload.
     */
    var mData = ArrayList<MemberListGeSe>()
    val db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.memberlist)
        val Heading = resources.getString(R.string.lbl_memberlist)
        useToolbar(Heading)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        edtmembersearch=findViewById(R.id.edt_search)
        // The web service is called only when this first read is empty, so a non-empty list is
        // never refreshed from the server on this screen.
        mData=GetMemeberList(this)
        if(mData.size>0)
            setmemberlist()
        else
            getmemberrpt()

        val textWatcher = object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Reads the field rather than s, since both hold the same text once the change is
                // applied.
                val searchtext=edtmembersearch!!.text
                // Only an empty box restores the full list. Deleting down to one, two or three
                // characters leaves whichever list was last shown.
                if(searchtext.length==0) {
                    mData = GetMemeberList(this@MemberList)
                    val mAdapter = AdapterMemberList(this@MemberList, mData)
                    val recyclerLayoutManager = LinearLayoutManager(this@MemberList)
                    rv_memberlist!!.visibility=View.VISIBLE
                    rv_memberlist!!.setLayoutManager(recyclerLayoutManager);
                    rv_memberlist!!.setItemAnimator(DefaultItemAnimator())
                    rv_memberlist!!.adapter = (mAdapter)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                 // Filtering starts at four characters: typing "abc" keeps the current list, while
                 // "abcd" runs a search. Each matching keystroke builds a new adapter and layout
                 // manager.
                 if(s.length>3){

                    val membername: String = s.toString()
                    val mFilteredList=getsearchmember(membername)
                    // A null result from getsearchmember throws here instead of showing an empty
                    // list.
                    val mSearchAdapter = AdapterMemberList(this@MemberList, mFilteredList!!)
                    val searchLayoutManager = LinearLayoutManager(this@MemberList)
                    rv_memberlist!!.visibility=View.VISIBLE
                    rv_memberlist!!.setLayoutManager(searchLayoutManager)
                    rv_memberlist!!.setItemAnimator(DefaultItemAnimator())
                    rv_memberlist!!.adapter = (mSearchAdapter)
                }
            }

        }
        edtmembersearch!!.addTextChangedListener(textWatcher)
    }

    private fun setmemberlist() {
        // With an empty list nothing is bound, so a web reply that yields no members leaves the
        // RecyclerView as it was.
        if (mData!!.size > 0) {
            val mAdapter = AdapterMemberList(this, mData!!)
            val recyclerLayoutManager = LinearLayoutManager(this@MemberList)
            rv_memberlist!!.visibility=View.VISIBLE
            rv_memberlist!!.setLayoutManager(recyclerLayoutManager);
            rv_memberlist!!.setItemAnimator(DefaultItemAnimator())
            rv_memberlist!!.adapter = (mAdapter)
        }
    }

    private  fun getmemberrpt()
    {
        try{
            val ServiceType: String = "<REQTYPE>GML</REQTYPE>"
            val MethodName = "GetMemberList"
            val URL = "service.asmx"
            // getMemberList stores the reply in the member table, which is then read back and
            // shown. An exception while starting the request is only printed.
            CommonWebservice(this,ServiceType,MethodName,URL,object : Websercall{
                // The order matters: GetMemeberList returns the new rows only after getMemberList
                // has stored the reply.
                override fun websercallback(jsonobj: JSONObject) {
                    getMemberList(jsonobj)
                    mData = GetMemeberList(this@MemberList)
                    setmemberlist()
                }

            })
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }
    /**
     * Clears the activities above HomePage and passes "backpage" set to "addmoney". It then closes
     * this screen with a slide animation.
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
