package unnamed

class AdConfig {

    // 百度广告位id
    val baiduIds: Map<String, String> = Maps.mapOf(
        Pairs.of("Open_screen", "BAIDU_SLOT_ID_1") //开屏广告
        ,Pairs.of("table_plaque", "BAIDU_SLOT_ID_2") //插屏
        ,Pairs.of("Featured", "BAIDU_SLOT_ID_3") //精选推荐

        ,Pairs.of("FEMALE_list1", "BAIDU_SLOT_ID_3") //女生列表1
        ,Pairs.of("FEMALE_list2", "BAIDU_SLOT_ID_3") //女生列表2
        ,Pairs.of("FEMALE_list3", "BAIDU_SLOT_ID_3") //女生列表3
        ,Pairs.of("FEMALE_list4", "BAIDU_SLOT_ID_3") //女生列表4


        ,Pairs.of("male_list1", "") //男生列表1
        ,Pairs.of("male_list2", "") //男生列表2
        ,Pairs.of("male_list3", "") //男生列表3
        ,Pairs.of("male_list4", "") //男生列表4

        ,Pairs.of("read_banner", "BAIDU_SLOT_ID_4") //阅读页面广告
        ,Pairs.of("Page_flip", "BAIDU_SLOT_ID_5") //翻页广告

    )


    // 穿山甲广告位id
    val csjIds: Map<String, String> = Maps.mapOf(
        Pairs.of("Open_screen", "CSJ_SLOT_ID_1")
        ,Pairs.of("table_plaque", "CSJ_SLOT_ID_2")
        ,Pairs.of("Featured", "CSJ_SLOT_ID_3")

        ,Pairs.of("FEMALE_list1", "CSJ_SLOT_ID_3")
        ,Pairs.of("FEMALE_list2", "CSJ_SLOT_ID_4")
        ,Pairs.of("FEMALE_list3", "CSJ_SLOT_ID_5")
        ,Pairs.of("FEMALE_list4", "CSJ_SLOT_ID_6")

        ,Pairs.of("male_list1", "")
        ,Pairs.of("male_list2", "")
        ,Pairs.of("male_list3", "")
        ,Pairs.of("male_list4", "")

        ,Pairs.of("read_banner", "CSJ_SLOT_ID_7")
        ,Pairs.of("Page_flip", "CSJ_SLOT_ID_8")
    )


    /**
     * The when has no else branch, so adding an AdPlatform value forces a new branch here.
     */
    fun getConfig(type: AdPlatform): Map<String, String> {

        // This message is built but never logged or returned.
        val message = "getConfig: $this"

        return type.let {
            when(it){
                AdPlatform.CSJ -> csjIds
                AdPlatform.BAIDU -> baiduIds
            }
        }
    }

    companion object {

        /**
         * The instance is created lazily without synchronization, so concurrent first calls may
         * create separate instances.
         */
        private var instance : AdConfig? = null

        fun getInstance(): AdConfig {
            if (instance == null) {
                instance = AdConfig()
            }

            // Non-null here because the branch above assigns it when it was null.
            return instance!!
        }

    }
}
