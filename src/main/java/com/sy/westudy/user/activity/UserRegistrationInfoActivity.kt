/*
 * Runs a four-page registration flow in a ViewPager2 whose swiping is turned off, so pages change
 * only through the floating action button and the back key. A button press morphs the button into
 * a round spinner and asks the current page to submit its data. On success it waits one second,
 * restores the arrow and moves to the next page, or finishes the activity after the last page. The
 * isSubmitting flag blocks overlapping submissions, and exitConfirmed decides what onKeyDown
 * returns for the back key.
 */
package com.sy.westudy.user.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.user.fragment.UserRegistrationInfo4Fragment

import app.fragment.CheckableFragment
import app.fragment.InviteCodeFragment
import app.fragment.RegisterProfileFragment
import app.fragment.UserRegistrationFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.jaeger.library.StatusBarUtil

class UserRegistrationInfoActivity : BaseActivity() {

    private val pageName = "UserRegistrationInfo1"
    lateinit var nextFab: FloatingActionButton
        private set
    private lateinit var viewPager: ViewPager2
    private lateinit var btnMissingCode: TextView
    private lateinit var fragmentList: List<CheckableFragment>
    private lateinit var nextDrawable: Drawable
    private lateinit var loadingDrawable: Drawable
    private lateinit var rotateAnimator: ObjectAnimator
    private var isSubmitting = false
    private var exitConfirmed = false

