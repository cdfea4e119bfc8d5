/*
 * Describes one history record, which Room stores in table_history and which can also be passed in
 * a Parcel. On any construction, init turns the numeric type into a drawable icon and a display
 * title. It then builds colorTitle from that title and the formatted createTime. The Parcel
 * constructor first runs that same setup, then overwrites id, icon, title and isScan with the
 * values writeToParcel stored. colorTitle is neither stored by Room nor parceled, so it is always
 * rebuilt by init.
 */
package com.syrevex.qr.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zrq.spanbuilder.SpanBuilder
import com.syrevex.qr.R
import java.text.SimpleDateFormat
import java.util.Date

@Entity(tableName = "table_history")
class HistoryBean(var content: String?, var type: Int?, var changeTime: Long?, var createTime: Long?, var isScan: Int = 0) : Parcelable {

    /**
     * Room treats 0 as unset and assigns a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var icon: Int? = 0
    var title: String? = ""
    @Ignore
    var colorTitle: SpannableStringBuilder = SpannableStringBuilder()

    /**
     * Room ignores this constructor. Its values must be read in the exact order writeToParcel
     * writes them; nullable fields go through readValue so that nulls survive.
     */
    @Ignore
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
        id = parcel.readInt()
        icon = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        isScan = parcel.readInt()
    }

    /**
     * A type not listed here keeps icon 0 and an empty title. Type 7 sets only the icon, so its
     * title stays empty.
     */
    init {
        // Icon and title by code type
        when (type) {
            1 -> {icon = R.drawable.ic_type_link
                title = "Weblink"
            }
            2 -> {icon = R.drawable.ic_type_text
                title = "Text"
            }
            3 -> {icon = R.drawable.ic_type_mecard
                title = "Mecart"
            }
            4 -> {icon = R.drawable.ic_type_vcard
                title = "Vcart"
            }
            5 -> {icon = R.drawable.ic_type_email
                title = "E-Mail"
            }
            6 -> {icon = R.drawable.ic_type_phone
                title = "Phone Number"
            }
            7 -> icon = R.drawable.ic_top_type_more
            10 -> {icon = R.drawable.facebook
                title = "Facebook Profile"
            }
            11 ->{ icon = R.drawable.twitter
                title = "Twitter profile"
            }
            12 ->{ icon = R.drawable.linkin
                title = "Linkedin profile"
            }
            13 ->{ icon = R.drawable.youtube
                title = "Youtube Video"
            }
            15 -> { icon = R.drawable.appstore
                title = "App Store"
            }
        }
        // For example, title "Text" gives "Text   " in black at size 13, followed by the formatted
        // date in #A6A1FE. A null createTime becomes "null" through toString, which yields no date
        // part.
        val but: SpannableStringBuilder = SpannableStringBuilder()
            .append(SpanBuilder(title + "   ", 13, Color.BLACK))
            .append(SpanBuilder(timeStamp2Date(createTime.toString(),"yyyy-MM-dd HH:mm"), 13, Color.parseColor("#A6A1FE")))
        colorTitle = but
    }

    /**
     * A null changeTime leaves the label followed by an empty date.
     */
    fun getString(): String {
        return "Change the time:   ${timeStamp2Date(changeTime.toString(),"yyyy-MM-dd HH:mm")}"
    }

     /**
      * Returns an empty string for null, empty or "null" input, which is what a null Long gives
      * through toString. A null or empty format falls back to yyyy-MM-dd HH:mm. SimpleDateFormat
      * applies the default locale and time zone.
      */
     fun timeStamp2Date(millis: String?, format: String?): String {
        if (millis == null || millis.isEmpty() || millis == "null") {
            return ""
        }
        val format1 = if (format.isNullOrEmpty()) "yyyy-MM-dd HH:mm" else format

        val sdf = SimpleDateFormat(format1)
        return sdf.format(Date(millis.toLong()))
    }


    /**
     * id and isScan are written as plain ints, while the nullable fields use writeValue so that
     * null is preserved.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeValue(type)
        parcel.writeValue(changeTime)
        parcel.writeValue(createTime)
        parcel.writeInt(id)
        parcel.writeValue(icon)
        parcel.writeString(title)
        parcel.writeInt(isScan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryBean> {
        override fun createFromParcel(parcel: Parcel): HistoryBean {
            return HistoryBean(parcel)
        }

        override fun newArray(size: Int): Array<HistoryBean?> {
            return arrayOfNulls(size)
        }
    }

}
