/*
 * The views of layout editprofile that EditProfile reads through the old Kotlin synthetic import
 * (kotlinx.android.synthetic, no longer made by Kotlin), looked up with findViewById. The text
 * fields are typed TextView, as EditProfile sets their text from Strings.
 */
package kotlinx.android.synthetic.main.editprofile

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.pridatra.R

/**
 * Every read looks the view up again, with nothing cached. Read only after
 * setContentView(R.layout.editprofile), since another layout need not have these ids.
 */
val Activity.editpro_firm: TextView get() = findViewById(R.id.editpro_firm)
val Activity.editpro_fname: TextView get() = findViewById(R.id.editpro_fname)
val Activity.editpro_lname: TextView get() = findViewById(R.id.editpro_lname)
val Activity.editpro_email: TextView get() = findViewById(R.id.editpro_email)
val Activity.editpro_address1: TextView get() = findViewById(R.id.editpro_address1)
/**
 * An EditText in the layout also fits this type, as EditText is a TextView.
 */
val Activity.aadharno: TextView get() = findViewById(R.id.aadharno)
val Activity.pancard: TextView get() = findViewById(R.id.pancard)
val Activity.pincode: TextView get() = findViewById(R.id.pincode)
val Activity.edt_city: TextView get() = findViewById(R.id.edt_city)
val Activity.btn_logout: View get() = findViewById(R.id.btn_logout)
val Activity.btn_editpro: View get() = findViewById(R.id.btn_editpro)
val Activity.profile_pic: ImageView get() = findViewById(R.id.profile_pic)
val Activity.sState: Spinner get() = findViewById(R.id.sState)
