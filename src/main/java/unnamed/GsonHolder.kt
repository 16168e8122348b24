package unnamed

import com.google.gson.Gson

/** The one Gson the app parses with. */
class GsonHolder {
    val gson = Gson()

    companion object GsonInstance {
        @JvmStatic
        val instance = GsonHolder()
    }
}
