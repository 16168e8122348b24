/*
 * Holds two fixed maps from ad placement keys to slot ids, one per ad platform, and hands one out
 * by platform through one lazily created shared instance. Both maps use the same thirteen keys, so
 * a caller can look up a placement the same way whichever platform is chosen. Several Baidu
 * placements share one id: Featured and all four FEMALE_list keys map to BAIDU_SLOT_ID_3.
 */
package unnamed

class AdConfig {

    // 百度广告位id
    val baiduIds: Map<String, String> = mapOf(
        "Open_screen" to "BAIDU_SLOT_ID_1" //开屏广告
        ,"table_plaque" to "BAIDU_SLOT_ID_2" //插屏
        ,"Featured" to "BAIDU_SLOT_ID_3" //精选推荐

        ,"FEMALE_list1" to "BAIDU_SLOT_ID_3" //女生列表1
        ,"FEMALE_list2" to "BAIDU_SLOT_ID_3" //女生列表2
        ,"FEMALE_list3" to "BAIDU_SLOT_ID_3" //女生列表3
        ,"FEMALE_list4" to "BAIDU_SLOT_ID_3" //女生列表4


        ,"male_list1" to "" //男生列表1
        ,"male_list2" to "" //男生列表2
        ,"male_list3" to "" //男生列表3
        ,"male_list4" to "" //男生列表4

        ,"read_banner" to "BAIDU_SLOT_ID_4" //阅读页面广告
        ,"Page_flip" to "BAIDU_SLOT_ID_5" //翻页广告

    )


    // 穿山甲广告位id
    val csjIds: Map<String, String> = mapOf(
        "Open_screen" to "CSJ_SLOT_ID_1"
        ,"table_plaque" to "CSJ_SLOT_ID_2"
        ,"Featured" to "CSJ_SLOT_ID_3"

        ,"FEMALE_list1" to "CSJ_SLOT_ID_3"
        ,"FEMALE_list2" to "CSJ_SLOT_ID_4"
        ,"FEMALE_list3" to "CSJ_SLOT_ID_5"
        ,"FEMALE_list4" to "CSJ_SLOT_ID_6"

        ,"male_list1" to ""
        ,"male_list2" to ""
        ,"male_list3" to ""
        ,"male_list4" to ""

        ,"read_banner" to "CSJ_SLOT_ID_7"
        ,"Page_flip" to "CSJ_SLOT_ID_8"
    )


    /**
     * The when has no else branch, so it compiles only while CSJ and BAIDU are every AdPlatform
     * value; for example, getConfig(AdPlatform.CSJ)["FEMALE_list2"] gives "CSJ_SLOT_ID_4".
     */
    fun getConfig(type: AdPlatform): Map<String, String> {

        val message = "getConfig: $this"

        return type.let {
            when(it){
                AdPlatform.CSJ -> csjIds
                AdPlatform.BAIDU -> baiduIds
            }
        }
    }

    companion object {

        private var instance : AdConfig? = null

        /**
         * Builds the object on the first call and returns that same object on later calls, so both
         * maps are built once.
         */
        fun getInstance(): AdConfig {
            if (instance == null) {
                instance = AdConfig()
            }

            return instance!!
        }

    }
}
