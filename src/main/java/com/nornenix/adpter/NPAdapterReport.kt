package com.nornenix.adpter

import android.content.Context

import com.nornenix.BeansLib.NPHomepageGeSe

/** The pay reports the member has rights to, as tiles; their screens are not in this app, so they say Coming Soon. */
class NPAdapterReport(context: Context, data: ArrayList<NPHomepageGeSe>) : HomePageAdapter(context, data)
