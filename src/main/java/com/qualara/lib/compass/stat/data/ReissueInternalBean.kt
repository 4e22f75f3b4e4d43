/*
 * Carries reissue content text with two ReissueItem lists, one for content and one offline.
 */
package com.qualara.lib.compass.stat.data

import androidx.annotation.Keep
import reissue.ReissueItem

@Keep
data class ReissueInternalBean(
    val contentData: String? = "",
    val contentList: List<ReissueItem>,
    val offLineList: List<ReissueItem>,
)
