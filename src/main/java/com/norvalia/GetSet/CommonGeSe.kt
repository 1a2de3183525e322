/*
 * Holds app-wide settings and session values as mutable fields with no logic of their own. The
 * nested objects GeSe and bannergese are singletons, so all code that reads or writes their fields
 * shares one copy for the whole process, while the outer class's own fields belong to each
 * instance. Several names appear both in GeSe and on the class, such as db_name, db_path, RTLevel
 * and MemberCode; these are separate fields, and writing one does not change the other.
 */
package com.norvalia.GetSet

class CommonGeSe {
    object GeSe {
        var app_name = "SmartSolutionPro"
        var db_name = "SmartSolutionProDb"
        var cuctcareno:String = ""
        /**
         * db_version is the only val in GeSe, fixed at 25; every other field here can be
         * reassigned.
         */
        val db_version = 25

        var fromdate = ""
        var todate = ""

        var db_path: String = ""

        var path: String = ""

        var KYCM:String = ""
        var KYCS:Int =  0

        var cUkey:String = ""

        var loginId: String = ""
        var loginPassword: String = ""
        var requiredSmsPin = true
        /**
         * rights stays null until assigned, so readers must check for null before indexing it.
         */
        var rights: Array<String>? = null

        var mobno: String = ""
        var smspwd: String = ""
        var ATS = true
        var Commision: String = ""
        var membertype: String = ""
        var memberId: String = ""
        var firm: String = ""
        var firstName: String = ""
        var lastName: String = ""
        var firmAddress: String = ""
        var aadharNo: String = ""
        var panCardNo: String = ""
        var pincode: String = ""
        var CUmobile: String = ""
        var CUemail: String = ""
        var CUadd1: String = ""
        var CUadd2: String = ""
        var CUadd3: String = ""
        var CUcity: String = ""
        var FirmCity: String = ""
        var firmEmail: String = ""
        var Outstanding: String = ""
        var MemberCode: String = ""
        var RTLevel: String = ""
        var stateID:Int = 0
        var bal: String = ""
        var cartItemCount = 0

        var version: String = ""
        var mVersion: String = ""
        var stmsg: String = ""
        var ChannelID = 1
        var app_url: String = ""
        var stcode: String = ""

        var applicationId: String = ""
        var notifyKey: String = ""
        var chatTitle: String = ""
        var isDMR: Int = 0
        var latitude: String = ""
        var longitude: String = ""
        var accuracy: String = ""
        var loginLogId: String = ""

    }

    object bannergese {

        var bannerImagesGeSe: ArrayList<BannerImagesGeSe>? = null
        /**
         * menuright starts as a one-element list holding null rather than an empty list, so before
         * any assignment its size is 1 and its first element is null.
         */
        var menuright: List<String?> = listOf(null)
    }

    private var bannerImagesGeSe: List<BannerImagesGeSe>? = null

    var app_url = ""
    var app_version = ""
    var app_verncode = ""
    var db_name = ""
    var db_path = ""

    var Stmsg = ""
    var Stcode = ""
    var bankstrinf = ""
    var MemberCode = ""

    var OTPStatus = 0
    var BirthDate = ""
    var Pattern = ""
    var Smsto = ""
    var MemberId = ""
    var CUsite = ""
    var CUstate = ""
    var ParentId = ""
    var ParentFirm = ""
    var RTLevel = ""
    var chatTimeInterval = ""
    var Path = ""
    var Location = 0

    var PGAvailable = ""
    var CTCStatus = false
    var Pincode=""
    var NotifyKey=""
    var MemberType = 0

}
