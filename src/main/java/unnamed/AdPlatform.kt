package unnamed

/** The two ad sources: CSJ (TT) and Baidu. */
enum class AdPlatform { CSJ, BAIDU }
