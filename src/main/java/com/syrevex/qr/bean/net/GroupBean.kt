/*
 * Groups a Vpsserver list under a name and country, and tracks a check flag, a fastVps server and
 * a ping that starts at 1000f.
 */
package com.syrevex.qr.bean.net

class GroupBean(vpslist:List<Vpsserver>,groupName:String,sCountry:String?) {
    var vpslist = vpslist
    var groupName: String? = groupName
    var ischeck = false
    var scountry = sCountry
    var fastVps:Vpsserver?=null
    var ping : Float =1000f
}
