/*
 * Extension properties for the activity_sms_log layout. Each one calls findViewById on the
 * Activity every time it is read, and it fails when the id is missing from the current content
 * view.
 */
package kotlinx.android.synthetic.main.activity_sms_log

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.bridalia.honeypomelo.R

// Views of layout activity_sms_log, looked up the way the removed kotlin-android-extensions plugin did.
val Activity.tv_getCode: TextView get() = findViewById(R.id.tv_getCode)
val Activity.tv_login: TextView get() = findViewById(R.id.tv_login)
val Activity.tv_oneClick: TextView get() = findViewById(R.id.tv_oneClick)
val Activity.tv_userAgreement: TextView get() = findViewById(R.id.tv_userAgreement)
val Activity.tv_privacyPolicy: TextView get() = findViewById(R.id.tv_privacyPolicy)
/**
 * The two inputs are EditTexts, so callers read their typed text through getText.
 */
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_code: EditText get() = findViewById(R.id.et_code)
