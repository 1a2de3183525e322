/*
 * Builds the home screen: it inflates the layout, wires a chat button, fills a banner ViewPager
 * and icon grids from process-wide lists in BaseActivity.Constvalue and CommonGeSe, and hides
 * sections by member type. When reqirebanner is set, five AsyncBannerImageList tasks download
 * bitmaps off the main thread and append them to a fresh shared list. The arrival that makes the
 * list five long attaches the slider adapter and starts a timer-driven slideshow. Later views
 * reuse that cached five-image list or hide the pager. The slideshow timer is cancelled in
 * onDestroyView, and both slideshow variants share one position counter.
 */
package com.pridatra.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norvalia.AdapterLib.CollectionSliderimage
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nornenix.adpter.HomePageAdapter
import com.pridatra.HomePage
import com.pridatra.Loginlib
import com.pridatra.R
import java.net.URL
import java.util.Timer
import java.util.TimerTask

open class HomeFragment : Fragment() {
    var image: Boolean = true
    var tokenId: String? = null
    var logourl: String? = null
    /**
     * Read once when the fragment is constructed, so a later change to stmsg shows only in a new
     * fragment instance.
     */
    var newsInfo: String = CommonGeSe.GeSe.stmsg
    /**
     * Scratch holder reused for each icon entry built in onCreateView; each entry gets a new
     * instance before it is added to a list.
     */
    var lv: AdapterHomepageGeSe? = null
    var envirenment: String? = null
    var mobileno: String? = null
    var baseActivity: BaseActivity? = null
    var txtmoney: TextView? = null
    private var bannerImagesarraylist: List<BannerImagesGeSe>? = null
    var textViewMarqToLeft: TextView? = null
    var homeActivity: HomePage = HomePage()
    lateinit var transfermenulist: RecyclerView
    lateinit var rechargelist: RecyclerView
    lateinit var paybilllist: RecyclerView
    lateinit var otherutilist: RecyclerView
    lateinit var bookinglist: RecyclerView
    var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = null
    /**
     * Next page index for the slideshow, shared by both createslideshow variants and kept across
     * timer restarts within this instance.
     */
    private var current_position = 0
    /**
     * Holds the most recently scheduled slideshow timer, which is the one onDestroyView cancels.
     */
    var timer: Timer? = null
    var vpslider: ViewPager? = null
    private var loginlib: Loginlib? = null
    var requestId: String = ""
    var userno: String = ""
    var whatsappfab: FloatingActionButton? = null
    /**
     * Runs top to bottom: it binds views, starts or reuses banners, rebuilds the icon lists when
     * any cached list is missing or empty, attaches grid adapters, and only then hides sections by
     * member type, so the grids are filled even when hidden.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        bannerImagesarraylist = ArrayList()
        transfermenulist = root.findViewById(R.id.rv_transfermoney)
        rechargelist = root.findViewById(R.id.rv_recharge)
        paybilllist = root.findViewById(R.id.rv_paybill)
        otherutilist = root.findViewById(R.id.rv_otherutility)
        bookinglist = root.findViewById(R.id.rv_booking)
        whatsappfab = root.findViewById(R.id.fab_whatsapp)
        txtmoney = root.findViewById(R.id.txt_transfermoney)
        textViewMarqToLeft = root.findViewById(R.id.home_foter)
        vpslider = root.findViewById(R.id.viewpager)
        val mtcardview: MutableList<View?> = ArrayList()
        // The cast throws if mtcardview is not a CardView in fragment_home.
        val mt = root.findViewById<View>(R.id.mtcardview) as CardView
        loginlib = Loginlib(requireActivity())
        // Used here only for bannerUrl when banner downloads start.
        baseActivity = BaseActivity()
        // Prefixes chatTitle with +91 and hands the resulting URL to whatever app handles
        // ACTION_VIEW.
        whatsappfab?.setOnClickListener(View.OnClickListener {
            val contact =
                    "+91 " + CommonGeSe.GeSe.chatTitle // use country code with your phone number
            val url = "https://wa.me/$contact"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)

        })
        // Only the first view after reqirebanner is set downloads banners; clearing the flag at
        // the end makes later views take the cached branch.
        if (BaseActivity.Constvalue.reqirebanner) {
            // a fresh list, so the pagers showing the previous set keep theirs unchanged
            BaseActivity.Constvalue.bannerImagesarraylist = ArrayList()
            // Each task captures the list assigned just above as its round when it is constructed,
            // so the five tasks of one round all append to the same list.
            AsyncBannerImageList(
                    baseActivity!!.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/011.jpg"),
                    vpslider!!,
                    requireActivity()
            ).execute()
            AsyncBannerImageList(
                    baseActivity!!.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/012.jpg"),
                    vpslider!!,
                    requireActivity()
            ).execute()
            AsyncBannerImageList(
                    baseActivity!!.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/013.jpg"),
                    vpslider!!,
                    requireActivity()
            ).execute()
            AsyncBannerImageList(
                    baseActivity!!.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/014.jpg"),
                    vpslider!!,
                    requireActivity()
            ).execute()
            AsyncBannerImageList(
                    baseActivity!!.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/015.jpg"),
                    vpslider!!,
                    requireActivity()
            ).execute()
            BaseActivity.Constvalue.reqirebanner = false
        } else {
            // Reuses cached banners only when exactly five arrived; with any other count, for
            // example four after one failed download, the pager is hidden instead.
            if (CommonGeSe.bannergese.bannerImagesGeSe != null && CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                val ci: CollectionSliderimage = CollectionSliderimage(
                        CommonGeSe.bannergese.bannerImagesGeSe!!,
                        requireActivity()
                )
                vpslider!!.setAdapter(ci)
                createslideshow()
            } else {
                vpslider!!.setVisibility(View.GONE)
            }
        }
        // Any one null or empty list among the five triggers the rebuild, even if the other four
        // are already filled.
        if (BaseActivity.Constvalue.homeiconArray == null || BaseActivity.Constvalue.homeiconArray!!.size == 0 || BaseActivity.Constvalue.digitalbankiconArray == null || BaseActivity.Constvalue.digitalbankiconArray!!
                        .size == 0 || BaseActivity.Constvalue.rechargeiconArray == null || BaseActivity.Constvalue.rechargeiconArray!!
                        .size == 0 || BaseActivity.Constvalue.bookingiconArray == null || BaseActivity.Constvalue.bookingiconArray!!
                        .size == 0 || BaseActivity.Constvalue.otherutilityiconArray == null || BaseActivity.Constvalue.otherutilityiconArray!!
                        .size == 0
        ) {
            // setHashMap is called before setFunctions in this path.
            loginlib!!.setHashMap()
            loginlib!!.setFunctions()
            // Members above the RT level also get the last-topups and member-outstanding tiles, once per fresh list.
            if (CommonGeSe.GeSe.membertype != CommonGeSe.GeSe.RTLevel) {
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_myledger)
                lv!!.setName(resources.getString(R.string.lasttopup))
                BaseActivity.Constvalue.homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_trnreport)
                lv!!.setName(resources.getString(R.string.outstanding))
                BaseActivity.Constvalue.homeiconArray!!.add(lv!!)
            }
            // Checked again after the loginlib calls, so the digital-bank icons are added here
            // only if that list is still null or empty.
            if (BaseActivity.Constvalue.digitalbankiconArray == null || BaseActivity.Constvalue.digitalbankiconArray!!
                            .size == 0
            ) {
                // checkArray matches by equality, and a null rights array yields null, which is
                // not true, so the icon is skipped.
                if (CommonGeSe.GeSe.rights?.let {
                                checkArray(
                                        it,
                                        "438"
                                )
                        } == true
                ) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.fees)
                    lv!!.setName(resources.getString(R.string.txt_tutionfees))
                    BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
                }
                if (CommonGeSe.GeSe.rights?.let {
                                checkArray(
                                        it,
                                        "459"
                                )
                        } == true
                ) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.icnp_creditcard)
                    lv!!.setName(resources.getString(R.string.creditcardbill))
                    BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
                }
                // Unlike the two icons above, these two are added without checking any right code.
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_topup)
                lv!!.setName(resources.getString(R.string.nav_pay))
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_wt)
                lv!!.setName(resources.getString(R.string.nav_reverse))
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
            }
        }
        // An adapter is built only when the list exists and the fragment has a context; otherwise
        // the grid is given a null adapter and shows no items.
        var transfeiradapter: Adpterhomtopicon? = null
        if (BaseActivity.Constvalue.digitalbankiconArray != null) {
            transfeiradapter = context?.let {
                Adpterhomtopicon(
                        it,
                        BaseActivity.Constvalue.digitalbankiconArray
                )
            }
        }
        // Four columns, so for example seven icons lay out as rows of four and three.
        transfermenulist!!.layoutManager = GridLayoutManager(context, 4)
        transfermenulist!!.itemAnimator = DefaultItemAnimator()
        transfermenulist!!.adapter = transfeiradapter
        // The recharge grid shows homeiconArray, including the two member tiles added above.
        var AdpterHomepage: HomePageAdapter? = null
        if (BaseActivity.Constvalue.homeiconArray != null) {
            AdpterHomepage = context?.let {
                HomePageAdapter(
                        it,
                        BaseActivity.Constvalue.homeiconArray
                )
            }
        }
        rechargelist!!.layoutManager = GridLayoutManager(context, 4)
        rechargelist!!.itemAnimator = DefaultItemAnimator()
        rechargelist!!.adapter = AdpterHomepage
        // For any member type other than the RT level, the recharge and utility sections are
        // hidden.
        if (CommonGeSe.GeSe.membertype != CommonGeSe.GeSe.RTLevel) {
            mtcardview.clear()
            mtcardview.add(mt)
            mtcardview.add(root.findViewById(R.id.mtcardview))
            mtcardview.add(root.findViewById(R.id.txt_recharge))
            mtcardview.add(root.findViewById(R.id.gridview_recharge))
            mtcardview.add(root.findViewById(R.id.gridview_otherutili))
            mtcardview.add(root.findViewById(R.id.gridview_booking))
            // The !! throws if any of these ids is not in fragment_home.
            mtcardview.forEach {
                it!!.visibility = View.GONE
            }
        }


        // Without news text the footer is hidden; otherwise selecting it and keeping it to one
        // line lets a marquee TextView scroll.
        if (newsInfo.equals("")) {
            if (textViewMarqToLeft != null) textViewMarqToLeft!!.visibility = View.GONE
        } else {
            if (textViewMarqToLeft != null) textViewMarqToLeft!!.isSelected = true
            if (textViewMarqToLeft != null) textViewMarqToLeft!!.isSingleLine = true
            if (textViewMarqToLeft != null) textViewMarqToLeft!!.text = newsInfo
        }
        return root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // the slideshow drives this view's pager, so it ends with it
        timer?.cancel()
        super.onDestroyView()
    }

    /**
     * Uses Array.contains, which compares with equals, so a null element never matches a non-null
     * target.
     */
    fun checkArray(arr: Array<out String?>, targetValue: String): Boolean {
        return arr.contains<String?>(targetValue)
    }

