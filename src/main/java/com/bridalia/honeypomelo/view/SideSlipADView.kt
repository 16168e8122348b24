/*
 * A ConstraintLayout that inflates an ad panel, lets the user drag it sideways and slides it
 * off-screen when released or when close is tapped. initView sends close taps to hide() and
 * touches on the inner main view to onTouch. onTouch moves translationX while dragging, and on
 * ACTION_UP it calls hideToRight(), calls hide(), or puts the panel back at 0. Both hide paths run
 * a 300 ms ValueAnimator toward plus or minus slideDistance, set GONE on the final value, and call
 * the listener's hide() as soon as the animation starts.
 */
package com.bridalia.honeypomelo.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bridalia.honeypomelo.R

/**
 * Slide-out ad panel. A horizontal drag moves it, and on release it either snaps back to 0 or
 * animates off-screen by slideDistance and becomes GONE.
 */
class SideSlipADView : ConstraintLayout ,View.OnTouchListener {

    lateinit var main:ConstraintLayout
    lateinit var adView: FrameLayout
    lateinit var close:TextView
    var listener :OnVisibleListener? = null
    interface OnVisibleListener{
        fun show()
        fun hide()
    }

    private fun initView() {
        View.inflate(context,R.layout.layout_view_side_slip_ad,this)
        main = this.findViewById(R.id.main_view)
        adView = findViewById(R.id.read_AD)
        close = findViewById(R.id.close)
        close.setOnClickListener {
            hide()
        }
        // Touches are read from the inner main view, not from this layout.
        main.setOnTouchListener ( this)
    }

    fun addOnVisibleListener(listener: OnVisibleListener){
        this.listener = listener
    }

    fun getAd():FrameLayout{
        return adView
    }

    fun hide(){
        if (visibility == VISIBLE){
            // The animation runs from the current offset, so a panel dragged part-way finishes
            // from where it sits. It is GONE only once the last frame lands exactly on -slideDistance.
            val animator = ValueAnimator.ofFloat(translationX,-slideDistance)
            animator.duration = 300
            animator.addUpdateListener {
                translationX = it.animatedValue as Float
                if (it.animatedValue as Float == -slideDistance){
                    visibility = GONE
                }
            }
            animator.start()
            // The listener runs when the animation starts, not when the panel becomes GONE.
            listener?.apply {
                hide()
            }
        }
    }

    fun hideToRight() {
        // Mirrors hide() but moves toward +slideDistance, off the right edge.
        if (visibility == VISIBLE) {
            val animator = ValueAnimator.ofFloat(translationX,slideDistance)
            animator.duration = 300
            animator.addUpdateListener {
                translationX = it.animatedValue as Float
                if (it.animatedValue as Float == slideDistance) {
                    visibility = GONE
                }
            }
            animator.start()
            listener?.apply {
                hide()
            }
        }
    }


    /**
     * Set on ACTION_DOWN and not changed on ACTION_MOVE, so each move is measured from where the
     * touch began.
     */
    var lastX = 0f
    var lastY = 0f
    /**
     * Offset in pixels for both hide animations; hide() uses its negative.
     */
    var slideDistance = 1620f
    override fun onTouch(v: View?, ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                "onTouch:Down ${ev.x} ".log()
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (x>0) {
                    "onTouch: ${x}".log()
                    "onTouch:ADD ${lastX - x}  , last${lastX}  now${x}".log()
                    if (ev.x >= 0) {
                        // The drag moves a third of the distance from the down point. For example,
                        // down at x=100 and a move to x=160 adds (160-100)/3 = 20 to translationX.
                        translationX += (x - lastX) / 3
                    }
                }
            }
            // Sample outcomes by translationX: 250 slides off to the right, -150 snaps back to 0,
            // and -250, exactly 0, 100 or exactly ±200 all reach hide().
            MotionEvent.ACTION_UP -> {
                if (translationX > 200){
                    hideToRight()
                }else if (translationX>-200&&translationX<0) {
                    translationX = 0f
                }else if (translationX<-200){
                    hide()
                }else if (translationX==0f) {
                    hide()
                } else {
                    hide()
                }
                "onTouch:thisX ${translationX}".log()
            }
        }
        // Returning true consumes the gesture, so later MOVE and UP events keep coming to this
        // listener.
        return true
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

}
