/*
 * Builds a support screen that shows contact and account details from shared static values, a
 * profile menu list, and two bottom sheets: one registers a complaint and the other looks up
 * complaint status by ID or by date. Each sheet checks its input in its submit handler, then sends
 * a tagged request string through BaseActivity.CommonWebservice with a Websercall callback that
 * parses the JSON reply. Status rows are collected in the shared Constvalue.mlistArray, which is
 * cleared on each reply and then bound to the status sheet's RecyclerView. The date fields set
 * when the status sheet opens are read later by its picker and submit handler.
 */
package com.pridatra.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ComplaintStatusGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norvalia.AdapterLib.SpinnerAdapter
import com.pridatra.Adapter.AdapterComplaintStatus
import com.pridatra.R

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class SupportFragment : Fragment() {

    /**
     * Checkbox on the status sheet; when checked, submit blanks both fields and sends a request
     * with an empty ID and an empty date.
     */
    var not_remeber: CheckBox? = null
    /**
     * Today's date as day/month/year with a 1-based month, so day 5 of the third month starts with
     * "5/3/"; it is only assigned.
     */
    var currentdate: String? = null
    lateinit var edtcomid: EditText
    /**
     * Holds the last picker built for the status sheet; it is only assigned, never read.
     */
    private var toDatePickerDialog: DatePickerDialog? = null
    var selectDay = 0
    var selectMonth = 0
    var selectYear = 0

    lateinit var edtcompdetails: EditText

    /**
     * from* hold the date chosen in the picker with a 1-based month; to* and today hold the day
     * the status sheet opened and act as the upper bound passed to validateDate.
     */
    var fromyear = 0
    var frommonth = 0
    var fromday = 0
    var toyear = 0
    var tomonth = 0
    var today = 0
    var month:Int=0
    var year:Int=0
    var day:Int=0
    /**
     * Reassigned to a new instance for every parsed row, so each list entry is a separate object.
     */
    var cStatusSetterGetter: ComplaintStatusGeSe? = null
    /**
     * Helper for toasts, SMS PIN checks, date checks and web calls; every handler below goes
     * through it.
     */
    var baseActivity: BaseActivity? = null
    lateinit var i: Intent
    /**
     * Spinner labels, cleared and refilled each time the register sheet opens.
     */
    var compTypeArray = ArrayList<String>()
    /**
     * Index string of the chosen complaint type, sent in the CTYPE element.
     */
    var mcompType = ""
    var spinnerAdapter: SpinnerAdapter? = null
    /**
     * The register sheet is kept in a field so getcompaint can dismiss it after a successful
     * reply.
     */
    var comdialog:Dialog?=null
    lateinit var layoutcomentry:LinearLayout
    lateinit var layoutcomensts:LinearLayout
    lateinit var layoutbank:LinearLayout
    var complaintData : String? = null
    /**
     * The status sheet's list; getcompaintstatus binds results to whichever sheet set this most
     * recently.
     */
    var rvcomstatus: RecyclerView? = null
    lateinit var lv: AdapterHomepageGeSe
    /**
     * Kept across view recreation; the size check below fills it only once, so entries are not
     * duplicated.
     */
    val profileMenus: ArrayList<AdapterHomepageGeSe> = ArrayList()
    /**
     * Inflates the layout, wires the two rows to their sheets, copies header and contact text from
     * CommonGeSe.GeSe and sets up the menu list.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view= inflater.inflate(R.layout.fragment_support, container, false)
        layoutcomentry = view.findViewById(R.id.ll_compentry)
        layoutcomensts = view.findViewById(R.id.ll_compstatus)
        layoutbank = view.findViewById(R.id.ll_bankdetail)
        baseActivity = BaseActivity()
        layoutcomentry.setOnClickListener {
            showBottomSheetDialog()
        }
        layoutcomensts.setOnClickListener {
            showBottomcomstatusSheetDialog()
        }
        view.findViewById<TextView>(R.id.cumob).text = CommonGeSe.GeSe.CUmobile
        view.findViewById<TextView>(R.id.gmail).text= CommonGeSe.GeSe.CUemail
        view.findViewById<TextView>(R.id.gmail).text= CommonGeSe.GeSe.CUemail
        // The three address parts are joined with newlines, one per line.
        view.findViewById<TextView>(R.id.cu_address).text= CommonGeSe.GeSe.CUadd1+"\n" + CommonGeSe.GeSe.CUadd2+"\n"+CommonGeSe.GeSe.CUadd3
        view.findViewById<TextView>(R.id.header_userName).text= CommonGeSe.GeSe.firm
        view.findViewById<TextView>(R.id.header_mobile).text= CommonGeSe.GeSe.mobno
        view.findViewById<TextView>(R.id.txt_balance).text= CommonGeSe.GeSe.KYCM
        // KYCS 0 shows the KYC text in red and 1 in green; any other value keeps the layout's
        // colour.
        if(CommonGeSe.GeSe.KYCS==0)
        {
            view.findViewById<TextView>(R.id.txt_balance).setTextColor(ContextCompat.getColor(requireActivity(), R.color.red))
        }
        if(CommonGeSe.GeSe.KYCS==1)
        {
            view.findViewById<TextView>(R.id.txt_balance).setTextColor(ContextCompat.getColor(requireActivity(), R.color.green))
        }
        // Locally added menus
        if (profileMenus.size == 0) {
            // lv gets a fresh instance before each add, giving four distinct entries in order:
            // profile, change password, change SMS PIN, logout.
            lv = AdapterHomepageGeSe()
            lv.setId(R.drawable.ic_user)
            lv.setName(resources.getString(R.string.nav_profile))
            profileMenus.add(lv)
            lv = AdapterHomepageGeSe()
            lv.setId(R.drawable.ic_lock)
            lv.setName(resources.getString(R.string.change_pwd))
            profileMenus.add(lv)
            lv = AdapterHomepageGeSe()
            lv.setId(R.drawable.ic_change_pin)
            lv.setName(resources.getString(R.string.change_smspin))
            profileMenus.add(lv)
            lv = AdapterHomepageGeSe()
            lv.setId(R.drawable.payu_logout_icon)
            lv.setName(resources.getString(R.string.logout))
            profileMenus.add(lv)
        }
        // If the fragment has no context the adapter is null and the list shows nothing.
        val adpterhomtopicon = context?.let { Adpterhomtopicon(it, profileMenus, true) }

        view.findViewById<RecyclerView>(R.id.rv_profile_menus).layoutManager = LinearLayoutManager(requireActivity())
        view.findViewById<RecyclerView>(R.id.rv_profile_menus).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.rv_profile_menus).adapter = adpterhomtopicon

        return view
}
    /**
     * Builds the status sheet, resets its date fields to today, and on submit validates the
     * ID/date combination before requesting GetComplaintStatus.
     */
    private fun showBottomcomstatusSheetDialog(){
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_complaint_status)
        // The !! throws if the sheet layout lacks this view.
        edtcomid = bottomSheetDialog.findViewById(R.id.complaint_id)!!
        val edtsetstdate = bottomSheetDialog.findViewById<TextView>(R.id.setstatusdate)!!
        val btnSubmit = bottomSheetDialog.findViewById<Button>(R.id.btn_sumbit)!!
        not_remeber = bottomSheetDialog.findViewById(R.id.chknotRem)
        // Unchecked on every open, so a previous sheet's choice does not carry over.
        not_remeber!!.isChecked = false
        rvcomstatus = bottomSheetDialog.findViewById(R.id.rv_complaintstatus)
        rvcomstatus!!.layoutManager = LinearLayoutManager(requireActivity())

        //getting the current date
        val c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so March (2) is stored as 3; from and to start equal, so
        // an unchanged date compares against itself.
        fromyear = c[Calendar.YEAR]
        frommonth = c[Calendar.MONTH] + 1
        fromday = c[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        currentdate = "$fromday/$frommonth/" + fromyear
        edtsetstdate.setOnClickListener(View.OnClickListener {
            // The picker opens on the current from-date, subtracting 1 to give it the zero-based
            // month it expects.
            val fromdatePickerDialog = DatePickerDialog(requireContext(),
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    // The picker reports a zero-based month; adding 1 keeps the stored month
                    // 1-based like the text shown.
                    frommonth = monthOfYear + 1
                    fromyear = year
                    edtsetstdate.text = "$fromday/$frommonth/$fromyear"

                }, fromyear, frommonth - 1, fromday)

            toDatePickerDialog = fromdatePickerDialog

            fromdatePickerDialog.show()


        })
        btnSubmit.setOnClickListener {
            // Declared var because a checked box blanks these values below.
            var complaint_id = edtcomid.text.toString()
            var complaint_date = edtsetstdate.text.toString()
            val cbStatus = not_remeber!!.isChecked

            // With the box checked, the fields and values are blanked here, so the cbStatus checks
            // below see two empty strings and the request goes out with an empty ID and date.
            if(not_remeber!!.isChecked)
            {
                edtsetstdate.text = ""
                edtcomid.setText("")

                complaint_id = ""
                complaint_date = ""
            }

            // Unchecked requires exactly one of ID or date: both empty or both filled shows a
            // toast and stops.
            if(!cbStatus)
            {
                if(complaint_id.isEmpty() && complaint_date.isEmpty())
                {
                    baseActivity!!.toastValidationMessage(requireContext(), "Please fill any one from Complaint ID  OR Complaint Date ", R.drawable.error)
                    edtcomid.requestFocus()
                    return@setOnClickListener
                }
                else if(complaint_id.isNotEmpty() && complaint_date.isNotEmpty())
                {
                    baseActivity?.toastValidationMessage(requireContext(), "Please fill only one from Complaint ID  OR Complaint Date ", R.drawable.error)
                    edtcomid.requestFocus()
                    return@setOnClickListener
                }
            }
            else if(cbStatus)
            {
                if(complaint_id.isNotEmpty() && complaint_date.isNotEmpty())
                {
                    baseActivity?.toastValidationMessage(requireContext(), "Please Remove the value of Complaint ID AND Complaint Date", R.drawable.error)
                    edtcomid.requestFocus()
                    return@setOnClickListener
                }
                else if(complaint_id.isNotEmpty() || complaint_date.isNotEmpty())
                {
                    baseActivity?.toastValidationMessage(requireContext(), "Please Remove the value of Complaint ID OR Complaint Date", R.drawable.error)
                    edtcomid.requestFocus()
                    return@setOnClickListener
                }
            }
            if(complaint_date.isNotEmpty())
            {
                // The picked date against the day the sheet opened; a later date stops the request.
                if (baseActivity?.validateDate(requireContext(), frommonth, fromyear, fromday, tomonth, toyear, today,"validatebothFromToDate") == false) return@setOnClickListener
            }
            // Values are HTML-encoded so characters such as < or & in user text stay inside their
            // elements.
            try {
                // An empty ID sends an empty CID element with only the date; otherwise both
                // elements carry the entered values.
                if (complaint_id=="") {
                    baseActivity!!.CommonWebservice(
                        requireContext(),
                        ("<REQTYPE>CMS</REQTYPE><CID></CID><CDATE>${TextUtils.htmlEncode(complaint_date)}</CDATE>"),
                        "GetComplaintStatus",
                        "service.asmx",
                        object : Websercall {
                            // The reply goes to getcompaintstatus, which fills and binds the list.
                            override fun websercallback(jsonobj: JSONObject) {
                                getcompaintstatus(jsonobj)

                            }
                        })
                } else {
                    baseActivity?.CommonWebservice(
                        requireContext(),
                        ("<REQTYPE>CMS</REQTYPE><CID>${TextUtils.htmlEncode(complaint_id)}</CID><CDATE>${TextUtils.htmlEncode(complaint_date)}</CDATE>"),
                        "GetComplaintStatus",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getcompaintstatus(jsonobj)

                            }
                        })

                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        bottomSheetDialog.show()
    }

    /**
     * Parses the status reply: STMSG as an array gives one row per element, as an object gives one
     * row when STCODE is 0, and anything else is shown as a toast.
     */
    fun  getcompaintstatus(jsonobj: JSONObject){

        try {
            val stCode = jsonobj.getInt("STCODE")
            val stmsgs = jsonobj.get("STMSG")
            // Cleared before parsing, so a message-only or failed reply leaves an empty list
            // instead of old rows.
            Constvalue.mlistArray.clear()
            if (stmsgs is JSONArray) {
                val stmsgJSONArray = jsonobj.getJSONArray ("STMSG")
                val jSize = stmsgJSONArray.length()
                for (i in 0 until jSize) {
                    // getString throws if any of the six keys is missing, which ends the loop;
                    // rows added before that stay in the list.
                    val jdata = stmsgJSONArray.getJSONObject(i)
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = jdata.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = jdata.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = jdata.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = jdata.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = jdata.getString("STATUS")
                    cStatusSetterGetter!!.reply = jdata.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)
                }
            } else if (stmsgs is JSONObject) {
                // A single-object STMSG with nonzero STCODE adds no row; its text is stored in
                // CommonGeSe.GeSe.stmsg with no toast.
                if (stCode == 0) {
                    val jdata = jsonobj.getJSONObject("STMSG")
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = jdata.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = jdata.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = jdata.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = jdata.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = jdata.getString("STATUS")
                    cStatusSetterGetter!!.reply = jdata.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)
                }
                else {

                    CommonGeSe.GeSe.stmsg = jsonobj.getString("STMSG")

                }
            }
            else {
                // Reached when STMSG is neither array nor object, such as a plain message string.
                baseActivity!!.toastValidationMessage(requireContext(), jsonobj.getString("STMSG"), R.drawable.error)
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the try, even after an exception, so the list shows whatever rows were
        // parsed.
        rvcomstatus?.adapter = AdapterComplaintStatus(requireContext(), Constvalue.mlistArray, R.layout.complaint_status_row)
    }

    /**
     * Builds the register sheet, fills the type spinner, and on submit checks type, text and
     * optional SMS PIN before requesting ComplaintRegister.
     */
    private fun showBottomSheetDialog(){
        // Maps each label to its index string; for labels "Select", "A", "B", "B" maps to "2". A
        // repeated label keeps its last index.
        val complaintTypeMap = HashMap<String, String>()
        comdialog = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        comdialog!!.setContentView(R.layout.activity_complaintregister)


        val btnComplaintType = comdialog!!.findViewById<Spinner>(R.id.complainttype)!!
        val edtComplaint = comdialog!!.findViewById<EditText>(R.id.compdtls)!!
        val btnSubmit = comdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        val smspin_ET = comdialog!!.findViewById<View>(R.id.ePin) as EditText
        val isSmspin = CommonGeSe.GeSe.requiredSmsPin
        // The PIN field appears only when CommonGeSe.GeSe.requiredSmsPin is set when the sheet
        // opens.
        if (isSmspin) {
            smspin_ET.visibility = View.VISIBLE
        } else {
            smspin_ET.visibility = View.GONE
        }

        val complaintType = resources.getStringArray(R.array.complaintType)
        compTypeArray.clear()
        for (i in complaintType.indices) {
            complaintTypeMap[complaintType[i]] = i.toString()
            compTypeArray .add(complaintType[i])
        }
        spinnerAdapter= SpinnerAdapter(requireContext(),  R.layout.listview_raw, R.id.desc, compTypeArray)
        btnComplaintType.adapter = spinnerAdapter

        btnComplaintType.isClickable = true
        btnSubmit.setOnClickListener(View.OnClickListener {
            val compType = btnComplaintType.selectedItem.toString()
            // A label equal to "Select", ignoring case, counts as no type chosen.
            if (compType.equals("Select",true)) {
                baseActivity!!.toastValidationMessage(requireContext(),
                    resources.getString(R.string.plsslctcmplnttype), R.drawable.error)
                btnComplaintType.requestFocus(0)
                return@OnClickListener
            }
            if( edtComplaint.text.toString().length==0)
            {
                baseActivity?.toastValidationMessage(requireContext(), resources.getString(R.string.plsslctcmplnt), R.drawable.error)
                edtComplaint.requestFocus()
                return@OnClickListener
            }
            // The flag is read again at submit time, so the PIN is checked only when it is still
            // required.
            if (CommonGeSe.GeSe.requiredSmsPin) {
                val epinValue = smspin_ET.text.toString()
                if (!baseActivity!!.checkSMSPin(requireContext(), epinValue)) {
                    baseActivity!!.toastValidationMessage(requireContext(), baseActivity!!.getErrorSMSPin(), R.drawable.error)
                    smspin_ET.requestFocus()
                    return@OnClickListener
                }
            }
            complaintData = edtComplaint.getText().toString()
            // The selected label comes from compTypeArray, filled together with the map, so the
            // key is present.
            mcompType = complaintTypeMap[btnComplaintType.selectedItem.toString()]!!
            try {
                // CTYPE carries the index string as is; only the free-text details are encoded.
                baseActivity!!.CommonWebservice(requireContext(),
                    ("<REQTYPE>CMP</REQTYPE><CTYPE>" + mcompType
                            + "</CTYPE><CDTL>" + TextUtils.htmlEncode(complaintData) + "</CDTL>"),
                    "ComplaintRegister",
                    "service.asmx", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getcompaint(jsonobj)
                        }
                    })
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
        comdialog!!.show()

    }

    /**
     * STCODE 0 shows a success toast and closes the register sheet; any other code shows the
     * message as an error and leaves the sheet open.
     */
    fun getcompaint(jsonobj: JSONObject){
        try {
            val stCode = jsonobj.getInt("STCODE")
            val stmsgs = jsonobj.getString("STMSG")
            if(stCode==0){
                baseActivity!!.toastValidationMessage(requireContext(), stmsgs, R.drawable.succes)
                comdialog?.dismiss()
            }
            else{
                baseActivity!!.toastValidationMessage(requireContext(), stmsgs, R.drawable.error)
            }

        }
        catch (e :Exception){
            e.printStackTrace()
        }
    }
    /**
     * One list shared by every instance of this fragment; getcompaintstatus clears and refills it,
     * and the adapter is given this same list.
     */
    object Constvalue {
        val mlistArray = ArrayList<ComplaintStatusGeSe>()
    }


}