    /**
     * Animates all four corner radii of nextFab from startSize to endSize over 160 ms, building a
     * new ShapeAppearanceModel on each frame.
     */
    private fun animateFabSize(
        startSize: Float,
        endSize: Float,
        onEnd: () -> Unit = {}
    ) {
        val animator = ValueAnimator.ofFloat(startSize, endSize).apply {
            duration = 160L
            addUpdateListener { anim ->
                val radius = anim.animatedValue as Float
                nextFab.shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(radius)
                    .setTopRightCornerSize(radius)
                    .setBottomLeftCornerSize(radius)
                    .setBottomRightCornerSize(radius)
                    .build()
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) = Unit
                override fun onAnimationCancel(animation: android.animation.Animator) = Unit
                override fun onAnimationRepeat(animation: android.animation.Animator) = Unit
                // Android also calls onAnimationEnd after a cancel, so onEnd runs however the
                // animation stops.
                override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
            })
        }
        animator.start()
    }

    private fun showLoadingState() {
        // A radius of just over half the height makes the button a circle; for a height of 56 px
        // the radius goes from 32 to 29. The spinner starts only if submission is still pending
        // when the morph ends, so a fast failure leaves it still.
        animateFabSize(32f, nextFab.height / 2 + 1f) {
            if (isSubmitting) rotateAnimator.start()
        }
        // Cross-fades the arrow out over 100 ms while the loading icon fades in over 60 ms.
        nextDrawable.alpha = 255
        ObjectAnimator.ofInt(nextDrawable, "alpha", 255, 0).apply {
            duration = 100L
            start()
        }
        loadingDrawable.alpha = 0
        ObjectAnimator.ofInt(loadingDrawable, "alpha", 0, 255).apply {
            duration = 60L
            start()
        }
        nextFab.scaleType = ImageView.ScaleType.CENTER
        nextFab.setImageDrawable(loadingDrawable)
    }

    private fun resetNextButton() {
        // Rotation is reset only when the spinner was running, so the arrow comes back upright.
        if (rotateAnimator.isRunning) {
            rotateAnimator.cancel()
            nextFab.rotation = 0f
        }
        // The arrow is set again from its resource rather than from nextDrawable, whose alpha was
        // left at 0 by the fade.
        animateFabSize(nextFab.height / 2 + 1f, 32f)
        nextFab.setImageResource(R.drawable.icon_baseline_arrow_forward_24)
    }

    private fun advance() {
        if (isSubmitting) return
        isSubmitting = true
        // The index is captured before the asynchronous submit, so the page that submitted decides
        // where the pager moves next.
        val index = viewPager.currentItem
        showLoadingState()
        pageAt(index).submitIdentity { success ->
            if (!success) {
                isSubmitting = false
                resetNextButton()
                return@submitIdentity
            }
            // On success the delay runs on the main thread, and isSubmitting stays true until the
            // button is reset.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1_000L)
                isSubmitting = false
                resetNextButton()
                moveToNextPage(index)
            }
        }
    }

    /**
     * Prefers the live fragment that FragmentStateAdapter attached under the tag "f" plus its item
     * id, which by default is the position. It falls back to fragmentList, whose fresh instances
     * may not be the ones the pager shows after a restore.
     */
    private fun pageAt(position: Int): CheckableFragment =
        supportFragmentManager.findFragmentByTag("f$position") as? CheckableFragment
            ?: fragmentList[position]

    private fun moveToNextPage(from: Int) {
        // With four pages, only a submit from index 3 finishes the activity; lower indexes advance
        // by one.
        if (from < fragmentList.size - 1) {
            viewPager.currentItem = from + 1
        } else {
            finish()
            overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
        }
        // The missing-code button is shown only on the first page.
        btnMissingCode.visibility =
            if (viewPager.currentItem == 0) View.VISIBLE else View.GONE
    }

    private fun navigateBack() {
        // Any page after the first steps back one page without a dialog.
        if (viewPager.currentItem > 0) {
            viewPager.currentItem -= 1
            return
        }
        MaterialAlertDialogBuilder(this, R.style.InviteCodeAlertDialogTheme)
            .setTitle("稍后设置个人资料")
            .setMessage("填写个人资料可以让我们为您提供更个性化的服务。\n稍后也可以在个人中心进行修改。")
            .setNeutralButton("暂不设置") { _, _ ->
                exitConfirmed = true
                // exitConfirmed is set before onBackPressed, so later back-key presses are
                // reported as handled.
                onBackPressed()
            }
            .show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The current page's dialog callback decides whether to navigate back. The method
            // returns exitConfirmed at once, without waiting for that callback.
            pageAt(viewPager.currentItem).showEditProfileDialog { if (it) navigateBack() }
            exitConfirmed
        } else {
            super.onKeyDown(keyCode, event)
        }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun getContentViewLayoutID() = R.layout.activity_user_registration_info

    override fun initViewsAndEvents() {
        nextFab = findViewById(R.id.next_fab)
        viewPager = findViewById(R.id.viewPager)
        btnMissingCode = findViewById(R.id.btn_missing_code)
        loadingDrawable = AppCompatResources.getDrawable(this, R.drawable.icon_line_loading_two_tone_loop)!!
        nextDrawable = AppCompatResources.getDrawable(this, R.drawable.icon_baseline_arrow_forward_24)!!
        nextFab.setImageDrawable(nextDrawable)

        // Builds an endless 1 s full turn, which showLoadingState starts and resetNextButton
        // cancels.
        rotateAnimator = ObjectAnimator.ofFloat(nextFab, "rotation", 0f, 360f).apply {
            duration = 1_000L
            repeatCount = ObjectAnimator.INFINITE
            cancel()
        }
        nextFab.rotation = 0f

        // The list is assigned synchronously, so fragmentList can read it on the next line.
        with(viewModel) {
            // The list is created fresh for each activity instance; pages the pager restored
            // itself are looked up through pageAt.
            fragments.value = listOf(
                InviteCodeFragment(),
                RegisterProfileFragment(),
                UserRegistrationFragment(),
                UserRegistrationInfo4Fragment()
            ).also { fragments.postValue(it) }
            fragmentList = fragments.value!!
        }

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment =
                fragmentList[position]
            override fun getItemCount() = fragmentList.size
        }
        // Keeps up to two pages on each side of the current one attached.
        viewPager.offscreenPageLimit = 2
        viewPager.isUserInputEnabled = false
        // Sets the starting corner radius of 32 used by the loading and reset morphs.
        animateFabSize(32f, 32f)
        nextFab.setOnClickListener { advance() }
        viewPager.currentItem = 0
        // The missing-code button takes the same submit path as the floating action button.
        btnMissingCode.setOnClickListener { nextFab.callOnClick() }
    }

    class RegistrationViewModel : ViewModel() {
        val fragments = MutableLiveData<List<CheckableFragment>>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is obtained before super.onCreate, so it already exists when the base
        // class runs.
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
        window.setAllowEnterTransitionOverlap(true)

        // The slide axis comes from the intent extra and defaults to X. The enter slide moves
        // forward and the return slide moves backward, and both target only the root container.
        val axis = intent.getIntExtra("activity_shared_axis_axis", MaterialSharedAxis.X)
        val forward = true

        val slide = MaterialSharedAxis(axis, forward).apply {
            addTarget(R.id.container_root)
        }
        window.enterTransition = slide

        val return_slide = MaterialSharedAxis(axis, false).apply {
            addTarget(R.id.container_root)
        }
        window.returnTransition = return_slide


        super.onCreate(savedInstanceState)
    }

    private lateinit var viewModel: RegistrationViewModel

    override fun destroyViewAndThing() {}
}
