/*
 * Fills three ViewPagers: two show fixed drawables, and the top slider shows five banner images
 * that are downloaded once and then cached in shared static holders. On the first creation, while
 * BaseActivity.Constvalue.reqirebanner is set, five AsyncBannerImageList tasks each download one
 * image and append it to a fresh shared list. When the fifth image arrives, that task fills the
 * slider and starts the slideshow. Later creations reuse the cached list if it holds exactly five
 * images and otherwise hide the slider. A Timer posts page changes to the main thread until
 * onDestroyView cancels it.
 */
package com.pridatra.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.norvalia.AdapterLib.CollectionSliderimage
import com.norvalia.BaseActivity
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.pridatra.Adapter.ImagePagerAdapter
import com.pridatra.R

import java.net.URL
import java.util.Timer
import java.util.TimerTask

class RentFragment : Fragment() {

    /**
     * vp_banner and vp_banner_bottom show the local drawables below; vp_top_slider shows the
     * downloaded banners.
     */
    private lateinit var vpBanner: ViewPager
    private lateinit var vpBannerBottom: ViewPager
    private lateinit var vpslider: ViewPager
    private val imageIds = listOf(R.drawable.ic_credit_card, R.drawable.ic_money_transfer)
    private val imageIdsBottom = listOf(R.drawable.ic_mt)
    /**
     * Only one timer reference is kept, and onDestroyView cancels whichever timer was stored last.
     */
    private var timer: Timer? = null
    /**
     * Next slider page to show; shared by both slideshow methods and wrapped back to 0 when it
     * reaches 5.
     */
    private var currentPosition: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_rent, container, false)
        vpBanner = view.findViewById(R.id.vp_banner)
        vpslider = view.findViewById(R.id.vp_top_slider)

        vpBannerBottom = view.findViewById(R.id.vp_banner_bottom)

        // The flag is cleared right after the downloads start, so only the first view creation
        // downloads; if any of the five fails, the list never reaches five and later views hide
        // the slider.
        if (BaseActivity.Constvalue.reqirebanner) {
            // a fresh list, so the pagers showing the previous set keep theirs unchanged
            BaseActivity.Constvalue.bannerImagesarraylist = ArrayList()
            val base = BaseActivity()
            AsyncBannerImageList(base.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/011.jpg"), vpslider, requireContext()).execute()
            AsyncBannerImageList(base.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/012.jpg"), vpslider, requireContext()).execute()
            AsyncBannerImageList(base.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/013.jpg"), vpslider, requireContext()).execute()
            AsyncBannerImageList(base.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/014.jpg"), vpslider, requireContext()).execute()
            AsyncBannerImageList(base.bannerUrl("https://www.bannerhost.example/Web/Images/Front/slider/015.jpg"), vpslider, requireContext()).execute()
            BaseActivity.Constvalue.reqirebanner = false

        } else {
            if (CommonGeSe.bannergese.bannerImagesGeSe != null) {
                // The adapter and slideshow expect exactly five images, which matches the wrap of
                // currentPosition at 5.
                if (CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                    val adapter1: PagerAdapter
                    adapter1 = CollectionSliderimage(
                            CommonGeSe.bannergese.bannerImagesGeSe!!,
                            requireContext())

                    vpslider.adapter = adapter1
                    createSlideShow()
                } else {
                    // Fewer than five cached images leaves the slider hidden rather than partly
                    // filled.
                    vpslider.visibility = View.GONE
                }
            } else {

                vpslider.visibility = View.GONE

            }
        }

        val adapter = ImagePagerAdapter(requireActivity(), imageIds)
        vpBanner.adapter = adapter

        val adapterBottom = ImagePagerAdapter(requireActivity(), imageIdsBottom)
        vpBannerBottom.adapter = adapterBottom

        return view
    }

    override fun onDestroyView() {
        // the slideshow drives this view's pagers, so it ends with it
        timer?.cancel()
        super.onDestroyView()
    }

    private fun createSlideShow() {
        // The Handler is created on the main thread here, so the update runs there; the TimerTask
        // only posts it from the timer's own thread.
        val handler = Handler()
        val update = Runnable {
            // Post-increment shows a page and then advances: pages 0, 1, 2, 3 and 4 in turn, and
            // once the counter reaches 5 it resets so that page 0 follows page 4.
            if (currentPosition == 5) {
                currentPosition = 0
            }
            vpslider.setCurrentItem(currentPosition++, true)
        }
        // The first advance comes after 300 ms, then one every 7000 ms. onDestroyView cancels the
        // timer.
        timer = Timer() // This will create a new Thread
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 300, 7000)
    }

    /**
     * Called from a banner task once five images are in; unlike the private version, it drives the
     * pager it is given and makes that pager visible.
     */
    fun createSlideShow(viewPager: ViewPager) {
        if (view == null) return // a download finished after the view was gone
        val handler = Handler()
        val update = Runnable {
            if (currentPosition == 5) {
                currentPosition = 0
            }
            viewPager.setCurrentItem(currentPosition++, true)
        }
        timer = Timer() // This will create a new Thread
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 300, 7000)

        viewPager.setVisibility(View.VISIBLE)
    }


    /**
     * An inner class, so onPostExecute can reach the fragment's createSlideShow and view; each
     * task downloads one image URL, and a null pager throws at construction.
     */
    inner class AsyncBannerImageList(var imageURL: String, vpslider: ViewPager?, con: Context) : AsyncTask<Void, Void, Bitmap>() {
        val viewPager: ViewPager = vpslider!!
        val context = con
        // the download round's list; a task of an earlier round adds nothing to a later one
        private val round = BaseActivity.Constvalue.bannerImagesarraylist

        /**
         * Runs off the main thread: opens the URL and decodes the stream, returning the bitmap
         * only if decoding succeeded and a shared list exists; otherwise it returns null.
         */
        override fun doInBackground(vararg voids: Void): Bitmap? {
            var bitmap: Bitmap? = null

            try {
                val input = URL(imageURL).openStream()

                if (input != null) {
                    bitmap = BitmapFactory.decodeStream(input)
                    input.close()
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

        override fun onPostExecute(bmp: Bitmap?) {
            // The identity check drops a bitmap whose round's list has since been replaced, so the
            // five entries all come from one round.
            if (bmp != null && round === BaseActivity.Constvalue.bannerImagesarraylist) {

                val sliderimg = BannerImagesGeSe()
                sliderimg.imagebitmape = bmp;
                BaseActivity.Constvalue.bannerImagesarraylist!!.add(sliderimg)
                // The list is published on each arrival so a later view creation can reuse it,
                // though only a size of five counts as complete.
                CommonGeSe.bannergese.bannerImagesGeSe = BaseActivity.Constvalue.bannerImagesarraylist
                if (CommonGeSe.bannergese.bannerImagesGeSe != null) {
                    // Only the arrival that brings the count to five sets the adapter and starts
                    // the slideshow, so the slider stays empty until then.
                    if (CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                        val adapter1: PagerAdapter
                        adapter1 = CollectionSliderimage(CommonGeSe.bannergese.bannerImagesGeSe!!, context)
                        viewPager.adapter = adapter1
                        createSlideShow(viewPager)

                    }
                }
            }
        }
    }

}
