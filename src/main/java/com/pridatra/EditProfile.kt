/*
 * Shows and edits the signed-in member's profile. onCreate seeds the edit_* fields and the form
 * from the shared GeSe values, loads states from the local database into a locked spinner, and
 * shows a stored profile picture if one exists. The submit button validates the form, sends it as
 * tagged text to the EditMyProfile service, and setEditprofileResponse writes the values back to
 * GeSe only on a success code. Tapping the picture opens a camera-or-gallery chooser. The camera
 * path first goes through the permission helper, and its grant callback starts the same camera
 * picker.
 */
package com.pridatra

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import kotlinx.android.synthetic.main.editprofile.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

/**
 * Implements PermissionListener so the helper built in requestPermission can report grants and
 * denials back through onPermissionsGranted and onPermissionsDenied.
 */
class EditProfile : BaseActivity(), PermissionListener {
    /**
     * States read from the local database table in onCreate. The spinner adapter shows this list
     * and submit indexes it by the spinner's position, so both must keep the same order.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    var permissionHelper: PermissionHelper? = null
    /**
     * Permissions requested by the camera choice. onPermissionsGranted compares its size with the
     * accepted list, so it must be set before requestPermission runs.
     */
    var mStringArray: Array<String>? = null
    /**
     * Working copies of the profile fields: seeded from GeSe in onCreate, overwritten from the
     * form on submit, and copied back to GeSe only when the service reports success.
     */
    var edit_firm =""
    var edit_fname =""
    var edit_lname =""
    var edit_email =""
    var edit_firmadres =""
    var edit_aadharno =""
    var edit_panno =""
    var edit_pincode =""
    var edtcity =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editprofile)
        val headertext = resources.getString(R.string.txt_editprofile)
        useToolbar(headertext)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        // The back arrow reuses onBackPressed, so both routes return to HomePage the same way.
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        edit_firm = GeSe.firm
        edit_fname = GeSe.firstName
        edit_lname = GeSe.lastName
        edit_email = GeSe.firmEmail
        edit_firmadres = GeSe.firmAddress
        edit_aadharno = GeSe.aadharNo
        edit_panno = GeSe.panCardNo
        edit_pincode = GeSe.pincode
        edtcity = GeSe.CUcity

        val dbh = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
        // The state list must be loaded before refreshStateSpinner, which builds its adapter only
        // when stateArray is non-null.
        stateArray = GetStateList(this, dbh.sqtable_StateInfo)

        refreshStateSpinner()

        editpro_firm.text = edit_firm
        editpro_fname.text = edit_fname
        editpro_lname.text = edit_lname
        editpro_email.text = edit_email
        editpro_address1.text = edit_firmadres
        aadharno.setText(edit_aadharno)
        pancard.text = edit_panno
        pincode.text = edit_pincode
        edt_city.text = edtcity


        btn_logout.setOnClickListener { logout(this) }


        profile_pic.setOnClickListener {
            // Index 0 is Camera and 1 is Image. callMethod treats 0 as camera and any other index
            // as gallery.
            val option = arrayOf<CharSequence>("Camera","Image")
            val builder = AlertDialog.Builder(this)
            // Passing -1 starts with no item checked, so the first tap picks an option and
            // dismisses the dialog before the picker starts.
            builder.setSingleChoiceItems(option, -1) { dialog, which ->
                dialog.dismiss()
                callMethod(which)
            }
            builder.create().show()


        }

        // From Android 13 (TIRAMISU) image reads use READ_MEDIA_IMAGES instead of the storage
        // pair. The stored picture is only looked up when hasPermissions accepts the chosen set.
        val perm: Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perm = arrayOf( READ_MEDIA_IMAGES,CAMERA)
        }
        else
        {
            perm = arrayOf( WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE,CAMERA)
        }

        if (hasPermissions(this, *perm)) {
            var root: File
            // Root is external storage when checkExternalStorage reports true, otherwise the data
            // directory. saveToFileAndUri makes the same choice.
            root = if (checkExternalStorage()!!) {
                Environment.getExternalStorageDirectory()
            } else {
                Environment.getDataDirectory()
            }
            // The expected picture path is <root>/<app name>/<memberId>.jpg; with memberId 42 it
            // ends in /42.jpg. The .png name is tried only when no .jpg file exists.
            var filepathdata = root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".jpg"
            val imageFile = File(filepathdata)
            if (imageFile.exists()) {
                val myBitmap = BitmapFactory.decodeFile(root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".jpg")
                // decodeFile gives null for unreadable data, and in that case the default picture
                // stays.
                if (myBitmap != null) {
                   profile_pic.setImageBitmap(myBitmap)
                }
            } else {
                filepathdata = root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".png"
                val imagePNGFile = File(filepathdata)
                if (imagePNGFile.exists()) {
                    val myBitmap = BitmapFactory.decodeFile(root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".png")
                    if (myBitmap != null) {
                        profile_pic.setImageBitmap(myBitmap)
                    }
                }
            }
        }

        btn_editpro.setOnClickListener {
            // Read the form fresh on each tap so the edits made since onCreate are what get
            // validated and sent.
            edit_firm = editpro_firm.text.toString()
            edit_fname = editpro_fname.text.toString()
            edit_lname = editpro_lname.text.toString()
            edit_email = editpro_email.text.toString()
            edit_firmadres = editpro_address1.text.toString()
            edit_aadharno = aadharno.text.toString()
            edit_panno = pancard.text.toString()
            edit_pincode = pincode.text.toString()
            edtcity = edt_city.text.toString()

            // Only first name, last name, email and address are required. They are checked in this
            // order, and the first empty one shows its message, takes focus and stops the submit.
            when {
                edit_fname.isEmpty() -> {
                    toastValidationMessage(this,resources.getString(R.string.plsenterfname),R.drawable.error)
                    editpro_fname.requestFocus()
                    return@setOnClickListener
                }
                edit_lname.isEmpty() -> {
                    toastValidationMessage(this,resources.getString(R.string.plsenterlname),R.drawable.error)
                    editpro_lname.requestFocus()
                    return@setOnClickListener
                }
                edit_email.isEmpty() -> {
                    toastValidationMessage(this,resources.getString(R.string.plsenteremailformat),R.drawable.error)
                    editpro_email.requestFocus()
                    return@setOnClickListener
                }
                edit_firmadres.isEmpty() -> {
                    toastValidationMessage(this,resources.getString(R.string.plsenteradres),R.drawable.error)
                    editpro_address1.requestFocus()
                    return@setOnClickListener
                }
            }

            // The spinner is disabled, so this is the state preselected from GeSe.stateID, or
            // whatever position the spinner holds when no id matched.
            val stateID = stateArray!![sState.selectedItemPosition].stateID

            try {
                // Fields are trimmed before sending, but the edit_* values kept for the success
                // path are untrimmed.
                CommonWebservice(this, "<REQTYPE>EMP</REQTYPE><FIRM>" + edit_firm.trim() + "</FIRM><FNAME>" + edit_fname.trim() + "</FNAME><LNAME>" + edit_lname.trim() + "</LNAME><EMAIL>" + edit_email.trim() + "</EMAIL><ADD>" + edit_firmadres.trim() + "</ADD><CITY>" + edtcity.trim() + "</CITY><PINCODE>" + edit_pincode.trim() + "</PINCODE><PANNO>" + edit_panno.trim() + "</PANNO><AADHARNO>" + edit_aadharno.trim() + "</AADHARNO><STID>" + stateID + "</STID>",
                    "EditMyProfile", "Service.asmx",
                        object : Websercall {
                            // The reply is handled in setEditprofileResponse, which reads the
                            // edit_* fields as they stand when the reply arrives.
                            override fun websercallback(callbackdata: JSONObject) {
                                setEditprofileResponse(callbackdata)

                            }
                        })
            } catch (e: Exception) {
                // Any failure while building or sending the request is only logged, and the user
                // sees no message.
                e.printStackTrace()
            }

        }

    }

    /**
     * Binds stateArray to the spinner and selects the entry whose stateID equals GeSe.stateID,
     * stopping at the first match. For example, with ids 5, 9 and 12 and a profile id of 9,
     * position 1 is selected. With a null list no adapter is set, but the spinner is still
     * disabled, so the state can't be changed on this screen.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this@EditProfile, R.layout.listview_raw, stateArray!!)
                if (stateAdapter != null) {
                    stateAdapter!!.notifyDataSetChanged()
                }
                sState.adapter = stateAdapter

                //set State Spinner as per profile state

                val ssize = stateArray!!.size
                var blnStateFound = false
                for (i in 0 until ssize) {
                    if (stateArray!![i].stateID == GeSe.stateID) {
                        sState.setSelection(i)
                        blnStateFound = true
                    }
                    if (blnStateFound) {
                        break
                    }
                }
            }

            sState.isEnabled = false

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    //after edit profile webservice response
    internal fun setEditprofileResponse(response: JSONObject) {
        try {
            // STCODE "0" marks success. Any other code shows STMSG as an error toast and leaves
            // GeSe unchanged, and a missing key throws and is only logged.
            if (response.getString("STCODE") == "0") {
                // Commit the untrimmed form values to GeSe, which onCreate reads on the next
                // visit.
                GeSe.firm = edit_firm
                GeSe.firstName = edit_fname
                GeSe.lastName = edit_lname
                GeSe.firmEmail = edit_email
                GeSe.CUcity = edtcity
                GeSe.firmAddress = edit_firmadres
                GeSe.aadharNo = edit_aadharno
                GeSe.panCardNo = edit_panno
                GeSe.pincode = edit_pincode

                //Alert
                val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(R.string.app_name)
                alertDialogBuilder
                        .setMessage(response.getString("STMSG"))
                        .setPositiveButton("OK") { dialog, id ->
                            finish()
                            // OK is the only way out because the dialog can't be cancelled. It
                            // finishes this screen and opens Loginactivity with backpage "home".
                            val intent = Intent(this@EditProfile, Loginactivity::class.java)
                            intent.putExtra("backpage", "home")
                            startActivity(intent)
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        }
                        .setCancelable(false)
                        .create()
                        .show()

            } else {
                toastValidationMessage(this,response.getString("STMSG"),R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Return to HomePage with CLEAR_TOP, which reuses an existing HomePage instance in the
        // task, and tell it through backpage that the profile screen was left. finish then drops
        // this screen from the stack.
        val i = Intent(this@EditProfile, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "profile")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()

    }



    /**
     * Decodes a base64 image and writes it to <root>/<app name>QRCODE/<fileName>, where the folder
     * name joins the app name with no separator, replacing any earlier file of that name. Type
     * .jpg or .jpeg (any case) writes JPEG at quality 90, and .png writes PNG, which ignores the
     * quality value. Any other type leaves an empty file. A null decode throws when a known type
     * is given. The returned File points at the written path.
     */
    @Throws(Exception::class)
    override fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {
        val b = decodeBase64(baseString)
        var root = if(checkExternalStorage()!!) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()

        val myDir = File(root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE")
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                myDir.mkdirs()
            }
        }
        var myurl = File(
            root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name)  + "QRCODE/" + fileName
        )
        if(myurl.exists())
            myurl.delete()
        // Opening the stream creates or truncates the file, so the file exists even when no format
        // matches below.
        var out =  FileOutputStream (myDir.absolutePath +"/"+fileName)
        if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {
            b!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
        } else if (fileType.equals(".png", ignoreCase = true)) {
            b!!.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        out.flush()
        out.close()
        return myurl
    }

    /**
     * Acts on the chooser index. 0 goes to the camera picker, first asking for the camera
     * permission if hasPermissions says it isn't held. Any other index goes straight to the
     * gallery picker with no permission check.
     */
    fun callMethod(which: Int) {
        try {
            when (which) {
                0 -> {
                    mStringArray = arrayOf<String>(CAMERA)
                    // When the permission is missing, only the request is made here; the picker is
                    // started later from onPermissionsGranted.
                    if (!hasPermissions(this, *mStringArray!!)) {
                        requestPermission(mStringArray!!)
                    }
                    else {
                        try {
                            // picker mode 1: camera
                            PickerBuilder(this@EditProfile, 1)
                                .setOnImageReceivedListener {
                                    // Accepts only results whose URI text contains .jpg, .jpeg or
                                    // .png, matched case-sensitively anywhere in the string. Any
                                    // other result gets an error toast.
                                    if(!it.toString().contains(".jpg") && !it.toString().contains(".jpeg") && !it.toString().contains(".png"))
                                    {
                                        toastValidationMessage(this@EditProfile,"Support Only Image Formats(JPG,PNG)",R.drawable.error)
                                    }
                                    else {
                                        try {
                                            // use closes the stream after decoding. The bitmap is
                                            // then scaled so its longer side is 400 pixels before
                                            // it is shown.
                                            val bitmap = this@EditProfile.contentResolver.openInputStream(
                                                it!!
                                            ).use { input -> BitmapFactory.decodeStream(input) }
                                            profile_pic.setImageBitmap(
                                                getResizedBitmap(
                                                    bitmap,
                                                    400
                                                )
                                            )
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                .setImageName(GeSe.memberId)
                                .setImageFolderName(resources.getString(R.string.app_name))
                                .setCropScreenColor(Color.CYAN)
                                .setOnPermissionRefusedListener {

                                }
                                .start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Errors while starting the picker are logged and shown as the generic
                            // error toast.
                            toastValidationMessage(this,resources.getString(R.string.error_occured),R.drawable.error)
                        }
                    }
                }
                else -> try {
                    // picker mode 0: gallery
                    PickerBuilder(this@EditProfile, 0)
                        .setOnImageReceivedListener {
                            if(!it.toString().contains(".jpg") && !it.toString().contains(".jpeg") && !it.toString().contains(".png"))
                            {
                                toastValidationMessage(this@EditProfile,"Support Only Image Formats(JPG,PNG)",R.drawable.error)
                            }
                            else {
                                try {
                                    val bitmap = this@EditProfile.contentResolver.openInputStream(
                                        it!!
                                    ).use { input -> BitmapFactory.decodeStream(input) }
                                    // Same 400-pixel scaling as the camera path. Only IOException
                                    // is caught here, which also covers FileNotFoundException as
                                    // its subclass.
                                    profile_pic.setImageBitmap( getResizedBitmap(bitmap, 400))

                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        .setImageName(GeSe.memberId)
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener {

                        }
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastValidationMessage(this,resources.getString(R.string.error_occured),R.drawable.error)
                }
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }


    /**
     * Builds the permission helper with request code 5000 and this activity as the result
     * callback, then starts the request. The helper must exist before onRequestPermissionsResult
     * runs, since that method dereferences it.
     */
    private fun requestPermission(permissions: Array<String>) {
        permissionHelper =
            PermissionHelper.Builder().with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.CAMERA)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
        permissionHelper!!.requestPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to the helper is what leads to onPermissionsGranted or onPermissionsDenied
        // being called.
        permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Starts the camera picker only when as many permissions were accepted as callMethod stored in
     * mStringArray; with one requested and one accepted, the sizes match. Only the camera path
     * requests permissions, so picker mode 1 is used here.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: kotlin.collections.ArrayList<String>) {
        if (mStringArray!!.size == acceptedPermissionList.size) {
            try {
                PickerBuilder(this@EditProfile, 1)
                    .setOnImageReceivedListener {
                        if(!it.toString().contains(".jpg") && !it.toString().contains(".jpeg") && !it.toString().contains(".png"))
                        {
                            toastValidationMessage(this@EditProfile,"Support Only Image Formats(JPG,PNG)",R.drawable.error)
                        }
                        else {
                            try {
                                val bitmap = this@EditProfile.contentResolver.openInputStream(
                                    it!!
                                ).use { input -> BitmapFactory.decodeStream(input) }
                                profile_pic.setImageBitmap(
                                    getResizedBitmap(
                                        bitmap,
                                        400
                                    )
                                )
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    .setImageName(GeSe.memberId)
                    .setImageFolderName(resources.getString(R.string.app_name))
                    .setCropScreenColor(Color.CYAN)
                    .setOnPermissionRefusedListener {

                    }
                    .start()
            } catch (e: Exception) {
                e.printStackTrace()
                toastValidationMessage(this,resources.getString(R.string.error_occured),R.drawable.error)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: kotlin.collections.ArrayList<String>) {
        // A denial only informs the user. No picker is opened and nothing is retried.
        Toast.makeText(this, "Permission is require for take image", Toast.LENGTH_LONG).show()
    }

    /**
     * Scales the bitmap so its longer side equals maxSize while keeping the aspect ratio, and
     * smaller images are enlarged. With maxSize 400, 800x600 has ratio 1.33 and becomes 400x300,
     * and 600x800 has ratio 0.75 and becomes 300x400. A square becomes 400x400 because a ratio of
     * exactly 1 takes the height branch.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if(bitmapRatio > 1){
            width = maxSize
            // The result is truncated to an integer. For example, 1000x333 gives a ratio of about
            // 3.003, so the height is 400/3.003 = 133.2, stored as 133.
            height = (width / bitmapRatio).toInt()
        }
        else{
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // Passing true for the filter smooths the result while scaling.
        return Bitmap.createScaledBitmap(image,width,height,true)

    }


}
