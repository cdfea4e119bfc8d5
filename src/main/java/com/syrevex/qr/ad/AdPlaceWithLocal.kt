package com.syrevex.qr.ad

import com.syrevex.qr.bean.net.Placead

/**
 * One ad place and its sources, best weight first; a failed source is removed before the retry.
 */
class AdPlaceWithLocal(val place: String?, val source: MutableList<Placead>)
