/*
 * Settings page whose upgrade row opens AppUpdateActivity with a scene-transition animation.
 * onCreateView inflates the layout without attaching it and binds it. It then wires the row's
 * click in initView.
 */
package com.brarero.appmerge.ui

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ClickUtils
import com.brarero.app_upgrade.AppUpdateActivity
import com.brarero.appmerge.R
import com.brarero.appmerge.databinding.MainFragmentSettingBinding

class SettingFragment : Fragment() {
    lateinit var mBinding: MainFragmentSettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = MainFragmentSettingBinding.bind(
            inflater.inflate(
                R.layout.main_fragment_setting,
                container,
                false
            )
        )
        initView()
        return mBinding.root

    }

    private fun initView() {
        // The row drops to 50% alpha while pressed, as touch feedback.
        ClickUtils.applyPressedViewAlpha(mBinding.llUpgrade, 0.5f)
        mBinding.llUpgrade.setOnClickListener {
            // The options bundle comes from the host activity, so shared-element transitions
            // between the two activities can run.
            startActivity(
                Intent(
                    activity,
                    AppUpdateActivity::class.java
                ),
                ActivityOptions.makeSceneTransitionAnimation(
                    activity
                )
                    .toBundle()
            )
        }
    }
}