    /**
     * Drives vpslider; used when cached banners are attached in onCreateView, so the pager is
     * already set up.
     */
    open fun createslideshow() {
        // Created on the thread running onCreateView, so posted updates run there, the thread
        // allowed to touch the pager.
        val handler = Handler()
        val update =
                Runnable {
                    // Wraps after five pages: positions run 0, 1, 2, 3, 4, then reset to 0 before
                    // the next move.
                    if (current_position == 5) {
                        current_position = 0
                    }
                    (vpslider)!!.setCurrentItem(current_position++, true)
                }
        timer = Timer() // This will create a new Thread
        // First tick after 300 ms, then every 7000 ms; the timer thread only posts, so the page
        // change happens on the handler's thread.
        timer!!.schedule(object : TimerTask() {
            // task to be scheduled
            override fun run() {
                handler.post(update)
            }
        }, 300, 7000)
    }

    /**
     * Variant called from a banner task with the pager it filled; unlike the no-argument one it
     * also makes the pager visible after scheduling.
     */
    open fun createslideshow(viewPager: ViewPager) {
        if (view == null) return // a download finished after the view was gone
        val handler = Handler()
        val update =
                Runnable {
                    if (current_position == 5) {
                        current_position = 0
                    }
                    // Post-increment shows the current index and leaves the next one ready, so the
                    // first tick shows page 0.
                    viewPager.setCurrentItem(current_position++, true)
                }
        timer = Timer() // This will create a new Thread
        timer!!.schedule(object : TimerTask() {
            // task to be scheduled
            override fun run() {
                handler.post(update)
            }
        }, 300, 7000)
        viewPager.visibility = View.VISIBLE
    }

