/*
 * Hosts photo picking and cropping for a PickerManager shared through GlobalHolder. onCreate hands
 * this activity to the manager and starts a pick that checks permissions. The results come back
 * here: request 201 carries the permission grants, 200 the picked or captured image, and
 * UCrop.REQUEST_CROP the cropped image. Each of these is forwarded to the manager.
 */
package com.pridatra

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yalantis.ucrop.UCrop

class TempActivity : AppCompatActivity() {

    var pickerManager: PickerManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is given this activity before the pick starts, so its requests report back
        // to these callbacks.
        pickerManager = GlobalHolder.instance.pickerManager
        pickerManager!!.setActivity(this)
        pickerManager!!.pickPhotoWithPermission()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // A cancelled pick or crop closes the activity without telling the manager.
        if (resultCode != RESULT_OK) {
            finish()
            return
        }

        when (requestCode) {
            // camera / gallery pick
            200 -> {
                // A camera capture may return no data intent, or one without a data URI, so the
                // manager's own image file is used as the source.
                val uri = data?.data ?: pickerManager!!.getImageFile()

                pickerManager!!.uri = uri
                pickerManager!!.startCropActivity()
            }

            // crop result
            UCrop.REQUEST_CROP -> {
                if (data != null)
                    pickerManager!!.handleCropResult(data)
                else
                    finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any request code other than 201 simply closes the activity.
        if (requestCode == 201)
            pickerManager!!.handlePermissionResult(grantResults)
        else
            finish()
    }
}
