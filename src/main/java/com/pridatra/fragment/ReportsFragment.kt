/*
 * Builds the reports screen: it inflates the layout, fills the shared static list
 * Constvalue.reporticonArray with report entries, and shows them in a four-column grid through
 * Adpterhomtopicon. The list is filled only while it is null or empty, so later creations of this
 * fragment reuse the existing entries. The rights-dependent entry therefore reflects GeSe.rights
 * as it was at the first fill.
 */
package com.pridatra.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.pridatra.R
import java.util.Arrays

class ReportsFragment : Fragment() {
    var lv: AdapterHomepageGeSe? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      var view = inflater.inflate(R.layout.fragment_reports, container, false)

        // Fill the shared report icon list with the default entries when it is still empty
        if (Constvalue.reporticonArray == null || Constvalue.reporticonArray!!.size == 0) {
            // An existing empty list is kept and reused; a new one is created only when the field
            // is null.
            if (Constvalue.reporticonArray == null) Constvalue.reporticonArray = ArrayList()
            // Each entry is a new object, and lv ends up holding only the last one added.
            lv = AdapterHomepageGeSe()
            lv!!.setId(R.drawable.ic_myledger)
            lv!!.setName(resources.getString(R.string.txt_myledger))
            Constvalue.reporticonArray!!.add(lv!!)
            lv = AdapterHomepageGeSe()
            lv!!.setId(R.drawable.ic_topupreclist)
            lv!!.setName(resources.getString(R.string.txt_topupreclist))
            Constvalue.reporticonArray!!.add(lv!!)
            // When GeSe.rights is null the let yields null, which is not true, so the entry is
            // skipped, just as when "459" is absent from the rights.
            if (GeSe.rights?.let { checkArray(it, "459") } == true) {
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_trnreport)
                lv!!.setName(resources.getString(R.string.creditcardbillrefund))
                Constvalue.reporticonArray!!.add(lv!!)
            }
            // This entry and those below are added whatever the rights are.
            lv = AdapterHomepageGeSe()
            lv!!.setId(R.drawable.ic_trnreport)
            lv!!.setName(resources.getString(R.string.creditcardbillpayrefund))
            Constvalue.reporticonArray!!.add(lv!!)
            lv = AdapterHomepageGeSe()
            lv!!.setId(R.drawable.ic_rechargereport)
            lv!!.setName(resources.getString(R.string.txt_pyout_report))
            Constvalue.reporticonArray!!.add(lv!!)
            lv = AdapterHomepageGeSe()
            lv!!.setId(R.drawable.ic_rechargereport)
            lv!!.setName(resources.getString(R.string.txt_mycommission))
            Constvalue.reporticonArray!!.add(lv!!)
        }


        var adpterhomtopicon: Adpterhomtopicon? = null
        // When the fragment has no context the adapter stays null and the grid shows nothing.
        if (Constvalue.reporticonArray != null) adpterhomtopicon = context?.let { it1 ->
            Adpterhomtopicon(
                it1,
                Constvalue.reporticonArray
            )
        }
        // With five entries the grid shows one row of 4 and a second row of 1; with six, rows of 4
        // and 2.
        view.findViewById<RecyclerView>(R.id.rv_report)!!.layoutManager =
            GridLayoutManager(context, 4)
        view.findViewById<RecyclerView>(R.id.rv_report)!!.itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.rv_report)!!.adapter = adpterhomtopicon

        return view
    }
    /**
     * Returns true when any element equals targetValue; an empty array returns false.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return Arrays.asList(*arr).contains(targetValue)
    }


}