    /**
     * Inner class, so completions can reach the fragment's slideshow state.
     */
    private inner class AsyncBannerImageList(
            var imageURL: String, val viewPager: ViewPager, val context: Context
    ) : AsyncTask<Void?, Void?, Bitmap?>() {
        // the download round's list; a task of an earlier round adds nothing to a later one
        private val round = BaseActivity.Constvalue.bannerImagesarraylist


        /**
         * Runs off the main thread; the URL comes from bannerUrl at construction.
         */
        override fun doInBackground(vararg voids: Void?): Bitmap? {
            var bitmap: Bitmap? = null
            // The stream is decoded on the background thread; a bitmap is returned only when the
            // shared banner list already exists, so null here means a failed download or decode,
            // or no list to add to.
            try {
                val `in` = URL(imageURL).openStream()
                if (`in` != null) {
                    bitmap = BitmapFactory.decodeStream(`in`)
                    `in`.close()
                    if (bitmap != null && BaseActivity.Constvalue.bannerImagesarraylist != null) {
                        return bitmap
                    }
                }
            } catch (e: Exception) {
                // a failed download leaves this banner out
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread. With five tasks in a round, the first four successes grow the
         * list to four, and the fifth makes it five and starts the slider.
         */
        override fun onPostExecute(result: Bitmap?) {
            // Identity comparison, not equality: an older round's list with the same contents
            // still fails the check.
            if (result != null && round === BaseActivity.Constvalue.bannerImagesarraylist) {
                val bannerImagesGeSe = BannerImagesGeSe()
                bannerImagesGeSe.imagebitmape = result
                BaseActivity.Constvalue.bannerImagesarraylist!!.add(bannerImagesGeSe)
                // Publishes the growing list each time, so a view created later reads the same
                // list in the cached branch.
                CommonGeSe.bannergese.bannerImagesGeSe = BaseActivity.Constvalue.bannerImagesarraylist
                // Exact size five: if a download fails the list never reaches five, so no adapter
                // is set in this round.
                if (CommonGeSe.bannergese.bannerImagesGeSe != null && CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                    val ci: CollectionSliderimage =
                            CollectionSliderimage(CommonGeSe.bannergese.bannerImagesGeSe!!, context)
                    viewPager.adapter = ci
                    // The slideshow is started on the fragment that started this task, so its
                    // position counter and timer belong to the fragment showing the pager.
                    createslideshow(viewPager)
                }
            }
        }
    }
}
