/*
 * The views of layout memberlist that MemberList reads through the old Kotlin synthetic import
 * (kotlinx.android.synthetic, no longer made by Kotlin), looked up with findViewById.
 */
package kotlinx.android.synthetic.main.memberlist

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.pridatra.R

/**
 * Looked up on each read, so this is only valid after the memberlist layout is set.
 */
val Activity.rv_memberlist: RecyclerView get() = findViewById(R.id.rv_memberlist)
