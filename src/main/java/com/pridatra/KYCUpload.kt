/*
 * Prefills the KYC status, PAN and Aadhaar fields from GeSe and lets the user pick a document
 * image into the document field. The upload button checks the inputs, then sends the trimmed
 * numbers with the image through CommonWebservice. A success answer updates GeSe and the status
 * text; any other answer shows STMSG. The document bitmap lives only in this activity.
 */
package com.pridatra

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * KYC upload (the online topup's KYC sheet and the drawer): the member's KYC state, PAN and Aadhaar
 * numbers and a photo of the document picked from the gallery; the service method KYCUpload gets
 * the numbers and the photo as Base64 JPEG. The answer's KYCS and STMSG become the session's KYC
 * status and the KYC state shown, and the numbers sent become the session's.
 */
class KYCUpload : BaseActivity() {
    /**
     * Stays null until a picked image decodes, and the upload refuses to send without it.
     */
    private var document: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kyc_upload)
        useToolbar(resources.getString(R.string.txt_kyc))
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        val status = findViewById<TextView>(R.id.kyc_status)
        val panNo = findViewById<EditText>(R.id.edt_panno)
        val aadharNo = findViewById<EditText>(R.id.edt_aadharno)
        val documentView = findViewById<ImageView>(R.id.img_document)
        status.text = GeSe.KYCM
        panNo.setText(GeSe.panCardNo)
        aadharNo.setText(GeSe.aadharNo)

        documentView.setOnClickListener {
            PickerBuilder(this, 0)
                .setOnImageReceivedListener { uri ->
                    document = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    // document may be null here. openInputStream can give null, and decodeStream
                    // returns null for data it cannot decode, so a bad pick leaves document null
                    // and clears the preview. use closes the stream after decoding.
                    documentView.setImageBitmap(document)
                }
                .setImageName(GeSe.memberId + "_kyc")
                .setImageFolderName(resources.getString(R.string.app_name))
                .start()
        }

        findViewById<Button>(R.id.btn_kycupload).setOnClickListener {
            // The first empty field or a missing document picks the message; 0 means all checks
            // passed.
            val message = when {
                panNo.text.isEmpty() -> R.string.plsenterpanno
                aadharNo.text.isEmpty() -> R.string.plsenteraadharno
                document == null -> R.string.plsselectdocument
                else -> 0
            }
            if (message != 0) {
                toastValidationMessage(this, resources.getString(message), R.drawable.error)
                return@setOnClickListener
            }
            // The trimmed values are sent and, on success, stored in GeSe, so the session keeps
            // exactly what the server got.
            val pan = panNo.text.toString().trim()
            val aadhar = aadharNo.text.toString().trim()
            // document was checked non-null just above. It is compressed as JPEG at quality 80
            // before being turned into Base64.
            CommonWebservice(this, "<REQTYPE>KYCU</REQTYPE><PANNO>" + pan + "</PANNO><AADHARNO>" +
                    aadhar + "</AADHARNO><DOC>" + bitmapToBase64(document!!, Bitmap.CompressFormat.JPEG, 80) + "</DOC>",
                "KYCUpload", "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        if (jsonobj.getInt("STCODE") == 0) {
                            // On success the server's KYCS replaces the session value, and STMSG
                            // serves as both the new KYC message and the toast text.
                            GeSe.KYCS = jsonobj.getInt("KYCS")
                            GeSe.KYCM = jsonobj.getString("STMSG")
                            GeSe.panCardNo = pan
                            GeSe.aadharNo = aadhar
                            status.text = GeSe.KYCM
                            toastValidationMessage(this@KYCUpload, jsonobj.getString("STMSG"), R.drawable.succes)
                        } else {
                            toastValidationMessage(this@KYCUpload, jsonobj.getString("STMSG"), R.drawable.error)
                        }
                    }
                })
        }
    }

    override fun onBackPressed() {
        // Back goes to HomePage with backpage "addmoney", unlike the profile screens, which pass
        // "profile".
        val home = Intent(this, HomePage::class.java)
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        home.putExtra("backpage", "addmoney")
        startActivity(home)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
